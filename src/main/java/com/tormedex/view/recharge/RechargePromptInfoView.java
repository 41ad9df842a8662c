package com.tormedex.view.recharge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChannelUtils;
import app.common.DensityUtils;
import app.common.StyledText;

import navigation.ActivityNavigator;

import app.util.ArrayUtils;

public class RechargePromptInfoView extends LinearLayout implements View.OnClickListener {

    public TextView infoLine3Text;
    public TextView infoLine5Text;
    public TextView infoLine7Text;
    public TextView infoLine9Text;

    public LinearLayout promptLayout;

    public ImageView arrowIcon;
    public TextView applyText;
    /**
     * These bracketed titles are both the displayed link text and the keys that PolicySpan
     * compares to pick a page, so changing one changes both.
     */
    public String userAgreementTitle = "《用户协议》";
    public String privacyPolicyTitle = "《隐私政策》";

    /**
     * When true, initView hides the arrow and the apply label and makes the prompt layout visible.
     */
    public boolean simpleMode = false;

    /**
     * Opens the user agreement or privacy policy page for the clicked title.
     */
    public class PolicySpan extends ClickableSpan {
        public String title;

        public PolicySpan(String title) {
            this.title = title;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            if (TextUtils.equals(userAgreementTitle, title)) {
                String url = AppPrefs.initWithContext(context).getAgreementUrl();
                // Each parameter is URL-encoded as UTF-8, and the time parameter adds the current
                // milliseconds. If anything throws, the error is logged and the page still opens
                // with whatever parameters were appended before the failure.
                try {
                    url = ArrayUtils.appendUrlParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "company", URLEncoder.encode(ChannelUtils.getCompanyName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "companyl", URLEncoder.encode(ChannelUtils.getCompanyLongName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "time", "" + System.currentTimeMillis());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, url, "用户协议", RechargeListActivity.class.getName());
                ActivityNavigator.showActivity(context);
            } else if (TextUtils.equals(privacyPolicyTitle, title)) {
                String url = AppPrefs.initWithContext(context).getPrivacyUrl();
                try {
                    url = ArrayUtils.appendUrlParam(url, "appname", URLEncoder.encode(AppState.getAppName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "company", URLEncoder.encode(ChannelUtils.getCompanyName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "companyl", URLEncoder.encode(ChannelUtils.getCompanyLongName(context), "utf-8"));
                    url = ArrayUtils.appendUrlParam(url, "time", "" + System.currentTimeMillis());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                CenterDetailActivity.show(context, url, "隐私政策", RechargeListActivity.class.getName());
                ActivityNavigator.showActivity(context);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the default link underline; the link color comes from the
            // ForegroundColorSpan set in setLinkSpan.
            ds.setUnderlineText(false);
        }
    }

    public Context context;

    public RechargePromptInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.RechargePromptInfoView, 0, 0);
        // Index 0 is the first attribute of the styleable. The array is recycled right after
        // reading so the TypedArray can be reused by later callers.
        simpleMode = typedArray.getBoolean(0, false);
        typedArray.recycle();

        initView();
        initData();
        setListener();
    }

    /**
     * Applies link styling for both titles to the same SpannableString; each title must appear in
     * text.
     */
    public final CharSequence linkify(String text) {
        SpannableString string = new SpannableString(text);
        setLinkSpan(string, text, userAgreementTitle);
        setLinkSpan(string, text, privacyPolicyTitle);
        return string;
    }

    public final void fillTexts() {
        // Accent color used for the user ID and the phone number.
        int color = getResources().getColor(R.color.dz_recharge_color_ff7775ca);
        StyledText styledText = new StyledText("3.若是充值后看点长时间无变化，请记录您的用户ID：");
        styledText.appendColorText(AppPrefs.initWithContext(context).getUserId(), color);
        styledText.appendText("后致电客服");
        infoLine3Text.setText(styledText);

        String infoLine5 = AppPrefs.initWithContext(context).getString("sp.dz.recharge.tip.info");
        if (!TextUtils.isEmpty(infoLine5)) {
            infoLine5Text.setText("5." + infoLine5);
        }

        String infoLine7 = "7. 点击充值即表示您已阅读并同意" + userAgreementTitle + "和" + privacyPolicyTitle;
        infoLine7Text.setText(linkify(infoLine7));
        // LinkMovementMethod is required for the PolicySpan clicks to fire on this TextView.
        infoLine7Text.setMovementMethod(LinkMovementMethod.getInstance());

        String qqNum = AppPrefs.getInstance().getContactPhoneQz();
        String phoneNum = AppPrefs.getInstance().getContactPhone();

        styledText.clear();
        styledText.appendText("9." + qqNum + " ");
        styledText.appendColorText(phoneNum, color);
        infoLine9Text.setText(styledText);
    }

    public final void setLinkSpan(SpannableString string, String text, String linkText) {
        int end = text.indexOf(linkText);
        int length = linkText.length();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#8CB6F4"));
        BackgroundColorSpan bgSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
        PolicySpan policySpan = new PolicySpan(linkText);
        string.setSpan(span, end, end + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(bgSpan, end, end + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a title
        // would not take the link style.
        string.setSpan(policySpan, end, end + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void initData() {
        fillTexts();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_recharge_info, this);
        int padding = DensityUtils.dip2px(context, 15);
        setPadding(padding, 0, padding, 0);
        infoLine3Text = view.findViewById(R.id.textview_info3);
        infoLine5Text = view.findViewById(R.id.textview_info5);
        infoLine7Text = view.findViewById(R.id.textview_info7);
        infoLine9Text = view.findViewById(R.id.textview_info9);

        promptLayout = view.findViewById(R.id.linearlayout_prompt);
        arrowIcon = view.findViewById(R.id.imageview_jt);
        applyText = view.findViewById(R.id.textview_sq);
        RelativeLayout relativeLayout = view.findViewById(R.id.relative_rechargeinfo);

        if (simpleMode) {
            if (arrowIcon.getVisibility() != View.GONE) {
                arrowIcon.setVisibility(View.GONE);
            }
            if (applyText.getVisibility() != View.GONE) {
                applyText.setVisibility(View.GONE);
            }
            if (promptLayout.getVisibility() != View.VISIBLE) {
                promptLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics helper; no other action is taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
