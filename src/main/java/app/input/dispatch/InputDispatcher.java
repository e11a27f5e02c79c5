/*
 * Fans touch events out to listeners kept in static lists shared across the process. Each dispatch
 * method logs when the switch is on, then calls every registered listener of its kind in list
 * order. Listeners register by adding themselves to the public lists directly.
 */
package app.input.dispatch;

import android.util.Log;

import app.input.InputConfig;

import java.util.ArrayList;
import java.util.List;

public class InputDispatcher {

    public interface ActionDownListener {
        void onActionDown(TouchEvent e);
    }

    public interface ActionUpListener {
        void onActionUp(TouchEvent e);
    }

    public interface TouchMoveListener {
        void onActionMove(TouchEvent e);
    }

    public static List<ActionDownListener> actionDownListeners = new ArrayList<>();
    public static List<ActionUpListener> actionUpListeners = new ArrayList<>();
    public static List<TouchMoveListener> touchMoveListeners = new ArrayList<>();

    /**
     * Read once, when the arrays below are created at class load, so changing it later does not
     * resize them.
     */
    public static int capacity = 10;

    public static List<?> listenersBeingAdded = new ArrayList<>();

    public static float[] pointerX = new float[capacity];
    public static float[] pointerY = new float[capacity];
    public static float[] startX = new float[capacity];
    public static float[] startY = new float[capacity];

    public static void dispatchActionDown(TouchEvent e) {

        if(InputConfig.loggingEnabled) Log.d("input 2", "onActionDown");

        // Adding or removing a listener from inside a callback during this loop makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (ActionDownListener l: actionDownListeners) {
            l.onActionDown(e);
        }
    }

    public static void dispatchActionUp(TouchEvent e) {
        if(InputConfig.loggingEnabled) Log.d("input 2", "onActionUp");
        for (ActionUpListener l: actionUpListeners) {
            l.onActionUp(e);
        }
    }

}
