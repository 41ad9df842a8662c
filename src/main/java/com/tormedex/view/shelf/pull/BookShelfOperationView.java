/*
 * A shelf pull-down header that inflates one of two layouts, chosen by StyleConfig.getStyle(). It
 * shows a reading duration and a sign or VIP label, both taken from DeviceUtils3. Clicks on the
 * time views open the read-time page, and a click on the sign label opens the sign page. Ad-free
 * users get no action from the time views and a toast instead of the sign page. PullView drives
 * onScroll, which shifts the activity image and the sign layout through applyTranslation.
 */
package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookShelfOperation;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.StyleConfig;

import app.ui.ToastHelper;

import router.ActionRouter;

/**
 * 书架下拉页面
 */
public class BookShelfOperationView extends BaseHeaderView implements View.OnClickListener {

    /**
     * These are assigned in initView, which the base constructor calls. They have no initializers,
     * so those assignments survive the subclass's own field initialization.
     */
    public TextView timeView;
    public TextView signStatusView;
    public ImageView activityImage;
    public RelativeLayout signLayout;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public BookShelfOperationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScroll(int scrollY, boolean pullUp) {
        super.onScroll(scrollY, pullUp);
        // With ratio 0 the result is always 0. For example, scrollY 300 and height 500 give (300 -
        // 500) * 0 = 0, so both views stay where the layout put them.
        this.applyTranslation(activityImage, scrollY, 0f);
        this.applyTranslation(signLayout, scrollY, 0f);
    }

    @Override
    public void bindListeners() {
        // The base constructor has already run initView, so timeView and signStatusView are set.
        // R.id.textview_has_read must exist in both layouts, or this call fails on a null view.
        findViewById(R.id.textview_has_read).setOnClickListener(this);
        timeView.setOnClickListener(this);
        signStatusView.setOnClickListener(this);
    }

    /**
     * 处理签到状态
     *
     * @param operation 数据
     * @param isRefresh 是否刷新
     */
    public void handleSign(BookShelfOperation operation, boolean isRefresh) {
        // A null operation changes nothing. A refresh call (isRefresh true) also leaves the stored
        // sign state untouched.
        if (operation == null) {
            return;
        }
        if (!isRefresh) {
            DeviceUtils3.updateVipStateWithDays(operation.isSign(), operation.sign_days);
        }
    }

    /**
     * The translation is (scrollY - measured height) * ratio. For example, ratio 0.5, scrollY 200
     * and height 600 give -200, lifting the view 200px. A null view is skipped.
     */
    public final void applyTranslation(View view, int scrollY, float ratio) {
        if (view == null) {
            return;
        }
        float translation = (scrollY - getMeasuredHeight()) * ratio;
        view.setTranslationY(translation);
    }

    /**
     * 更新时长文字
     */
    public void updateTimeText() {
        // The text reflects DeviceUtils3 at the moment of the call. initData calls this once at
        // construction, and later changes show only if it is called again.
        timeView.setText(DeviceUtils3.getDurationMinutesOrZero());
    }

    /**
     * 更新签到文字
     */
    public void updateSignText() {
        signStatusView.setText(DeviceUtils3.getVipTag(getContext()));
    }

    @Override
    public void initData() {
        updateTimeText();
        updateSignText();
    }

    @Override
    public void initView() {
        // Passing attachToRoot true adds the inflated views directly as children of this header.
        if (TextUtils.equals("style11", StyleConfig.getStyle())) {
            LayoutInflater.from(getContext()).inflate(R.layout.dz_view_shelf_operation_style11, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.dz_view_shelf_operation, this, true);
        }
        // These ids are looked up in whichever layout was inflated, so both layouts need to
        // provide them for the fields to be non-null.
        timeView = findViewById(R.id.textview_time);
        signStatusView = findViewById(R.id.tv_sign_status);
        activityImage = findViewById(R.id.imageView_activity);
        signLayout = findViewById(R.id.re_read_sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_has_read:
            case R.id.textview_time:
            case R.id.textview_time2:
                // All three time ids share this branch, and nothing happens for ad-free users.
                if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                    ActionRouter.getInstance().openReadTimePage(getContext());
                }
                break;
            case R.id.tv_sign_status:
                // Ad-free users see a toast. Everyone else is routed to the sign page with the
                // fixed arguments shown.
                if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                    // A non-empty AppState.adFreeUserTip replaces the string resource as the
                    // toast text.
                    String adFreeDeviceTip = AppState.adFreeUserTip;
                    if (TextUtils.isEmpty(adFreeDeviceTip)) {
                        adFreeDeviceTip = getContext().getString(R.string.str_ad_free_user_tip);
                    }
                    ToastHelper.showShortToast(adFreeDeviceTip);
                } else {
                    ActionRouter.getInstance().openSignPage("sj", "书架", getContext());
                }
                break;
            default:
                break;
        }
    }
}
