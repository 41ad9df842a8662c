/*
 * Shows a list of banners in an auto-scroll pager with a row of page dots, and hides itself when
 * there are none. With more than one banner, the adapter adds a copy of the last banner before the
 * first and a copy of the first after the last. When scrolling stops on either copy, the pager
 * jumps without animation to the matching real page, which gives endless looping. The page-change
 * listener keeps currentPosition in step with the pager, and refreshDots maps that position back
 * to a dot index.
 */
package com.tormedex.functions.step.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.common.DensityUtils;
import app.common.StyleConfig;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.view.store.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用轮播图
 *
 */
public class StepBannerView extends LinearLayout {
    public AutoScrollViewPager viewPager;
    public LinearLayout dotLayout;
    /**
     * Starts at a value that no dot index matches, so no dot is marked before the first page
     * selection.
     */
    public int currentPosition = -10;

    public Context context;

    /**
     * Stays null until setData runs with banners; refreshDots and the page listener both read it.
     */
    public BannerPagerAdapter adapter;

    public StepBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        initView();
        initExtra();
        initListeners();
    }

    public final void initExtra() {

    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_step_banner, this);
        int bottomMargin = DensityUtils.dip2px(context, 10);
        int rightMargin = DensityUtils.dip2px(context, 10);
        dotLayout = findViewById(R.id.ad_layout_dot);
        // Right alignment is applied first; style8 then also adds left alignment and its own
        // padding.
        setViewCenter(false);
        if ("style8".equals(StyleConfig.getStyle())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            int margin = DensityUtils.dip2px(getContext(), 1);
            // style8 pads 8dp at the left and bottom, while other styles pad 10dp at the right and
            // bottom.
            dotLayout.setPadding(margin * 8, 0, 0, margin * 8);
            dotLayout.setLayoutParams(layoutParams);
        } else {
            dotLayout.setPadding(0, 0, rightMargin, bottomMargin);
        }

        viewPager = findViewById(R.id.view_pager);
        viewPager.init();
    }


    /**
     * Centering clears the right-alignment rule before adding horizontal centering. Passing false
     * only adds right alignment and leaves any centering rule in place.
     */
    public void setViewCenter(boolean isCenter) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
        if (isCenter) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        dotLayout.setLayoutParams(layoutParams);
    }

    public final void showDots(int count) {
        // One banner or none gets no dots; the layout stays INVISIBLE and keeps its space.
        if (count > 1) {
            dotLayout.setVisibility(VISIBLE);
            dotLayout.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, and one params object is shared by every dot.
            lp.setMargins(0, 0, 10, 0);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(lp);
                if ("style7".equals(StyleConfig.getStyle()) || "style8".equals(StyleConfig.getStyle())) {
                    imageView.setBackgroundResource(R.drawable.selector_dot_focus_style6);
                } else {
                    imageView.setBackgroundResource(R.drawable.selector_dot_focus);
                }
                dotLayout.addView(imageView);
            }
            refreshDots();

        } else {
            dotLayout.setVisibility(INVISIBLE);
        }
    }

    public final void refreshDots() {
        // The disabled dot marks the current page. With looping on, pager position p shows dot
        // p-1; position 0 (the copy of the last banner) shows the last dot, and the final position
        // (the copy of the first) shows the first dot. For example, 3 banners give 5 positions,
        // and positions 0..4 map to dots 2,0,1,2,0.
        int count = dotLayout.getChildCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = (ImageView) dotLayout.getChildAt(i);
                if (adapter.isLoopEnabled()) {
                    if (currentPosition == 0) {
                        if (i == count - 1) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    } else if (currentPosition == adapter.getCount() - 1) {
                        if (i == 0) {
                            imageView.setEnabled(false);
                        } else {
                            imageView.setEnabled(true);
                        }
                    } else if (i == currentPosition - 1) {
                        imageView.setEnabled(false);
                    } else {
                        imageView.setEnabled(true);
                    }
                } else {
                    // Without looping, positions and dot indices are the same.
                    if (i == currentPosition) {
                        imageView.setEnabled(false);
                    } else {
                        imageView.setEnabled(true);
                    }
                }

            }
        }
    }

    public final void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps happen only at idle, so the scroll finishes on the copy first. With 3
                // banners, idle at 0 moves to 3 and idle at 4 moves to 1.
                if (adapter.isLoopEnabled() && ViewPager.SCROLL_STATE_IDLE == state) {
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(adapter.getCount() - 2, false);
                    } else if (currentPosition == adapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                refreshDots();
            }
        });
    }

    public void setData(ArrayList<CellRechargeBean> banners) {
        // Each call replaces the adapter with a new one that holds its own copy of the list.
        if (banners != null && banners.size() > 0) {
            setVisibility(VISIBLE);
            adapter = new BannerPagerAdapter(banners);
            viewPager.setAdapter(adapter);
            showDots(banners.size());
            // When looping, position 1 is the first real banner. With one banner it is past the
            // end, and ViewPager clamps it to 0.
            viewPager.setCurrentItem(1);
            // getCount recomputes loopEnabled from the item count on every call, so the value set
            // here lasts only until the next getCount call.
            adapter.setLoopEnabled(true);
        } else {
            setVisibility(GONE);
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        public boolean loopEnabled = false;

        public java.util.List<CellRechargeBean> items = new ArrayList<>();

        /**
         * Holds up to four detached pages for instantiateItem to reuse; destroyItem releases pages
         * into it.
         */
        public final Pools.SimplePool<View> viewPool = new Pools.SimplePool<>(4);

        public BannerPagerAdapter(ArrayList<CellRechargeBean> listBean) {
            items.clear();
            items.addAll(listBean);
        }

        public void setLoopEnabled(boolean loopEnabled) {
            this.loopEnabled = loopEnabled;
        }

        public boolean isLoopEnabled() {
            return loopEnabled;
        }

        @Override
        public int getCount() {
            // Adds two extra slots for the looping copies; for example, 3 banners give 5 pages.
            if (items.size() > 1) {
                loopEnabled = true;
                return items.size() + 2;
            } else {
                loopEnabled = false;
                return items.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewPool.acquire();
            if (view == null) {
                ActionImageCellView cellShopTopPic = new ActionImageCellView(container.getContext());
                view = cellShopTopPic;
                cellShopTopPic.setCorner(3);
            }

            CellRechargeBean itemBean;
            // Position 0 shows the last banner, the final position shows the first, and the others
            // show item position-1. With one banner, position 0 is the only page and shows that
            // banner.
            if (position == 0) {
                itemBean = items.get(items.size() - 1);
            } else if (position == getCount() - 1) {
                itemBean = items.get(0);
            } else {
                itemBean = items.get(position - 1);
            }
            ((ActionImageCellView) view).setData(itemBean, "step", "banner", "banner", "轮播", "轮播");

            container.addView(view, new ViewPager.LayoutParams());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            viewPool.release(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

    }
}
