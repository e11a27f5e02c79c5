/*
 * Holds millisecond timestamps; construction sets start and last time to the current clock.
 */
package app.input;

public class TouchTiming {

    public long elapsed;
    public long duration;
    public long lastTime;
    public long startTime;

    public TouchTiming() {
        startTime = lastTime = System.currentTimeMillis();
    }
}
