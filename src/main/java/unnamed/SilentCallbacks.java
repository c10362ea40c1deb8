/*
 * Static lifecycle hooks that take an id and do nothing.
 */
package unnamed;

public class SilentCallbacks {

    public static void onStart(int id) {
    }

    public static void onPause(int id) {

    }

    public static void onStop(int id) {

    }

}
