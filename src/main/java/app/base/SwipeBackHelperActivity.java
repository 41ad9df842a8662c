/*
 * Base activity that creates and attaches a SwipeBackHelper in onCreate, then sets up the helper's
 * layout with a transparent scrim, edge-tracking flag 1 and an edge a quarter of the screen width
 * wide. findViewById falls back to the helper when the activity's own lookup finds nothing.
 * onPostCreate calls scrollToFinish on the helper. mHelper is null until onCreate runs, so
 * getSwipeBackLayout, setSwipeBackEnable and scrollToFinishActivity need onCreate to have run
 * first.
 */
package app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.tormedex.view.swipeBack.SwipeBackLayout;

import app.common.DeviceUtils3;
import app.swipeback.SwipeBackHelper;
import app.swipeback.TranslucentHelper;
import navigation.ActivityNavigator;

public abstract class SwipeBackHelperActivity extends ActivityNavigator {

    private SwipeBackHelper mHelper;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public <T extends View> T findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return (T) view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new SwipeBackHelper(this);
        mHelper.attach();

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        // 可触发滑动返回的边缘宽度为屏幕宽度的四分之一
        mSwipeBackLayout.setEdgeSize(Integer.parseInt(DeviceUtils3.getScreenWidthString(this)) / 4);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.scrollToFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * The activity is made translucent before the layout scrolls it away.
     */
    public void scrollToFinishActivity() {
        TranslucentHelper.makeTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
