/*
 * Full-overlay image pop-up. showData keeps the tracking identifiers in fields, loads the image
 * and sends an exposure report to two analytics trackers; the click report later reuses those
 * fields, so showData has to run before a click. Tapping the image sends a click report, routes by
 * sourceId, tracks the click and then hides the overlay; tapping the close icon only hides it.
 * Both paths first reset the status bar to white with dark text when an ImmersionBar has been set.
 * Accepted clicks must be at least 500 ms apart, measured through lastClickTime.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.StatusBarHelper;
import router.ActionRouter;

import com.dianzhong.dxks01.R;
import com.tormedex.view.AdapterImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片弹窗页面
 */
public class RechargeWlUrlView extends RelativeLayout implements View.OnClickListener {
    /**
     * The close image.
     */
    public ImageView closeImage;
    /**
     * The Image view.
     */
    public AdapterImageView imageView;
    public long lastClickTime = 0;
    public Context context;
    public String channel;
    public String productId;
    public String orderId;
    public String sourceId;
    public String pageId;
    public ImmersionBar immersionBar;

    /**
     * Instantiates a new Recharge wl view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RechargeWlUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        initListeners();

    }

    /**
     * Show data.
     *
     * @param imageUrl  the image url
     * @param sourceId  the source id
     * @param channel   the channel
     * @param productId the product id
     * @param orderId   the order id
     * @param pageId    the page id
     */
    public void showData(String imageUrl, String sourceId, String channel, String productId, String orderId, String pageId) {
        // These are kept in fields so onClick can send the same identifiers with its click report.
        this.channel = channel;
        this.productId = productId;
        this.orderId = orderId;
        this.sourceId = sourceId;
        this.pageId = pageId;

        ImageLoader.getInstance().displayImage(context, imageView, imageUrl);

        //上报神策数据采集曝光
        StatisticsManager.getInstance().reportRechargeClick("cz", "1", "cz", "充值列表", "0",//渠道名称与值是一样的
                "czwltc",
                "style1", "0", sourceId, "充值挽留弹窗", "", "1", DateUtils.nowCompact(), productId, orderId);

        //上报数聚数据采集曝光
        EventTracker2.trackEvent("曝光", "充值挽留弹窗", channel, pageId, pageId, "", "", "充值列表", productId, orderId);
    }

    public final void initListeners() {
        // Listening on the root makes the whole overlay clickable; its clicks match no case and
        // only reach the tracking call at the end.
        this.setOnClickListener(RechargeWlUrlView.this);
        imageView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public final void initData() {

    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechargewlurl, this);

        imageView = view.findViewById(R.id.imageview);
        closeImage = view.findViewById(R.id.imageview_closed);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // The gap is inclusive: with the last click at 1000, a click at 1500 is accepted, while
        // one at 1499 is dropped and does not update lastClickTime.
        if (clickTime - lastClickTime >= 500) {
            lastClickTime = clickTime;
            switch (v.getId()) {
                case R.id.imageview:

                    StatisticsManager.getInstance().reportRechargeClick("cz",//神策上报
                            "2",//神策上报
                            "cz",//神策上报,渠道名称与值是一样的
                            "充值列表",//神策上报，页面名称
                            "0",//神策上报，KW资源位编号
                            "czwltc",//神策上报，pd类型
                            "style1",//神策上报
                            "0",
                            sourceId,
                            "充值挽留弹窗",//父级的模块
                            "",
                            "1",//神策上报,资源类型
                            DateUtils.nowCompact(),
                            productId,
                            orderId);

                    // The source label is set before routing by sourceId, and the click event is
                    // tracked only after the route is requested.
                    EventTracker2.setSource("充值列表" + " " + "充值挽留弹窗");
                    ActionRouter.getInstance().navigate(context, sourceId, "");

                    EventTracker2.trackEvent("点击", "充值挽留弹窗", channel, pageId, pageId, "", "", "充值列表", productId, orderId);
                    if (immersionBar != null) {
                        StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
                        StatusBarHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    this.setVisibility(GONE);//不显示

                    break;
                case R.id.imageview_closed:

                    if (immersionBar != null) {
                        StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
                        StatusBarHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    this.setVisibility(GONE);//不显示

                    break;
                default:
                    break;

            }
        }
        // Runs for every click, including clicks dropped by the 500 ms check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets immersion bar.
     *
     * @param immersionBar the immersion bar
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        // This is optional; without it, neither click path touches the status bar.
        this.immersionBar = immersionBar;
    }
}
