/*
 * Supplies a one-row banner ad to the store list as a white linear row holding a
 * BannnerStoreAdView. Binding is throttled through lastRefreshTime: a bind calls release on the
 * holder only when more than three seconds have passed since the last bind that did so.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.BannnerStoreAdView;

public class BannerAdItem extends TempletAdapter<BannerAdHolder> {

    /**
     * Epoch millis of the last bind that called release. It starts at 0, so the first bind always
     * passes the 3000 ms check.
     */
    public long lastRefreshTime = 0L;

    public BannerAdItem(TempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindViewHolder(BannerAdHolder holder, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, binds at 10,000 and 12,000 ms release only once. A third bind at 13,500 ms
        // is 3,500 ms past the last release, so it releases again.
        if(currentTimeMillis - lastRefreshTime > 3000L){
            holder.release();
            lastRefreshTime = currentTimeMillis;
        }
    }

    @Override
    public BannerAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerAdHolder(new BannnerStoreAdView(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        // The banner is always a single row, so the index passed to onBindViewHolder is never
        // used.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 63;
    }
}
