package app.time;

/**
 * The current time.
 */
public class TimeUtils {

    /** Epoch milliseconds. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Epoch milliseconds as text, as the app stores times. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
