/*
 * Shows a batch-order panel that slides up from the bottom of a transparent page and hands order
 * and payment decisions to a BatchRechargePresenter. initData and onNewIntent create the presenter
 * and run its setup calls. If the presenter has no params they log and finish; otherwise they call
 * loadLotOrder. The LotOrderView callbacks setSerialLotOrderInfo and setSingleLotOrderInfo lazily
 * add one of three panels to layoutRoot, bind the data and animate it in after layout. Back
 * presses animate the shown panel out and then report code 2 to the presenter. onResume re-runs
 * presenter refresh calls and uses isUserIdUpdate, which is set from an event, to decide whether
 * to hide the loading dialog.
 */
package com.tormedex.recharge.order;

import app.presenter.BatchRechargePresenter;
import app.presenter.LotOrderPayView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.event.EventMessage;
import com.tormedex.view.recharge.OrderAllChapterView;
import com.tormedex.view.recharge.OrderLotChapter2View;
import com.tormedex.view.recharge.OrderLotChapterView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import app.base.SwipeBackActivity;

import app.common.DeviceUtils3;

import app.view.LotOrderView;

import navigation.ActivityNavigator;

/**
 * Activity:LotOrderPage
 */
public class SingLotOrderPageActivity extends SwipeBackActivity implements LotOrderView {

    public static final String TAG = "LotOrderPageActivity";

    /**
     * Panel for lot orders whose styleVersion is not 1. It is null until setSerialLotOrderInfo
     * first runs, and onBackPressed checks it before orderAllChapterView.
     */
    private OrderLotChapterView orderLotChapterView;

    /**
     * Panel built by setSingleLotOrderInfo. It is null until that callback first runs.
     */
    private OrderAllChapterView orderAllChapterView;

    /**
     * Panel for styleVersion 1, sized to 65% of the real screen height.
     */
    private OrderLotChapter2View orderLotChapter2View;

    /**
     * Replaced by a new BatchRechargePresenter in onNewIntent, so callers of getPresenter may hold
     * a stale instance after a new intent.
     */
    private LotOrderPayView mPresenter;

    private RelativeLayout layoutRoot;

