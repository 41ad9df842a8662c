/*
 * Shows a dismissible promotion cell: a fixed-height row with a logo, title and message, laid out
 * with RecyclerView parameters. bind stores the recharge bean, cell type and source tag, reports
 * an exposure through RechargeActionRouter, and installs click listeners that read those fields. A
 * tap on the row is routed through RechargeActionRouter at most once every two seconds and logged.
 * Tapping the close button, or tapping a non-recharge cell, posts event 10017 on the event bus.
 * The context must be an Activity, because both reporting and routing cast it to one.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.joooonho.SelectableRoundedImageView;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.RechargeActionRouter;
import app.common.DensityUtils;
import app.common.ImageLoader;

import app.analytics2.StatisticsManager;

public class CommonCellView extends RelativeLayout {

    public TextView  titleText;
    public TextView  messageText;
    public ImageView closeButton;

    public SelectableRoundedImageView logoImage;
    public CellRechargeBean           rechargeBean;

    public String sourceTag;

    /**
     * Defaults to "0" and is replaced on each bind; it selects the landing page name and is logged
     * by updateMargins.
     */
    public String cellType = "0";
    /**
     * Time of the last handled row click, used by the two-second guard.
     */
    public long   lastClickTime = 0;

    public Context context;
    public CommonCellView(Context context, String landingPageParm) {
        super(context);
        this.context = context;
        init();
    }

    public final void init() {
        initViews();
    }

    public final void initViews() {

        // Converts a 48 dp height and 15 dp side margins to pixels. RecyclerView.LayoutParams are
        // used because updateMargins casts back to that type.
        int defaultHeight = DensityUtils.dip2px(getContext(), 48);
        int defaultMargin = DensityUtils.dip2px(getContext(), 15);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutParams.setMargins(defaultMargin, 0, defaultMargin, 0);
        setLayoutParams(layoutParams);

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_common_sell, this);


        titleText = (TextView) itemView.findViewById(R.id.tv_sell_title);
        messageText = (TextView) itemView.findViewById(R.id.tv_sell_message);
        closeButton = (ImageView) itemView.findViewById(R.id.img_sell_close);
        logoImage = (SelectableRoundedImageView) itemView.findViewById(R.id.img_sell_logo);

        // Shows the push drawable as a placeholder logo until bind supplies an image URL.
        ImageLoader.getInstance().displayImage(context, logoImage, "", R.drawable.push);
    }

    public void updateMargins(int topMargin, int bottomMargin) {
        // Both arguments are in dp. The current params must be the RecyclerView.LayoutParams set
        // in initViews, or the cast fails. The display event logs the cellType held at call time,
        // so calling after bind tags it with the bound type.
        int defaultTopMargin = DensityUtils.dip2px(getContext(), topMargin);
        int defaultBottomMargin = DensityUtils.dip2px(getContext(), bottomMargin);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        layoutParams.topMargin = defaultTopMargin;
        layoutParams.bottomMargin = defaultBottomMargin;
        setLayoutParams(layoutParams);
        HashMap<String, String> temMap = new HashMap<String, String>();
        temMap.put("from", cellType);
        StatisticsManager.getInstance().logEvent("lbcellzs", temMap, "");
    }

    public void bind(CellRechargeBean rechargeBean, String cellType, String sourceTag) {
        // 这个地方设置type需要放最前面，设置了type下面会用，千万别改位置
        this.cellType = cellType;

        // A null bean still updates cellType and reinstalls the listeners, but the old bean, texts
        // and source tag remain.
        if (rechargeBean != null) {
            this.rechargeBean = rechargeBean;
            this.sourceTag = sourceTag;
            titleText.setText(rechargeBean.getTitle());
            messageText.setText(rechargeBean.getMessage());
            ImageLoader.getInstance().displayImage(context, logoImage, rechargeBean.getImgUrl(), R.drawable.ic_discover_net_bk);

            String landingPageParm = rechargeBean.getUrl();
            // Any cellType other than "fllb" maps to cell_sslb; cellType must be non-null for
            // equals to be called.
            String landPage = cellType.equals("fllb") ? "cell_fllb" : "cell_sslb";
            RechargeActionRouter.reportCellExposure((Activity) context, "lbcell", sourceTag, landPage, "CommomCell", this.rechargeBean);
        }

        // Listeners are re-created on every bind; setOnClickListener replaces the previous
        // listener instead of adding one.
        initClickListeners();
    }

    public final void initClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBusUtils.sendMessage(10017, null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Before any bean is bound, a click only reaches the tracking call.
                if (rechargeBean != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // 两次点击间隔超过2秒才处理
                    if (currentTimeMillis - lastClickTime > 2000) {
                        String landPage = cellType.equals("fllb") ? "cell_fllb" : "cell_sslb";
                        RechargeActionRouter.handleCellClick((Activity) context, "lbcell", sourceTag, landPage, "CommomCell", rechargeBean);

                        StatisticsManager.getInstance().logClickEvent("lbcell", landPage, rechargeBean.getType() + "", null, null);

                        // The timestamp changes only for handled clicks. With lastClickTime at 0,
                        // taps at 1000 ms, 2500 ms and 3100 ms give: the first is handled, the
                        // second is ignored (1500 ≤ 2000), and the third is handled (2100 > 2000).
                        lastClickTime = currentTimeMillis;
                        // Only non-recharge cells also post the close event after a handled click.
                        if (!rechargeBean.isRechargeType()) {
                            EventBusUtils.sendMessage(10017, null, null);

                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
