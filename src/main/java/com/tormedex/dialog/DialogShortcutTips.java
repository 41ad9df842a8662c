/*
 * Builds its layout in code instead of inflating one: a vertical white panel holds a centred
 * title, the permission hint and an orange "知道了" action, all padded by 20dp in pixels. The
 * constructor sets this panel as the content view before calling setProperty. initData lets both
 * back and a touch outside close the dialog. setListener wires only the action, which dismisses
 * the dialog and then reports the click to the analytics helper.
 */
package com.tormedex.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.core.BaseDialog;

/**
 * Shown while a book's desktop shortcut is being added: tells the user to allow the launcher
 * shortcut permission if no shortcut appears. "知道了" closes it.
 */
public class DialogShortcutTips extends BaseDialog {

    public TextView tipsView;
    public TextView okView;

    public DialogShortcutTips(Activity activity) {
        super(activity, R.style.dialog_normal);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 20dp converted for the screen density, for example 60px at density 3; half of it spaces
        // the hint and the action from the view above each.
        int pad = DensityUtils.dip2px(activity, 20);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(activity);
        titleView.setText("添加到桌面");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView);

        tipsView = new TextView(activity);
        tipsView.setText("正在为您添加桌面快捷方式。若桌面没有出现，请在系统设置中为本应用开启“创建桌面快捷方式”权限后重试。");
        tipsView.setTextColor(Color.parseColor("#666666"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the padding, for example 30px when pad is 60px, separates the hint from the title.
        tipsParams.topMargin = pad / 2;
        root.addView(tipsView, tipsParams);

        okView = new TextView(activity);
        okView.setText("知道了");
        okView.setGravity(Gravity.CENTER);
        okView.setTextColor(Color.parseColor("#FF8512"));
        okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Only top padding, so the action lines up with the panel's side padding and sits half a
        // pad below the hint.
        okView.setPadding(0, pad / 2, 0, 0);
        root.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setProperty(1, 0);
    }

    /**
     * Nothing to look up: the constructor creates the views and stores them in the fields.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setCancelable(true);
        // Unlike the layout-based dialogs, which only close on back, this one also closes on a
        // touch outside the panel.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setListener() {
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses first, then records the click through the analytics helper's
                // auto-track call; the annotation on this method belongs to that same library.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