    /**
     * Becomes true only from an event of type "SingleOrderActivity" with request code 30029 while
     * the activity is not finishing. No shown code resets it.
     */
    private boolean isUserIdUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dz_recharge_lot_singorder);

        //保证顶部状态颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void initData() {
        mPresenter = new BatchRechargePresenter(this);

        // Turns off the SwipeBackActivity gesture, so the page is left through onBackPressed or
        // explicit finish calls.
        setSwipeBackEnable(false);

        mPresenter.showLoadingDialog();

        mPresenter.finishPage();

        mPresenter.initView();

        // Null and empty params are treated the same way: the page closes before loadLotOrder
        // runs, so no panel is ever added.
        if (mPresenter.getParams() == null || mPresenter.getParams().isEmpty()) {
            ALog.v("批量订购页面参数未获取到");
            finish();
            return;
        }

        mPresenter.loadLotOrder();

    }

    @Override
    public void initView() {
        layoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onBackPressed() {
        // Only one panel is animated. The lot panel wins over the all-chapter panel, and with
        // neither present the presenter is told at once. super.onBackPressed is never called, so
        // closing is left to the presenter.
        if (orderLotChapterView != null) {

            final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            // Keeps the panel at its slid-out position after the animation, so it does not jump
            // back into view before the presenter acts.
            animationShow.setFillAfter(true);
            animationShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    // Runs only after the slide-out ends, with code 2 and the back-press label,
                    // once the dimmed root background has been cleared.
                    mPresenter.onPayStart(2, "订购SYSTEM_BACK");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Cancels a slide-in that may still be running, so the slide-out starts from the
            // panel's current state.
            orderLotChapterView.clearAnimation();
            orderLotChapterView.startAnimation(animationShow);
        } else if (orderAllChapterView != null) {

            final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            animationShow.setFillAfter(true);
            animationShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    mPresenter.onPayStart(2, "订购SYSTEM_BACK");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            orderAllChapterView.clearAnimation();
            orderAllChapterView.startAnimation(animationShow);
        } else {
            mPresenter.onPayStart(2, "订购SYSTEM_BACK");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // These three presenter calls run on every resume, including the first one after initData.
        mPresenter.refreshOrder();
        mPresenter.showRechargeList();
        mPresenter.showErrorTip();

        // The loading dialog is hidden only when the presenter reports isPaying and the user-id
        // event has already arrived. Both conditions are needed.
        if (mPresenter.isPaying()) {
            if (isUserIdUpdate) {
                mPresenter.hideLoadingDialog();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the framework teardown, and mPresenter is not cleared.
        mPresenter.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        int requestCode = eventMessage.getRequestCode();
        String type = eventMessage.getType();
        // The event type matched here is the TAG string of SingSingleOrderActivity, so this page
        // reacts to events addressed to that class.
        if ("SingleOrderActivity".equals(type)) {
            if (requestCode == 30029) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isUserIdUpdate = true;
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent for the setup that follows. Panel fields are kept,
        // so a later callback rebinds the existing views instead of adding new ones.
        setIntent(intent);
        dissMissDialog();

        // Repeats the initData sequence with a fresh presenter but does not call
        // setSwipeBackEnable again.
        mPresenter = new BatchRechargePresenter(this);
        mPresenter.showLoadingDialog();

        mPresenter.finishPage();

        mPresenter.initView();

        if (mPresenter.getParams() == null || mPresenter.getParams().isEmpty()) {
            ALog.v("批量订购页面参数未获取到");
            finish();
            return;
        }

        mPresenter.loadLotOrder();
    }

    @Override
    public void showDataError() {
        showMessage(R.string.data_error_please_retry);
        finish();
    }

    @Override
    public void setSerialLotOrderInfo(final PayLotOrderPageBeanInfo data, boolean isYueXiang, int styleVersion) {
        // A styleVersion of exactly 1 selects the 65%-height panel. Any other value, for example 0
        // or 2, uses OrderLotChapterView.
        if (styleVersion == 1) {
            setVipVersion1View(data);
            return;
        }

        // The panel is created and added only once. It starts INVISIBLE so it does not show at its
        // final bottom position before the slide-in begins.
        if (orderLotChapterView == null) {
            orderLotChapterView = new OrderLotChapterView(this);
            orderLotChapterView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutRoot.addView(orderLotChapterView, layoutParams);
        }

        orderLotChapterView.bindData(data);
        // Posting delays the animation until the newly added view is attached and laid out.
        // onAnimationStart then makes the panel visible just as it starts moving.
        orderLotChapterView.post(new Runnable() {
            @Override
            public void run() {
                final Animation animationShow =
                        AnimationUtils.loadAnimation(SingLotOrderPageActivity.this.getContext(), R.anim.push_bottom_in);
                animationShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderLotChapterView.getVisibility() != View.VISIBLE) {
                            orderLotChapterView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                orderLotChapterView.startAnimation(animationShow);

            }
        });
    }

    @Override
    public void setSingleLotOrderInfo(PayLotOrderPageBeanInfo data, boolean isYueXiang, String chapterId) {

        // The same lazy add-once, INVISIBLE-until-animated pattern as the serial panel, but the
        // data and the chapterId are bound through bindLotOrderPage.
        if (orderAllChapterView == null) {

            orderAllChapterView = new OrderAllChapterView(this);
            orderAllChapterView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutRoot.addView(orderAllChapterView, layoutParams);
        }

        orderAllChapterView.bindLotOrderPage(data, chapterId);
        // Deferred so the slide-in runs against a measured, attached view.
        orderAllChapterView.post(new Runnable() {
            @Override
            public void run() {

                final Animation animationShow =
                        AnimationUtils.loadAnimation(SingLotOrderPageActivity.this.getContext(), R.anim.push_bottom_in);
                animationShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderAllChapterView.getVisibility() != View.VISIBLE) {
                            orderAllChapterView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                orderAllChapterView.startAnimation(animationShow);
            }
        });
    }

    @Override
    public Context getContext() {
        // Every animation here loads its resources through this context.
        return getActivity();
    }

    public LotOrderPayView getPresenter() {
        return mPresenter;
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    private void setVipVersion1View(PayLotOrderPageBeanInfo data) {

        if (orderLotChapter2View == null) {
            orderLotChapter2View = new OrderLotChapter2View(this);
            orderLotChapter2View.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils3.getRealScreenHeight(this) * 0.65));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutRoot.addView(orderLotChapter2View, layoutParams);
        }

        orderLotChapter2View.bindData(data);

        // Same deferred slide-in as the other panels, so the fixed-height panel rises from the
        // bottom edge once it is laid out.
        orderLotChapter2View.post(new Runnable() {
            @Override
            public void run() {
                final Animation animationShow =
                        AnimationUtils.loadAnimation(SingLotOrderPageActivity.this.getContext(), R.anim.push_bottom_in);
                animationShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderLotChapter2View.getVisibility() != View.VISIBLE) {
                            orderLotChapter2View.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                orderLotChapter2View.startAnimation(animationShow);

            }
        });
    }
}
