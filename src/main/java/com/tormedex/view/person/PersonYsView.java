/*
 * Provides a personal-center settings row that shows a title, a description and an optional
 * divider from XML attributes, plus an action label whose text and selected state
 * setOperTextStatus toggles. Tapping the label or the arrow opens the system app-details settings
 * screen for this package. Tapping anywhere else on the row opens CenterDetailActivity with the
 * privacy URL from AppPrefs, extended with the app name, company names and a timestamp as query
 * parameters. The constructor binds and wires the views before reading attributes, because
 * applyAttributes writes into the views that initView finds.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChannelUtils;
import app.common.DeviceUtils3;

import navigation.ActivityNavigator;

import app.util.ArrayUtils;

import app.ui.ToastHelper;

public class PersonYsView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public TextView operText;
    public TextView titleText;
    public TextView descText;
    /**
     * Time of the last privacy-page open. Settings taps return before reaching the line that sets
     * it, so they neither start nor respect-reset this window.
     */
    public long lastClickTime = 0;
    public View lineView;

    /**
     * initView has to precede applyAttributes, which writes into titleText, descText and lineView.
     */
    public PersonYsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        applyAttributes(attrs);
        initExtra();
    }

    public final void initExtra() {
    }

    public final void applyAttributes(AttributeSet attrs) {
        // With no attributes, the title, description and divider keep their values from the
        // layout.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonYsView, 0, 0);

            if (ta != null) {
                // styleable indexes: 2 title, 0 description, 1 divider line
                String title = ta.getString(2);
                titleText.setText(title);

                String desc = ta.getString(0);
                descText.setText(desc);

                // The divider defaults to visible when the attribute is absent.
                boolean isLine = ta.getBoolean(1, true);
                if (isLine) {
                    lineView.setVisibility(VISIBLE);
                } else {
                    lineView.setVisibility(GONE);
                }

                // The TypedArray is recycled only after all three values are read; any read after
                // this point would not be allowed.
                ta.recycle();
            }
        }
    }

    public final void openAppSettings() {
        // Builds a "package:" URI for this app. startActivity can throw if no activity handles it,
        // which onClick catches and reports with a toast.
        Uri packageURI = Uri.parse("package:" + DeviceUtils3.getPackageNameSafe(context));
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent);
    }

    public final void openPrivacyPage() {
        // A null context returns early, before any intent is built.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CenterDetailActivity.class);
        AppPrefs sp = AppPrefs.initWithContext(AppState.getAppContext());
        String url = sp.getPrivacyUrl();
        // Each value is URL-encoded as UTF-8 before being added. The current time in milliseconds
        // makes each opened URL different. If any step throws, the later parameters are skipped
        // and the URL built so far is still opened.
        try {
            url = ArrayUtils.putUrlParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
            url = ArrayUtils.putUrlParam(url, "company", URLEncoder.encode(ChannelUtils.getCompanyName(context), "utf-8"));
            url = ArrayUtils.putUrlParam(url, "companyl", URLEncoder.encode(ChannelUtils.getCompanyFullName(context), "utf-8"));
            url = ArrayUtils.putUrlParam(url, "time", "" + System.currentTimeMillis());
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        // CenterDetailActivity reads the page address from the "url" extra and its title from
        // "notiTitle".
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "隐私策略");
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personys, this);

        operText = (TextView) view.findViewById(R.id.textview_oper);
        titleText = (TextView) view.findViewById(R.id.textview_title);
        descText = (TextView) view.findViewById(R.id.textview_desc);
        lineView = view.findViewById(R.id.imageview_line);

        // The arrow shares the action label's case in onClick, so both open app settings.
        view.findViewById(R.id.imageview_jiantou).setOnClickListener(this);

        operText.setOnClickListener(this);
        // The row itself also uses this listener; its id falls to the default case and opens the
        // privacy page.
        setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Greater-or-equal here, so a tap exactly 500 ms after the last accepted one passes.
        if (currentTimeMillis - lastClickTime >= 500L) {
            switch (v.getId()) {
                case R.id.textview_oper:
                case R.id.imageview_jiantou:
                    // A failure to open settings shows a toast instead of crashing. This path
                    // tracks the click and returns, so lastClickTime is left unchanged.
                    try {
                        openAppSettings();
                    } catch (Exception e) {
                        ToastHelper.showShortToast("跳转权限页面失败，请稍候重试");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                default:
                    break;
            }
            // Reached for any view other than the label and the arrow. The timestamp is set after
            // the page opens, so only privacy opens are throttled.
            openPrivacyPage();
            lastClickTime = currentTimeMillis;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The label's selected flag mirrors the enabled state, so a true value sets the enabled text
     * and marks the label selected.
     */
    public void setOperTextStatus(boolean isEnabled) {
        if (isEnabled) {
            operText.setText("已开启");
            operText.setSelected(true);
        } else {
            operText.setText("未开启");
            operText.setSelected(false);
        }
    }
}
