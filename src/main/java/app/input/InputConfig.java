/*
 * Holds one global switch that input dispatch checks before logging.
 */
package app.input;

public class InputConfig {
    public static boolean loggingEnabled = true;

}
