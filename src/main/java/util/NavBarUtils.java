package util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * The height of the system navigation bar at the bottom of the screen.
 */
public class NavBarUtils {

    /**
     * The navigation bar's height in px: the difference between the real screen height and the
     * height the activity may use (0 when there is no bar, or it sits at the side).
     */
    public static int getBottomBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point usable = new Point();
        Point real = new Point();
        display.getSize(usable);
        display.getRealSize(real);
        return Math.max(0, real.y - usable.y);
    }
}
