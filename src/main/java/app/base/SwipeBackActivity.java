/*
 * Base activity that, after the superclass onCreate, sets up its swipe-back layout with a
 * transparent scrim, edge-tracking flag 1 and an edge size of a quarter of the screen width, for
 * example 270 px on a 1080 px screen.
 */
package app.base;

import android.graphics.Color;
import android.os.Bundle;

import com.tormedex.view.swipeBack.SwipeBackLayout;

import app.common.DeviceUtils3;
import app.swipeback.SwipeBaseActivity;

public abstract class SwipeBackActivity extends SwipeBaseActivity {

    private SwipeBackLayout mSwipeBackLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        // 可触发滑动返回的边缘宽度为屏幕宽度的四分之一
        mSwipeBackLayout.setEdgeSize(Integer.parseInt(DeviceUtils3.getScreenWidthString(this)) / 4);
    }


}
