package debug;

/**
 * The pay plugin's log: writes what it is given under the tag set with logger.Logger, while the
 * app's debug mode is on.
 */
public final class Log {

    private Log() {
    }

    public static void log(Object message) {
        if (DebugSwitch.enabled) {
            android.util.Log.d(logger.Logger.getTag(), String.valueOf(message));
        }
    }
}
