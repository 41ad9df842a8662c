/*
 * A card in the category pane that shows an icon, a name, a description and an optional badge.
 * bindData stores the reporting context and copies the display fields out of one of two bean types
 * via fillFromBean. It then clears and refills the views. fillFromBean also calls trackClick, so
 * the flyj statistics event is logged each time data is bound.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.type.CircleTextView;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * 首页频道右侧详情Item
 */
public class MainTypeRightItemView extends RelativeLayout {

    public Context context;
    public ImageView iconView;
    public TextView nameView;
    public TextView detailsView;
    public CircleTextView dotView;

    /**
     * 1 means the bean is a CategoryTopicBean and 2 a CategoryDetailItemBean; the value picks both
     * the cast in fillFromBean and the block labels in trackClick.
     */
    public int categoryType;
    public int itemIndex;

    public String sourceId;
    public String sourceModule = ""; // 上报用
    public String sourcePage = ""; // 上报用
    public int position;// 上报用

    public String categoryId;
    public String titleText;
    public String descText;
    public String imageUrl;
    public String markMsg;
    public String markColor;


    public MainTypeRightItemView(Context context) {
        this(context, null);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTypeRightItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        // Must follow initViews, since it writes to the views that initViews looks up.
        resetViews();
        afterInit();
    }

    public final void afterInit() {

    }

    public final void trackClick(String type) {
        String blockType;
        String blockName;
        // A topic card reports under the "topic" block, and every other value reports as the "fl"
        // block.
        if (1 == categoryType) {
            blockType = "topic";
            blockName = "分类运营位";
        } else {
            blockType = "fl";
            blockName = "一级分类";
        }
        StatisticsManager.getInstance()
                .logEvent("flyj", "1", sourceId,sourceModule,
                        sourcePage, blockType, blockName,
                        itemIndex + "", categoryId, titleText,
                        (position - 1) + "", type, DateUtils.getCurrentTime());
    }

    public void bindData(Object bean, String sourceId, int type,int position, String sourceModule, String sourcePage, int itemIndex) {
        // A null bean leaves the previous content and reporting fields in place.
        if (bean == null) {
            return;
        }
        this.sourceId = sourceId;
        this.sourceModule = sourceModule;
        this.sourcePage = sourcePage;
        this.position = position;
        this.itemIndex = itemIndex;
        this.categoryType = type;
        // Reporting fields are assigned first because fillFromBean ends in trackClick, which reads
        // them.
        fillFromBean(bean, type);

        // Clears only the view texts and badge, not the fields fillFromBean just set.
        resetViews();
        nameView.setText(titleText);
        detailsView.setText(descText);
        ImageLoader.getInstance().loadImage(context, iconView, imageUrl);
        if (dotView != null) {
            if (!TextUtils.isEmpty(markMsg)) {
                dotView.setText(markMsg);
                dotView.setVisibility(View.VISIBLE);
                try {
                    if (!TextUtils.isEmpty(markColor)) {
                        // An unparseable colour string makes Color.parseColor throw, which the
                        // catch turns into a red badge as well.
                        dotView.setColor(Color.parseColor(markColor));
                    } else {
                        dotView.setColor(Color.RED);
                    }
                } catch (Exception e) {
                    dotView.setColor(Color.RED);
                }
            } else {
                // Without a message the badge is hidden, whatever markColor holds.
                dotView.setVisibility(View.GONE);
            }
        }
    }

    public final void resetViews() {
        nameView.setText("");
        detailsView.setText("");
        if (dotView != null) {
            dotView.setText("");
            dotView.setVisibility(View.GONE);
        }
    }

    public final void fillFromBean(Object bean, int type) {
        String tyString = "";
        // The bean must match the type or the cast throws ClassCastException. A type other than 1
        // or 2 keeps the previous bind's values and logs an empty type.
        if (1 == type) {
            MainTypeBean.CategoryTopicBean categoryTopicBean = (MainTypeBean.CategoryTopicBean) bean;
            categoryId = categoryTopicBean.topicId;
            titleText = categoryTopicBean.actionTitle;
            descText = categoryTopicBean.actionDes;
            imageUrl = categoryTopicBean.imgUrlSmall;
            markMsg = categoryTopicBean.mark_msg;
            markColor = categoryTopicBean.mark_color;
            // Topics report their own type value, while detail items always report "7".
            tyString = categoryTopicBean.type+"";
        } else if (2 == type) {
            MainTypeBean.CategoryDetailItemBean details = (MainTypeBean.CategoryDetailItemBean) bean;
            categoryId = details.cid;
            titleText = details.title;
            descText = details.details;
            imageUrl = details.imgUrl;
            markMsg = details.mark_msg;
            markColor = details.mark_color;
            tyString = "7";
        }
        trackClick(tyString);
    }

    public final void initViews() {
        int padding = DensityUtils.dip2px(context, 10);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right and bottom margins are set, 10dp each, so the gaps fall after each card.
        layoutParams.setMargins(0, 0, padding, padding);
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.com_common_item_selector);

        View view = LayoutInflater.from(context).inflate(R.layout.item_native_type_index_right_v2, this);
        //图标
        iconView = view.findViewById(R.id.imageView);
        //小红点
        dotView = view.findViewById(R.id.textView_dot);
        //名称
        nameView = view.findViewById(R.id.tv_name);
        //描述
        detailsView = view.findViewById(R.id.tv_details);
    }

}
