/*
 * Holds one store banner ad row, casting its item view to BannnerStoreAdView and forwarding
 * release() to it.
 */
package app.store.templet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.view.store.BannnerStoreAdView;

/**
 * BannerAdHolder
 */
public class BannerAdHolder extends RecyclerView.ViewHolder {
    public final BannnerStoreAdView bannerView;

    public BannerAdHolder(@NonNull View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the item view is any other view type, so the
        // adapter must inflate a BannnerStoreAdView for this holder.
        bannerView = (BannnerStoreAdView) itemView;
    }

    public void release() {
        if (bannerView != null) {
            bannerView.release();
        }
    }

}
