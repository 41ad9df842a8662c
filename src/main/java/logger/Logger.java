package logger;

/**
 * The tag the pay plugin logs under (debug.Log).
 */
public final class Logger {

    private static volatile String tag = "pay";

    private Logger() {
    }

    public static void setTag(String newTag) {
        if (newTag != null && newTag.length() > 0) {
            tag = newTag;
        }
    }

    public static String getTag() {
        return tag;
    }
}
