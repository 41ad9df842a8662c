package app.swipeback;

import android.os.Bundle;
import android.view.View;

import com.tormedex.view.swipeBack.SwipeBackLayout;

import navigation.ActivityNavigator;

/**
 * An activity that the user can swipe away from the edge. The SwipeBackLayout is made in onCreate
 * (so subclasses can configure it right after super.onCreate) and takes the activity's content in
 * onPostCreate, after the layout has been set.
 */
public abstract class SwipeBaseActivity extends ActivityNavigator {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.scrollToFinish();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /** Slides the page out and finishes it. */
    public void scrollToFinishActivity() {
        TranslucentHelper.makeTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
