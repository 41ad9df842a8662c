/*
 * Error helper that prints a throwable's stack trace to standard error.
 */
package reader.util;

public class LogUtils
{
    public static void logError(Throwable t)
    {
        t.printStackTrace();
    }
}
