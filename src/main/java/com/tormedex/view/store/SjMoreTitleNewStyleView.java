/*
 * Store section header row that shows a title and, when the section has an action, a "more" row; a
 * tap anywhere on the header passes the section's action to the StoreTempletController. The
 * constructor stores context and presenter before initView, because initView inflates the layout
 * with context. bindData fills the views from a TempletInfo and keeps it for the click handler.
 * The click handler ignores taps that come within 500 ms of the last accepted one.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.DensityUtils;

public class SjMoreTitleNewStyleView extends RelativeLayout {
    public StoreTempletController presenter;
    public TextView titleView;
    public TextView moreView;
    public LinearLayout moreLayout;
    public TempletInfo templetInfo;
    public Context context;
    public long lastClickTime = 0;

    public SjMoreTitleNewStyleView(Context context, StoreTempletController presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initDefaults();
        initListener();
    }

    /**
     * templetInfo must not be null. Its title is shown with all whitespace stripped, e.g. " New
     * Books\n" becomes "NewBooks".
     */
    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        titleView.setText(removeWhitespace(templetInfo.title));

        TempletActionInfo templetActionInfo = templetInfo.action;
        if (templetActionInfo != null) {
            // If the action title is empty, the more view keeps whatever text it already held,
            // from the layout or an earlier bind, and the more row is still shown.
            if (!TextUtils.isEmpty(templetActionInfo.title)) {
                moreView.setText(templetInfo.action.title);
            }
            moreLayout.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(GONE);
        }
    }

    public final void initView() {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParam);

        int topPadding = DensityUtils.dipToPx(context, 16);
        int leftAndRightPadding = DensityUtils.dipToPx(context, 15);

        setPadding(leftAndRightPadding, topPadding, leftAndRightPadding, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_title_newstyle, this);
        moreView = convertView.findViewById(R.id.textview_more);
        titleView = convertView.findViewById(R.id.textview_title);
        moreLayout = convertView.findViewById(R.id.linearlayout_more);

    }

    /**
     * 去除掉字符串中的空格、回车、换行符、制表符
     * @param str 需要替换字符串。
     * @return 替换结果
     */
    public String removeWhitespace(String str) {
        // Null input gives an empty string. The \s* alternative also matches empty positions,
        // which replaceAll replaces with nothing, so the net effect is that every whitespace
        // character is removed.
        String dest = "";
        if (str != null) {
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
                // Only a tap more than 500 ms after the last accepted one dispatches the action.
                // lastClickTime is updated only in that case, so ignored taps do not push the
                // window forward. Before bindData, templetInfo is null and nothing is dispatched.
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        presenter.dispatchActionType(templetInfo.action, templetInfo.title, "");
                    }

                    lastClickTime = currentTime;
                }
                // The analytics click event is recorded for every tap, including the ones ignored
                // above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initDefaults() {
    }

}
