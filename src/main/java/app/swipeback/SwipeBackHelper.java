/*
 * Prepares an Activity for swipe-to-close. attach clears the window and decor backgrounds,
 * inflates a SwipeBackLayout, and makes the activity translucent when a swipe starts at an edge.
 * findViewById and scrollToFinish act on that layout, so attach must run first.
 */
package app.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.swipeBack.SwipeBackLayout;

public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null before attach. The unchecked cast fails at the caller if T does not match
        // the found view.
        return swipeBackLayout != null ? (T) swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }


    public void attach() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated with a null parent, so this method does not place the layout in the activity's
        // view tree.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int orientation) {
                TranslucentHelper.makeTranslucent(activity);
            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {

            }
        });

    }


    public void scrollToFinish() {
        // Throws NullPointerException if attach has not run.
        swipeBackLayout.scrollToFinishActivity(activity);
    }
}
