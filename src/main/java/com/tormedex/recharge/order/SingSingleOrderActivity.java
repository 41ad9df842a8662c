/*
 * Shows a single-chapter order panel from the layout and lets a SingleOrderPresenterImpl drive
 * loading and payment. initData and onNewIntent create the presenter and call showLoading and
 * dismissDialog. They call showNoNetPage and showEmptyPage only when params are present. initView
 * slides orderChapterView in after layout. Back presses and finishWithParam(true) slide it out and
 * then finish without the system transition. Event codes 30029 and 410021 update isUserIdUpdate or
 * resume the panel.
 */
package com.tormedex.recharge.order;

import app.presenter.PayView;
import app.presenter.SingleOrderPresenterImpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.event.EventMessage;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.view.recharge.OrderChapterView;
import com.dzorder.netbean.PaySingleOrderBeanInfo;


import app.view.SingleOrderView;

import navigation.ActivityNavigator;

/**
 Activity: SingleOrder
 * */
public class SingSingleOrderActivity extends ActivityNavigator implements SingleOrderView {

    public static final String TAG = "SingleOrderActivity";

    private PayView mPresenter;

    /**
     * Comes from the layout in initView, so it is never null after initView. Several methods still
     * null-check it.
     */
    private OrderChapterView orderChapterView;

    private RelativeLayout relativeLayoutRoot;

    /**
     * Set only by an event carrying this class's TAG and code 30029, and never reset in the shown
     * code.
     */
    private boolean isUserIdUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_recharge_single_singorder);

    }

    @Override
    public void initData() {
        mPresenter = new SingleOrderPresenterImpl(this);
        mPresenter.showLoading();
        mPresenter.dismissDialog();
        // Unlike the lot page, missing params do not finish the activity. They only skip the two
        // follow-up presenter calls, so the page stays open with whatever showLoading set up.
        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.showNoNetPage();
            mPresenter.showEmptyPage();
        }
    }

    @Override
    public void initView() {
        orderChapterView = findViewById(R.id.orderChapterView);
        relativeLayoutRoot = findViewById(R.id.relate_root);
        // Waits for layout before starting the slide-in. The panel becomes visible in
        // onAnimationStart.
        orderChapterView.post(new Runnable() {
            @Override
            public void run() {

                final Animation animationShow =
                        AnimationUtils.loadAnimation(SingSingleOrderActivity.this.getContext(), R.anim.push_bottom_in);
                animationShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderChapterView.getVisibility() != View.VISIBLE) {
                            orderChapterView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                orderChapterView.startAnimation(animationShow);

            }
        });

    }

    @Override
    public void setListener() {
    }

    @Override
    public void onBackPressed() {

        final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        // Keeps the panel off-screen after the slide-out until the activity actually finishes.
        animationShow.setFillAfter(true);

        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
                // Reports code 2 to the presenter and then closes the page itself. The lot page
                // instead leaves closing to its presenter.
                mPresenter.showMessage(2, "订购SYSTEM_BACK");
                finshNoSystemAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Stops any running slide-in first, so the slide-out is not overridden.
        orderChapterView.clearAnimation();
        orderChapterView.startAnimation(animationShow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three calls repeat on every resume.
        mPresenter.onPayCancel();
        mPresenter.finishActivity();
        mPresenter.showPayStart();

        // The loading view is hidden only when the 30029 event has arrived and the presenter
        // reports isLoggedIn.
        if (isUserIdUpdate) {
            if (mPresenter.isLoggedIn()) {
                mPresenter.hideLoading();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The retain manager and presenter are released, and panel views freed, before
        // super.onDestroy runs.
        OrderRetainManager.getInstance().clearOrderActivity();
        mPresenter.onDestroy();
        if (orderChapterView != null) {
            orderChapterView.releaseViews();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        int requestCode = eventMessage.getRequestCode();
        String type = eventMessage.getType();
        if (TAG.equals(type)) {
            if (requestCode == 30029) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isUserIdUpdate = true;
                }
            }
        } else {
            // Any event whose type differs from TAG, including a null type, resumes the panel when
            // its code is 410021.
            if (requestCode == 410021) {
                if (orderChapterView != null) {
                    orderChapterView.resumeSingleView();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dissMissDialog();
        // A new presenter replaces the old one without calling onDestroy on the old instance. The
        // setup then runs as in initData.
        mPresenter = new SingleOrderPresenterImpl(this);
        mPresenter.showLoading();
        mPresenter.dismissDialog();
        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.showNoNetPage();
            mPresenter.showEmptyPage();
        }
    }

    public void gotoBookStore() {
        if (mPresenter != null) {
            // The presenter gets a result with code 1 before the store page opens. A null
            // presenter only skips that report.
            mPresenter.showPayResult(1, "界面返回键取消", true, false, false);
        }
        CommonStorePageActivity.launch(this, "", "", "书城");
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void finishWithParam(boolean isAnimator) {
        // With true, the panel slides out and the page closes without the system transition. With
        // false, it closes immediately through finishNoAnim.
        if (isAnimator) {
            final Animation animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            animationShow.setFillAfter(true);

            animationShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    relativeLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    finshNoSystemAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            orderChapterView.clearAnimation();
            orderChapterView.startAnimation(animationShow);
        } else {
            finishNoAnim();
        }
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void setViewOrderInfo(PaySingleOrderBeanInfo data, boolean isYueXiang) {
        // A null order is ignored and the panel keeps its previous contents.
        if (data == null) {
            return;
        }
        orderChapterView.bindOrder(data, true);
    }

    public void onTaskInfoBack() {
        // Refreshes the panel only when it exists.
        if (orderChapterView != null) {
            orderChapterView.refresh();
        }
    }

    /**
     * presenter
     *
     * @return return presenter
     */
    public PayView getPresenter() {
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
}
