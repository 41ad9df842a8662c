package app.tts;

/**
 * The short text a read-aloud failure is reported with: the kind of failure (exception class) and
 * its message, e.g. "TtsInitErrorException:TtsInitErrorException".
 */
public class ExceptionUtils {

    public static String getErrorCode(Throwable error) {
        if (error == null) {
            return "unknown";
        }
        String message = error.getMessage();
        return error.getClass().getSimpleName() + (message == null || message.isEmpty() ? "" : ":" + message);
    }
}
