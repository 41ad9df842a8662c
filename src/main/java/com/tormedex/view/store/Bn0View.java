/*
 * Shows a templet's items as auto-turning banner pictures. bindData copies the templet's non-null
 * items into banners and gives the pager a fresh BannerAdapter. It then reports the first banner
 * as shown and starts the pager's timer. The adapter builds one ImageView per page from banners. A
 * tap on a page opens that page's item, throttled by a click time shared by all pages of this
 * view.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.presenter.StoreTempletController;

/**
 * Channel banner: the templet's items as pictures that turn by themselves. A tap runs the shown
 * item's action.
 */
public class Bn0View extends FrameLayout {
    public StoreTempletController templetPresenter;
    public AutoScrollViewPager viewPager;
    public TempletInfo templetInfo;
    public int templetIndex;
    /**
     * Shared with BannerAdapter, which reads its size and entries; it holds no nulls.
     */
    public final List<SubTempletInfo> banners = new ArrayList<>();
    public long lastClickTime = 0;

    public Bn0View(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** templetIndex is the templet's place on the page. */
    public void bindData(TempletInfo templetInfo, int templetIndex) {
        this.templetInfo = templetInfo;
        this.templetIndex = templetIndex;
        // Emptied before refilling, so a rebind drops the previous templet's banners.
        banners.clear();
        if (templetInfo != null && templetInfo.items != null) {
            for (SubTempletInfo info : templetInfo.items) {
                if (info != null) {
                    banners.add(info);
                }
            }
        }
        // A new adapter on each bind makes the pager drop the pages built for the previous data.
        viewPager.setAdapter(new BannerAdapter());
        if (banners.size() > 0) {
            // Only the first banner, at index 0, is reported here; later pages are not reported
            // when turned to.
            StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, banners.get(0), 0);
        }
        // Called on every bind, which sets the auto-scroll flag and re-arms a single pending turn.
        viewPager.init();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_banner, this);
        viewPager = findViewById(R.id.viewpager);
    }

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The item is captured per page so that the click opens the item that page shows, with
            // its own position.
            final SubTempletInfo info = banners.get(position);
            StoreItemBinder.loadImage(imageView, info);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime belongs to the outer view, so two quick taps on different
                    // pages still open only one item. The gap must be strictly exceeded.
                    if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                        lastClickTime = currentTime;
                        StoreItemBinder.openItem(templetPresenter, templetInfo, templetIndex, info, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The returned view is the key that isViewFromObject compares against and that
            // destroyItem removes from the container.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
