/*
 * Store section header, fixed at 48 dp high, with a title, an icon and a "more" text; the icon and
 * the "more" text are shown only when the section has an action, and a click forwards that action
 * to the StoreTempletController. initView runs inside the constructor and reads the presenter's
 * page key, so presenter must be assigned before it. With page key "10", a separate VIP title
 * layout replaces the plain title. bindData writes the whitespace-stripped title into both title
 * views, adds a coloured dot for style7 and style8, and keeps the TempletInfo for the click
 * handler, which ignores taps within 500 ms of the last accepted one.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.StyleConfig;
import app.common.ChineseInitialUtils;
import app.common.DensityUtils;

public class SjMoreTitleView extends RelativeLayout {
    public StoreTempletController presenter;
    public TextView titleView;
    public ImageView iconView;
    public TextView moreView;
    public TempletInfo templetInfo;
    public Context context;
    public long lastClickTime = 0;
    public LinearLayout vipLayout;
    public TextView vipTitleView;

    public SjMoreTitleView(Context context, StoreTempletController presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initDefaults();
        initListener();
    }

    /**
     * position and totalCount are not used here, and templetInfo must not be null. Both title
     * views get the same text because only one of them is visible, and initView picks that one
     * once.
     */
    public void bindData(TempletInfo templetInfo, int position, int totalCount) {
        this.templetInfo = templetInfo;
        titleView.setText(removeWhitespace(templetInfo.title));

        vipTitleView.setText(removeWhitespace(templetInfo.title));
        // Only style8 and style7 get a leading dot. For any other style no compound drawable is
        // set here, so a drawable already on titleView stays in place.
        if (TextUtils.equals(StyleConfig.getStyle(), "style8")) {
            Resources res = context.getResources();
            Drawable icon = res.getDrawable(R.drawable.shape_blue_dot_style8);
            // setCompoundDrawables draws each drawable using its own bounds, so the bounds are set
            // to the drawable's minimum size first.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            titleView.setCompoundDrawables(icon, null, null, null);
        } else if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
            Resources res = context.getResources();
            Drawable icon = res.getDrawable(R.drawable.shape_green_dot_style7);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            titleView.setCompoundDrawables(icon, null, null, null);
        }

        if (templetInfo.action != null) {
            iconView.setVisibility(VISIBLE);
            // If the action title is empty, moreView keeps its previous text but is still made
            // visible.
            if (!TextUtils.isEmpty(templetInfo.action.title)) {
                moreView.setText(templetInfo.action.title);
            }
            moreView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
            moreView.setVisibility(GONE);
        }

    }

    public final void initView() {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParam);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_sj_moretitle, this);
        titleView = convertView.findViewById(R.id.textview_title);
        ChineseInitialUtils.applyChineseFont(titleView);
        iconView = convertView.findViewById(R.id.imageview);
        moreView = convertView.findViewById(R.id.text_more);
        vipLayout = convertView.findViewById(R.id.linearlayout_vip);
        vipTitleView = convertView.findViewById(R.id.textview_viptitle);
        ChineseInitialUtils.applyChineseFont(vipTitleView);

        // The choice is made once at construction; bindData never switches between the plain title
        // and the VIP title.
        String mPageKey = presenter.getPageKey();
        if (!TextUtils.isEmpty(mPageKey) && "10".equals(mPageKey)) {
            titleView.setVisibility(GONE);
            vipLayout.setVisibility(VISIBLE);
        } else {
            vipLayout.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * 去除掉字符串中的空格、回车、换行符、制表符
     *
     * @param str 需要替换字符串。
     * @return 替换结果
     */
    public String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // Null gives an empty string; otherwise every whitespace character is removed, e.g. "A
            // B\tC" becomes "ABC".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Only accepted taps update lastClickTime, so rapid extra taps do not extend the
                // 500 ms window.
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        presenter.dispatchActionType(templetInfo.action, templetInfo.title, "");
                    }

                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initDefaults() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 48 dp whatever the content or the parent asks for, while
        // the width spec passes through unchanged.
        int height = DensityUtils.dipToPx(context, 48);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
