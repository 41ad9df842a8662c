/*
 * A titled header above a paging strip of caller-supplied views, with one indicator dot per real
 * view. With three or more views, LoopPagerAdapter adds a copy slot at each end, and the
 * page-change listener silently jumps from a copy to its real page once scrolling settles, which
 * gives endless paging. onPageSelected sets currentPosition, and updateDots reads it. Touch
 * handling finds an enclosing RecyclerView within five parent levels and stops it from
 * intercepting until the finger lifts or moves vertically more than a quarter of this view's
 * height.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.common.ListUtils;
import app.common.DensityUtils;

/**
 * Titled header above a horizontally looping pager (from three pages on), with one indicator dot
 * per real page.
 */
public class SearchFocusView extends LinearLayout {
    public TextView leftTitleView;

    public TextView rightTitleView;

    /**
     * Auto scrolling is stopped in initViews, and nothing in this class restarts it.
     */
    public SearchAutoPager autoPager;

    public LinearLayout dotLayout;

    public OnRightClickListener rightClickListener;

    /**
     * The adapter position of the current page, which includes the copy slots when looping.
     */
    public int currentPosition = 0;

    /** Callback for clicks on the right title */
    public interface OnRightClickListener {
        /** onClick */
        void onClick();
    }

    /** LoopPagerAdapter */
    public class LoopPagerAdapter extends PagerAdapter {
        /**
         * The adapter keeps its own list, so later changes to the caller's list do not change the
         * page count.
         */
        public List<View> views = new ArrayList<>();

        public boolean looping = false;

        public LoopPagerAdapter(List<View> views, Context context) {
            this.views.clear();
            this.views.addAll(views);

            notifyDataSetChanged();
        }

        public boolean isLooping() {
            return looping;
        }

        @Override
        public int getCount() {
            // The looping flag is only updated here, so isLooping reflects the last getCount call.
            // Two views do not loop: both copy slots beside the first page would be the one view.
            if (views.size() > 2) {
                looping = true;
                // For example, 3 views give a count of 5, and positions 0 to 4 show views 2, 0, 1,
                // 2, 0.
                return views.size() + 2;
            } else {
                looping = false;
                return views.size();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Maps a pager position to a real view: without looping p gives views[p]; when looping,
            // 0 gives the last view, count - 1 gives the first, and any other p gives views[p - 1].
            if (!looping) {
                view = views.get(position);
            } else if (position == 0) {
                view = views.get(views.size() - 1);
            } else if (position == getCount() - 1) {
                view = views.get(0);
            } else {
                view = views.get(position - 1);
            }
            // A copy slot and its real slot share one View instance, for example positions 1 and 4
            // with three views, and a view can have only one parent. The view is therefore
            // detached from wherever it sits before being added here.
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Pages are never removed from the container here. instantiateItem relies on detaching a
         * view from its previous parent instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * isViewFromObject
         *
         * @param view   view
         * @param object object
         * @return boolean
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on a data change rather than keep
            // old ones.
            return POSITION_NONE;
        }
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_viewpager, this);

        leftTitleView = findViewById(R.id.tv_left);
        rightTitleView = findViewById(R.id.tv_right);
        dotLayout = findViewById(R.id.ad_layout_dot);
        autoPager = findViewById(R.id.autoscrollviewpager_ad);
        autoPager.stopAutoScroll();

        initListeners();
    }

    /**
     * count is the number of real views. With one view or fewer, the dots are made INVISIBLE,
     * which keeps their space in the layout.
     */
    public final void createDots(int count) {
        if (count > 1) {
            dotLayout.setVisibility(VISIBLE);
            dotLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 6),
                    DensityUtils.dp2px(getContext(), 6));
            // The right margin is 10 raw pixels, unlike the dp-converted dot size.
            layoutParams.setMargins(0, 0, 10, 0);

