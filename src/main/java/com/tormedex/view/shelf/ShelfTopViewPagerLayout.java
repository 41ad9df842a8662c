/*
 * Shows the shelf's top banner carousel and a companion list view built from the same banners.
 * setData hides the whole view for null or empty input. Otherwise it sizes the pager by the type
 * of the first banner, builds one page view per banner into items, hands them to the
 * ScrollerViewpager, sets up the dot indicator and passes the banners to listLayout. Tapping a
 * page opens listLayout scrolled to that banner; listLayout's visibility callback then hides the
 * pager, pauses the banner and forwards the change to the optional PagerVisibilityListener, and
 * closing the list reverses this.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.view.ScrollerViewpager;
import com.tormedex.view.ShelfTopH5ScrollItemView;
import com.tormedex.view.ShelfTopScrollItemView;
import com.tormedex.view.ShelfTopViewPagerListLayout;
import com.tormedex.view.ViewPagerIndicator;

import java.util.ArrayList;

import app.common.ListUtils;
import app.common.DensityUtils;

/**
 * topview
 */
public class ShelfTopViewPagerLayout extends RelativeLayout {

    /**
     * Optional single receiver of list open and close changes; it is replaced by
     * setPagerVisibilityListener and skipped when null.
     */
    public PagerVisibilityListener visibilityListener;

