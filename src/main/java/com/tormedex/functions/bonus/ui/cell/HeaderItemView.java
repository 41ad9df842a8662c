/*
 * Header cell for the share-bonus list: binding a ShareBonusBean loads its background image,
 * stores its rule text and starts a marquee over its award lines. Tapping the rule view opens the
 * stored rule text as a page titled "活动规则" (activity rules). Binding only updates state when the
 * bean is not null, so a null bind keeps the previous header.
 */
package com.tormedex.functions.bonus.ui.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.view.common.MarqueeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import recycler.DocPart;
import router.ActionRouter;
import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;

/**
 * ShareBonusActivity 列表的头部
 */
public class HeaderItemView extends FrameLayout implements LayoutView, DocPart<ShareBonusBean> {

    public MarqueeView marqueeView;
    public ImageView topImageView;
    public TextView ruleView;

    /**
     * These hold the values from the last non-null bind; showRule reads ruleText later, when the
     * rule view is tapped.
     */
    public ArrayList<String> awardTexts;
    public String ruleText;

    public HeaderItemView(@NonNull Context context) {
        super(context);
        ViewLayoutAttacher.attach(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        topImageView = (ImageView) findViewById(R.id.iv_top);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        // The click listener is set both here and in onViewAttached; it is the same listener
        // either way.
        ruleView.setOnClickListener(this);
    }

    @Override
    public void onViewAttached() {
        ruleView.setOnClickListener(this);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_bonus_header_cell;
    }

    public void updateHeader(ShareBonusBean bonus) {
        if (bonus != null) {
            String picUrl = bonus.bg_img;
            ruleText = bonus.rule;
            awardTexts = bonus.carousel_award;
            // An empty image URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(getContext()).load(picUrl).into(topImageView);
            }
            // The marquee only gets a list when one is present; a null list leaves the marquee as
            // it was.
            if (bonus.carousel_award != null) {
                startCarousel();
            }
        }
    }

    @Override
    public void bind(ShareBonusBean bonusBean, int position) {
        updateHeader(bonusBean);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == ruleView) {
            showRule();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    // 开始轮播
    public final void startCarousel() {
        marqueeView.setTextList(awardTexts);
    }

    // 打开活动规则
    public final void showRule() {
        // An empty or null rule does nothing on tap; otherwise the rule text is passed to the
        // router, tagged with the page's class name.
        if (!TextUtils.isEmpty(ruleText)) {
            ActionRouter.getInstance().openPage(getContext(), ruleText, "活动规则", ShareBonusActivity.class.getSimpleName());
        }
    }

}