            for (int i = 0; i < count; i++) {
                ImageView dotView = new ImageView(getContext());
                dotView.setLayoutParams(layoutParams);
                dotView.setBackgroundResource(R.drawable.selector_dot_search);
                dotLayout.addView(dotView);
            }
            updateDots();
        } else {
            dotLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps currentPosition to a real index the same way instantiateItem does. With 3 views,
     * position 0 selects dot 2, position 4 selects dot 0, and position 2 selects dot 1. This needs
     * pagerAdapter to be set, which createDots guarantees because setPagerViews creates the
     * adapter first.
     */
    public final void updateDots() {
        int count = dotLayout.getChildCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = (ImageView) dotLayout.getChildAt(i);
                if (pagerAdapter.isLooping()) {
                    if (currentPosition == 0) {
                        imageView.setSelected(i == count - 1);
                    } else if (currentPosition == pagerAdapter.getCount() - 1) {
                        imageView.setSelected(i == 0);
                    } else {
                        imageView.setSelected(i == currentPosition - 1);
                    }
                } else {
                    imageView.setSelected(i == currentPosition);
                }
            }
        }
    }

    /**
     * Replaced on each non-empty setPagerViews call. It stays null until then, and the page-change
     * listener reads it.
     */
    public LoopPagerAdapter pagerAdapter;

    public void setPagerViews(List<View> viewList) {
        // A null or empty list leaves the previous adapter and dots in place.
        if (!ListUtils.isEmpty(viewList)) {
            pagerAdapter = new LoopPagerAdapter(viewList, getContext());
            autoPager.setAdapter(pagerAdapter);
            createDots(viewList.size());
            if (pagerAdapter.isLooping()) {
                // Starts on position 1, the first real page, so the user can swipe in both
                // directions.
                autoPager.setCurrentItem(1);
            }
        }
    }

    public final void initListeners() {
        rightTitleView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        autoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are below the count, so the modulo leaves valid positions unchanged.
                currentPosition = position % pagerAdapter.getCount();
                updateDots();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling settles on a copy, the pager jumps without animation to the
                // matching real page: position 0 goes to count − 2, and count − 1 goes to 1. With
                // 3 views, 0 goes to 3 and 4 goes to 1. The jump fires onPageSelected again, which
                // updates the dots.
                if (pagerAdapter.isLooping() && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentPosition == 0) {
                        autoPager.setCurrentItem(pagerAdapter.getCount() - 2, false);
                    } else if (currentPosition == pagerAdapter.getCount() - 1) {
                        autoPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * A null or empty title is ignored, so the existing text stays.
     */
    public void setLeftTitle(String leftTitle) {
        if (TextUtils.isEmpty(leftTitle)) {
            return;
        }
        leftTitleView.setText(leftTitle);
    }

    public void setRightTitle(String rightTitle) {
        if (TextUtils.isEmpty(rightTitle)) {
            return;
        }
        this.rightTitleView.setText(rightTitle);
    }

    public void setRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setRightVisibility(int visibility) {
        rightTitleView.setVisibility(visibility);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats the intercept block whenever this view itself handles a touch.
        if (getRefreshLayout() != null) {
            getRefreshLayout().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Raw screen Y at touch-down and at the latest move, used to measure vertical drift.
     */
    public int lastY = 0;
    public int currentY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the list's intercept at touch-down lets the pager receive horizontal
                // swipes.
                lastY = (int) ev.getRawY();
                if (getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases the block when the gesture ends, so the list can intercept again.
                if (getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                currentY = (int) ev.getRawY();
                // Vertical drift of more than a quarter of this view's height hands scrolling back
                // to the list. For example, a height of 200 px gives a threshold of 50 px.
                if (Math.abs(currentY - lastY) > getMeasuredHeight() / 4) {
                    if (getRefreshLayout() != null) {
                        getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;

            default:
                break;
        }
        // The event is always passed on, whatever happened to the parent's interception.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Caches the RecyclerView found by getRefreshLayout.
     */
    public RecyclerView recyclerView;

    /**
     * getRefreshLayout
     *
     * @return the enclosing RecyclerView within five parent levels, or null
     */
    public RecyclerView getRefreshLayout() {
        // Only a successful lookup is cached, so a failed search repeats on every call.
        if (recyclerView != null) {
            return recyclerView;
        }
        View view = this;
        int index = 0;
        // Stops after five parent levels or when it reaches a view with no parent.
        while (view != null && view.getParent() != null && index < 5) {
            view = (View) view.getParent();
            index++;
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
                return recyclerView;
            }
        }
        return null;
    }
}
