/*
 * A collapsible list panel of shelf banners that expands and collapses by animating the
 * RecyclerView height between two dp values while fading the content between 0.8 and full alpha.
 * setData sizes those heights from the first item's kind and the item count, then hands the list
 * to ShelfTopViewPagerAdapter; setViewVisibility runs both animations together. The panel starts
 * GONE, turns VISIBLE when an expand begins, and goes GONE again when a collapse reaches the
 * collapsed height. OnVisibilityListener is told at each of those two points. The OK button is
 * shown while expanded and forwards its clicks to OnPagerClickListener.
 */
package com.tormedex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.shelf.ShelfTopViewPagerAdapter;
import com.tormedex.bean.BookShelfBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.common.ListUtils;
import app.common.DensityUtils;

public class ShelfTopViewPagerListLayout extends RelativeLayout {
    public RelativeLayout contentLayout;
    public RecyclerView recyclerView;//列表
    public ShelfTopViewPagerAdapter adapter;//适配器
    public RelativeLayout okLayout;//确定关闭按钮
    public OnPagerClickListener pagerClickListener;
    public ValueAnimator heightAnimator;
    public AlphaAnimation alphaAnimation;
    /**
     * Heights are in dp and converted to pixels on each animation frame; both start at 123 until
     * setData replaces them.
     */
    public int collapsedHeight = 123;
    /**
     * setData sets this to the capped row count times a per-row height.
     */
    public int expandedHeight = 123;//(随着item数量的增加高度改变)
    public OnVisibilityListener visibilityListener;
    /**
     * Rows the expanded height is sized for, capped at 4 or 3, so it can be smaller than the
     * number of items given to the adapter.
     */
    public int itemCount = 0;

    public ShelfTopViewPagerListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopViewPagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        initView();
        initAdapter();
        initListener();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_topview_pager_list, this);
    }

    public final void initView() {
        contentLayout = findViewById(R.id.rl_root);
        recyclerView = findViewById(R.id.recyclerView);
        okLayout = findViewById(R.id.rl_ok);
        // Hidden at construction so the panel first appears through setViewVisibility(true).
        setVisibility(GONE);
    }

    public final void initAdapter() {
        adapter = new ShelfTopViewPagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void initListener() {
        okLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (pagerClickListener != null) {
                    pagerClickListener.onPagerClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnPagerListClickListener(OnPagerClickListener onPagerClickListener) {
        this.pagerClickListener = onPagerClickListener;
    }

    /**
     * setData should run before expanding; with both heights still at 123 the height animation
     * does not change size.
     */
    public void setViewVisibility(boolean isShow) {
        startHeightAnimation(isShow);
        startAlphaAnimation(isShow);
    }

    public void startAlphaAnimation(boolean show) {
        // Cancelling the previous fade lets a quick toggle start fresh instead of running two
        // fades on the same view.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }

        if (show) {
            alphaAnimation = new AlphaAnimation(0.8f, 1f);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0.8f);
        }
        alphaAnimation.setDuration(300);
        // Fill-after keeps the end alpha applied after the fade ends, so a hidden panel stays at
        // 0.8 until the next expand.
        alphaAnimation.setFillAfter(true);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(alphaAnimation);
    }

    public final void startHeightAnimation(final boolean show) {
        // A cancelled animator delivers no more updates, so an interrupted collapse cannot later
        // reach the collapsed height and hide the panel.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }

        if (show) {
            heightAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
            // Visibility and the listener change at the start of an expand, before any height
            // frame runs.
            setVisibility(VISIBLE);
            okLayout.setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }

        } else {
            heightAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
            // The OK button disappears as soon as a collapse starts, while the list is still
            // shrinking.
            okLayout.setVisibility(GONE);

        }

        heightAnimator.setDuration(300);

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns the Integer as an Object; concatenating and parsing
                // converts it to int.
                int _height = Integer.parseInt(animation.getAnimatedValue() + "");
                ALog.debug("king--mValueAnimator  ", " " + _height);
                // The animated value is in dp, so it is converted to pixels for the layout params,
                // and requestLayout applies it on the next pass.
                recyclerView.getLayoutParams().height = DensityUtils.dip2px(getContext(), _height);
                recyclerView.requestLayout();
                // Only a collapse hides the panel, and only on frames whose value equals
                // collapsedHeight, which the final frame of an uninterrupted collapse does.
                if (!show && _height == collapsedHeight) {
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(false);
                    }

                    setVisibility(GONE);

                }
            }
        });

        heightAnimator.start();

    }

    public void setData(ArrayList<BookShelfBannerBean> newsList) {
        // A list that ListUtils.isEmpty reports empty leaves itemCount at 0 and keeps the previous
        // heights, but is still passed to the adapter.
        itemCount = 0;
        if (!ListUtils.isEmpty(newsList)) {
            // The first item decides the sizing: H5 lists use up to 4 rows of 84 dp over an 89 dp
            // collapsed height, others up to 3 rows of 123 dp over 138 dp. For example, 5 H5 items
            // give itemCount 4 and expandedHeight 336, and 2 other items give 246.
            if (newsList.get(0).isH5()) {
                collapsedHeight = 89;
                itemCount = Math.min(4, newsList.size());
                expandedHeight = itemCount * 84;
            } else {
                itemCount = Math.min(3, newsList.size());
                collapsedHeight = 138;
                expandedHeight = itemCount * 123;
            }
        }
        adapter.addItems(newsList);

    }

    public void setOnViewVisibilityListener(OnVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * scrollToPosition alone only brings the item into view; scrollToPositionWithOffset with
     * offset 0 then aligns its top with the top of the list.
     */
    public void setScrollPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    public interface OnPagerClickListener {

        void onPagerClick(View v);
    }

    public interface OnVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

}
