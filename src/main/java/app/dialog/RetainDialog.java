/*
 * Bottom-sheet prompt that shows a retain strategy supplied by OrderRetainManager, with animated
 * entry and exit. The constructor stores the activity, strategy, book id, source and retainType,
 * hides the system bars, and sets the window to a full-width bottom panel. initView and initData
 * choose which views are visible and which backgrounds they use, then hand the top area's icon and
 * text to OrderRetainManager.bindRetainView. dismiss plays an exit animation on layoutRoot and
 * removes the window only when that animation ends.
 */
package app.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.service.OrderRetainManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AnimationUtils2;
import app.core.BaseDialog;

/** 阅读器退一下弹窗 * */
public class RetainDialog extends BaseDialog implements View.OnClickListener {

    public Activity activity;
    public OrderRetainManager.RetainStrategyInfo strategyInfo;
    public String bookId;
    public String retainSource;
    /**
     * The code branches on 1 and 2. Any other value leaves bottomActionButton in its layout
     * default with no click listener, and binds the view with "dialog_reader_exit".
     */
    public int retainType = 2;

    public RelativeLayout layoutRoot;
    public LinearLayout bottomLayout;
    public ImageView closeButton;

    public ViewGroup topActionContainer;
    public ViewGroup bottomActionButton;

    public RetainDialog(Activity activity, OrderRetainManager.RetainStrategyInfo strategyInfo, String bookId, String retainSource, int retainType) {
        super(activity, R.style.dialog_bottom_in_out);
        this.activity = activity;
        this.retainType = retainType;
        this.strategyInfo = strategyInfo;
        this.bookId = bookId;
        this.retainSource = retainSource;

        hideSystemUi();

        setContentView(R.layout.dialog_reader_retain);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_in_out);
        }

        // Back presses and outside taps are both disabled. The ways to close it shown here are the
        // close button and the bottom action.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Static hop used by the exit-animation listener to reach the superclass dismiss. Calling
     * dismiss() there would start the exit animation again.
     */
    public static void dismissAfterAnimation(RetainDialog dia) {
        dia.dismissDirectly();
    }

    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        // 系统栏状态变化后重新隐藏系统栏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the system bar visibility changes, this reapplies a fixed flag set
                // chosen by API level, so the bars are hidden again.
                int uiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5894 : 1799;
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        });
    }

    public final void bindStrategyView() {
        ImageView icon = topActionContainer.findViewById(R.id.iv_icon);
        TextView tvContent = topActionContainer.findViewById(R.id.tv_content);

        // bookId is passed as the behaviour argument. descId is the start chapter id the manager
        // returns for this book and retain source.
        String behaviour = bookId;
        String descId = OrderRetainManager.getInstance().getStartChapterId(bookId, retainSource);
        OrderRetainManager.getInstance().bindRetainView(activity, icon, tvContent, behaviour, descId, strategyInfo, retainType == 1 ? "dialog_recharge_back" : "dialog_reader_exit");
    }

    /**
     * Skips the animated override and removes the window directly.
     */
    public final void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path in this class goes through this override, so layoutRoot always animates
        // out first. The window is removed only in onAnimationEnd; if that callback never fires,
        // the dialog stays on screen.
        AnimationUtils2.startExitAnimation(layoutRoot, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAfterAnimation(RetainDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initData() {
        // A null strategy keeps the layout's default backgrounds and skips binding. showType "1"
        // uses the sign background. Any other value uses the video background, and also highlights
        // the top container when isMaxLimit() is true.
        if (strategyInfo != null) {
            if (TextUtils.equals("1", strategyInfo.showType)) {
                bottomLayout.setBackgroundResource(R.drawable.bg_dialog_reader_retain_sign);
            } else {
                bottomLayout.setBackgroundResource(R.drawable.bg_dialog_reader_retain_video);
                if (strategyInfo.isMaxLimit()) {
                    topActionContainer.setBackgroundResource(R.drawable.shape_rectangle_ffe8d3b1_20);
                }
            }

            bindStrategyView();

        }

    }

    @Override
    public void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        bottomLayout = findViewById(R.id.ll_bottom);
        closeButton = findViewById(R.id.iv_close);

        TextView titleTxt = findViewById(R.id.tv_title);

        topActionContainer = findViewById(R.id.actionBtnTop);
        bottomActionButton = findViewById(R.id.actionBtnBottom);
        if (retainType == 1) {
            bottomActionButton.setVisibility(View.GONE);
        } else if (retainType == 2) {
            bottomActionButton.setVisibility(View.VISIBLE);
            bottomActionButton.setOnClickListener(this);
        }

    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch starts the exit animation and then calls the manager at once, without
        // waiting for the animation to finish. A close tap with retainType 1 notifies the manager
        // of nothing.
        if (v == closeButton) {
            dismiss();
            if (retainType == 2) {
                OrderRetainManager.getInstance().onCloseClick();
            }
        } else if (v == bottomActionButton) {
            dismiss();
            OrderRetainManager.getInstance().showRechargeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // The manager is notified before the enter animation starts and before super.show adds the
        // window.
        OrderRetainManager.getInstance().onDialogShow();

        AnimationUtils2.startEnterAnimation(layoutRoot, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        super.show();
    }
}
