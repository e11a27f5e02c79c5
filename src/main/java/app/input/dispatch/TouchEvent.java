/*
 * An empty type passed from the dispatcher to listeners, carrying no data.
 */
package app.input.dispatch;

public class TouchEvent {

}
