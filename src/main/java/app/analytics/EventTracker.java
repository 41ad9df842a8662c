/*
 * Static entry points for event and screen tracking; trackEvent ignores its arguments and returns
 * false, and trackScreen has no effect.
 */
package app.analytics;

import android.content.Context;

public class EventTracker
{
    public static boolean trackEvent(Context context, String label,
                                     long duration, long start, String desc, int value)
    {
        return false;
    }

    public static void trackScreen(Context context, String screen)
    {
    }
}