    public ShelfTopViewPagerListLayout listLayout;
    public ScrollerViewpager viewPager;
    public ViewPagerIndicator indicator;
    public RelativeLayout pagerRoot;
    /**
     * Index into the original banner list, after the loop-mode folding done in setPosition.
     */
    public int currentPosition;
    /**
     * Page views handed to the pager; fillItems rebuilds them on each setData.
     */
    public ArrayList<View> items = new ArrayList<>();
    /**
     * True only when the last non-empty fillItems call got exactly two banners, which are then
     * laid out twice.
     */
    public boolean loopMode = false;

    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
        findViews();
        initData();
        bindListeners();
    }

    public interface PagerVisibilityListener {
        /**
         * Receives true when the list opens and the banner stops, and false when the list closes.
         */
        void onVisibilityChanged(boolean stop);
    }

    /**
     * update the layout params
     *
     * @param bannerData banner data
     */
    private void setViewHeight(ArrayList<BookShelfBannerBean> bannerData) {
        //h5
        if (bannerData.get(0).isH5()) {
            // Only the first banner decides the heights, so a mix of H5 and other banners is sized
            // by whichever comes first; bannerData must be non-empty, which setData checks. In
            // both branches the root is 10 dp taller than the pager: 99 against 89 for H5, and 148
            // against 138 otherwise.
            pagerRoot.getLayoutParams().height = DensityUtils.dip2px(getContext(), 99);
            viewPager.getLayoutParams().height = DensityUtils.dip2px(getContext(), 89);
        } else {
            pagerRoot.getLayoutParams().height = DensityUtils.dip2px(getContext(), 148);
            viewPager.getLayoutParams().height = DensityUtils.dip2px(getContext(), 138);
        }

        viewPager.requestLayout();
        pagerRoot.requestLayout();
    }

    /**
     * judge if should show the indicator
     *
     * @param size inside size
     */
    public final void updateIndicator(int size) {
        // A single banner gets no indicator. Size is the original banner count, so in loop mode it
        // is 2 even though the pager holds four pages.
        if (size > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.bindViewPager(viewPager, size);
        } else {
            indicator.setVisibility(GONE);
        }
    }

    /**
     * refresh banner
     */
    public void setData(BookShelfOperation bookShelfOperation) {

        // Hides the view and returns, leaving the previous pages, heights and list data in place.
        if (bookShelfOperation == null || ListUtils.isEmpty(bookShelfOperation.bookShelfBannerBeans)) {
            //如果data为空则不显示
            setVisibility(GONE);
            return;
        }

        setViewHeight(bookShelfOperation.bookShelfBannerBeans);
        fillItems(bookShelfOperation.bookShelfBannerBeans);
        // Old pages are removed from the pager before the rebuilt items are set up, so no pages
        // from an earlier call remain.
        viewPager.removeAllViews();
        viewPager.setupPages(items, 4, new ScrollerViewpager.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {

            }
        });

        updateIndicator(bookShelfOperation.bookShelfBannerBeans.size());
        listLayout.setData(bookShelfOperation.bookShelfBannerBeans);
        setVisibility(VISIBLE);

    }

    /**
     * select/check which one
     *
     * @param postion position
     */
    public final void setPosition(int postion) {
        // In loop mode items hold A, B, A, B, so page indices 0 to 3 fold to banner indices 0 and
        // 1; for example, a tap on page 3 gives 3 % 2 = 1, the second banner.
        if (loopMode) {
            currentPosition = postion % 2;
        } else {
            currentPosition = postion;
        }
        if (listLayout != null) {
            listLayout.setScrollPosition(currentPosition);
        }
    }

    /**
     * refresh data
     *
     * @param bannerData banner data
     */
    public final void fillItems(ArrayList<BookShelfBannerBean> bannerData) {
        // Clearing first means a null or empty list leaves items empty, while loopMode keeps its
        // previous value.
        items.clear();
        //添加控件
        if (!ListUtils.isEmpty(bannerData)) {
            ArrayList<BookShelfBannerBean> tmpBannerData = new ArrayList<BookShelfBannerBean>();
            // Exactly two banners are duplicated into four pages; any other count is used once, as
            // given.
            if (bannerData.size() == 2) {
                loopMode = true;
                tmpBannerData.addAll(bannerData);
                tmpBannerData.addAll(bannerData);
            } else {
                loopMode = false;
                tmpBannerData.addAll(bannerData);
            }
            for (int i = 0; i < tmpBannerData.size(); i++) {
                // Book and activity banners use ShelfTopScrollItemView and every other kind uses
                // ShelfTopH5ScrollItemView; both receive their index in the possibly doubled list.
                if (tmpBannerData.get(i).isBook() || tmpBannerData.get(i).isActivity()) {
                    ShelfTopScrollItemView scrollItemView = new ShelfTopScrollItemView(getContext());
                    scrollItemView.bindData(i, tmpBannerData.get(i));
                    scrollItemView.setOnItemAllClickListener(new ShelfTopScrollItemView.OnItemAllClickListener() {
                        @Override
                        public void onItemAllClick(View v) {
                            listLayout.setViewVisibility(true);
                            // The clicked view's tag is cast to a String and parsed as an integer,
                            // so a missing or non-numeric tag throws here.
                            int positionTag = Integer.valueOf((String) v.getTag());
                            setPosition(positionTag);
                        }
                    });
                    items.add(scrollItemView);
                } else {
                    ShelfTopH5ScrollItemView scrollItemView = new ShelfTopH5ScrollItemView(getContext());
                    scrollItemView.bindData(i, tmpBannerData.get(i));
                    scrollItemView.setOnItemAllClickListener(new ShelfTopH5ScrollItemView.OnItemAllClickListener() {
                        @Override
                        public void onItemAllClick(View v) {
                            listLayout.setViewVisibility(true);
                            int positionTag = Integer.valueOf((String) v.getTag());
                            setPosition(positionTag);
                        }
                    });
                    items.add(scrollItemView);
                }
            }
        }
    }

    /**
     * 初始化后的FindViewById
     */
    public final void findViews() {
        setBackgroundResource(R.color.color_mjpstyle3);

        listLayout = (ShelfTopViewPagerListLayout) findViewById(R.id.st_list);
        pagerRoot = (RelativeLayout) findViewById(R.id.rl_pager_root);
        viewPager = (ScrollerViewpager) findViewById(R.id.mViewPager);
        indicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        // The view starts hidden, and only setData with at least one banner makes it visible.
        setVisibility(GONE);
    }

    /**
     * 初始化layout
     */
    public final void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_topview_pager, this);
    }

    /**
     * 绑定监听
     */
    public final void bindListeners() {
        // A click inside the list closes it, which in turn fires the visibility listener below.
        listLayout.setOnPagerListClickListener(new ShelfTopViewPagerListLayout.OnPagerClickListener() {
            @Override
            public void onPagerClick(View view) {
                listLayout.setViewVisibility(false);
            }
        });

        // isShow drives three things: the pager root is hidden while the list shows, the banner is
        // stopped while the list shows, and the external listener receives isShow as its stop
        // flag.
        listLayout.setOnViewVisibilityListener(new ShelfTopViewPagerListLayout.OnVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isShow) {
                if (pagerRoot != null) {
                    pagerRoot.setVisibility(isShow ? GONE : VISIBLE);
                }
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(isShow);
                }
                if (viewPager != null) {
                    viewPager.setBannerStop(isShow);
                    if (!isShow) {
                        ALog.debug("dev4821", "   " + currentPosition);
                    }
                }
            }
        });
    }

    public final void initData() {

    }

    public void setPagerVisibilityListener(PagerVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

}
