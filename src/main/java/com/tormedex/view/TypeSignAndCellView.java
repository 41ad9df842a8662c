/*
 * Shows, on the category page, either a gift cell built from stored recharge data or a sign-in
 * entry, with exactly one of them visible after each refresh. Construction inflates the layout,
 * caches the child views and wires the sign-in click. Then refresh reads the stored JSON to decide
 * which of the two to show. While the sign-in entry is visible, playShowAnimation plays a
 * two-stage reveal and reschedules itself through AnimHandler every 5 seconds. The loop stops when
 * the entry is hidden or the view leaves the window, where the pending message is removed.
 */
package com.tormedex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChineseInitialUtils;

import app.ui.ToastHelper;

import router.ActionRouter;

import org.json.JSONObject;

/**
 * 分类页的签到入口与礼包位
 */
public class TypeSignAndCellView extends FrameLayout implements View.OnClickListener {

    public TextView signText;
    public ImageView signImage;
    public RelativeLayout signLayout;
    public GiftCellView giftCellView;
    /**
     * Delivers message 0, which restarts playShowAnimation. It is created in initViews, so it
     * exists before playShowAnimation or onDetachedFromWindow can use it.
     */
    public AnimHandler handler;

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public TypeSignAndCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initViews() {
        // Inflates into this view itself, so the ids below are looked up among the newly added
        // children; the custom font is applied only to the sign-in label.
        LayoutInflater.from(getContext()).inflate(R.layout.view_sign_and_cell, this);
        signLayout = (RelativeLayout) findViewById(R.id.ll_type_sign);
        giftCellView = (GiftCellView) findViewById(R.id.iv_top_gift);
        signImage = (ImageView) findViewById(R.id.imageview_signin);
        signText = (TextView) findViewById(R.id.textview_signin);
        ChineseInitialUtils.applyChineseFont(signText);
        handler = new AnimHandler();
    }

    public void refresh() {
        loadCellData();
    }

    public void loadCellData() {
        // The stored JSON is read and parsed on every refresh rather than cached. An empty string,
        // a parse failure or a missing classified bean all leave cellRechargeBean null, which
        // falls through to the sign-in branch.
        String makeUp231Json = AppPrefs.getInstance().get231Data();
        CellRechargeBean cellRechargeBean = null;
        if (!TextUtils.isEmpty(makeUp231Json)) {
            try {
                MakeUp231BeanInfo makeUp231BeanInfo = new MakeUp231BeanInfo()
                        .parseJSON(new JSONObject(makeUp231Json));
                cellRechargeBean = makeUp231BeanInfo.mClassifiedCellRechargeBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The gift cell needs both a user who is not ad-free and parsed data. For example, an
        // ad-free user with valid data still sees the sign-in entry.
        boolean isOpenAd = !AppPrefs.getInstance().isAdFreeUser();
        if (isOpenAd && cellRechargeBean != null) {
            giftCellView.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            // Tags the category page as the source with the same "fl" code and "分类" label that
            // onClick passes to openSignIn.
            giftCellView.bindData(cellRechargeBean, "fl", "fl", "分类");
        } else {
            giftCellView.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
        }

    }

    public void bindClick() {
        signLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type_sign:
                // Ad-free users get a toast instead of the sign-in page. A non-empty
                // AppState.adFreeUserTip is shown in place of the tip string.
                if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                    String adFreeUserTip = AppState.adFreeUserTip;
                    ToastHelper.showShortToast(TextUtils.isEmpty(adFreeUserTip) ? getContext().getResources().getString(R.string.str_ad_free_user_tip) : adFreeUserTip);
                } else {
                    ActionRouter.getInstance().openSignIn("fl", "分类", getContext());
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids other than the sign-in layout.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued replay so the 5 s loop stops once detached; animators already running
        // are not cancelled here.
        handler.removeMessages(0);
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 样式
     */
    public TypeSignAndCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // signLayout must be inflated before bindClick attaches the listener to it.
        initViews();
        bindClick();
    }

    /**
     * 播放动画
     */
    public void playShowAnimation() {
        // This early return is also how the replay loop ends, because no new message is queued
        // while the entry is hidden.
        if (signLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Posted so the body runs after pending layout, when the measured height of signText used
        // below is available.
        signLayout.post(new Runnable() {
            @Override
            public void run() {
                signText.setVisibility(View.GONE);
                // With the pivot at the top, the icon grows downward from its upper edge as scaleY
                // runs from 0 to 1 over 500 ms.
                signImage.setPivotY(0);
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(signImage, "scaleY", 0.0F, 1.0F);
                translationAnimator.setDuration(500);
                translationAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The label starts one full height above its place, e.g. at -40 px for a
                        // 40 px label, and slides down while scaling from 0.4 and fading in over
                        // 800 ms. It becomes visible only when this set starts, after the icon
                        // stage ends.
                        int h = signText.getMeasuredHeight();
                        ObjectAnimator moveUp = ObjectAnimator.ofFloat(signText, "translationY", (-h), 0);
                        ObjectAnimator scaley = ObjectAnimator.ofFloat(signText, "scaleY", 0.4F, 1.0F);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(signText, "alpha", 0.0F, 1.0F);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(800);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                signText.setVisibility(View.VISIBLE);
                            }
                        });
                        animatorSet.play(moveUp).with(scaley).with(alpha);
                        animatorSet.start();
                    }
                });
                translationAnimator.start();
                // Queued when the icon stage begins, so replays are spaced 5 s apart from start to
                // start, and the 1.3 s of animation fits inside that gap.
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * view; every message it receives calls playShowAnimation.
     */
    public class AnimHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playShowAnimation();
        }
    }
}
