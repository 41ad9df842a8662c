/*
 * A clickable shelf tab cell that shows an image from a CellRechargeBean and, for one cell type, a
 * sign-in badge whose look depends on global app state. The constructor inflates the layout and
 * installs the click listener. Content appears only after setRechargeBean stores a bean and calls
 * updateView. The image is fetched asynchronously, and the exposure report is sent from the
 * download success callback. Clicks pass the stored bean to RechargeActionRouter with fixed shelf
 * labels.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;

import app.common.DeviceUtils3;
import app.common.ImageLoader;
import app.common.RechargeActionRouter;

public class ShelfTopTabItemView extends RelativeLayout {
    /**
     * Kept from the constructor and cast to Activity for routing and image loading, so the view
     * must be created with an Activity context or the cast throws ClassCastException.
     */
    public Context context;//上下文
    /**
     * Null until setRechargeBean is called, so a click before that passes null to the router.
     */
    public CellRechargeBean rechargeBean;
    public ImageView imageView;
    public TextView signTipsView;

    public ShelfTopTabItemView(Context context) {
        this(context, null);
    }

    public ShelfTopTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTopTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    /**
     * Each call replaces the bean and refreshes at once, so binding another bean re-evaluates the
     * badge and starts a new image download.
     */
    public void setRechargeBean(CellRechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
        updateView();
    }

    public final void initView() {
        // Inflating with this as parent makes the layout's views children of this RelativeLayout,
        // which is why findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_view_shelf_top_tab, this);
        imageView = findViewById(R.id.imageview);
        signTipsView = findViewById(R.id.tv_sign_tips);
    }

    public final void initData() {

    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The four label strings match those passed with the exposure report below, so
                // click and exposure events carry the same identifiers.
                RechargeActionRouter.handleCellClick((Activity) context, "sj", "书架", "bqyyw", "书架标签运营位", rechargeBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void updateView() {
        if (rechargeBean != null) {
            // Only type 35 can show the sign tip; every other type hides it. For type 35, a
            // signType other than "1", "2" or "3" leaves the tip's visibility as it was.
            if (35 == rechargeBean.getType()) {
                String tag = DeviceUtils3.getVipTag(getContext());
                // The VIP tag check comes first: when the tag equals AppState.taskRewardText the
                // badge is hidden whatever signType holds.
                if (AppState.taskRewardText.equals(tag)) {
                    signTipsView.setVisibility(GONE);
                } else if ("1".equals(AppState.signType)) {
                    signTipsView.setVisibility(GONE);
                } else if ("2".equals(AppState.signType)) {
                    signTipsView.setVisibility(VISIBLE);
                    signTipsView.setBackgroundResource(R.drawable.shape_shelf_signinmark_red);
                    signTipsView.setText(DeviceUtils3.getSignNum());
                } else if ("3".equals(AppState.signType)) {
                    signTipsView.setVisibility(VISIBLE);
                    signTipsView.setText("");
                    signTipsView.setBackgroundResource(R.drawable.ic_vip_small_logo);
                }
            } else {
                signTipsView.setVisibility(GONE);
            }
            // An empty or null image URL skips the download, keeping whatever image the view
            // already shows and sending no exposure report.
            if (!TextUtils.isEmpty(rechargeBean.getImgUrl())) {
                ImageLoader.getInstance().downloadImage((Activity) context, rechargeBean.getImgUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        // Exposure is reported only after a successful download; a failed download
                        // neither draws the image nor reports the cell.
                        RechargeActionRouter.reportCellExposure((Activity) context, "sj", "书架", "bqyyw", "书架标签运营位", rechargeBean);
                    }

                    @Override
                    public void downloadFailed() {

                    }
                }, true);
            }
        }
    }
}
