package com.tormedex.dialog;

import android.app.Activity;
import android.view.View;

import com.dianzhong.dxks01.R;

import app.common.ExitManager;

/**
 * The app's common two-button prompt. The type chosen by the caller sets the texts:
 * 3 exit the app, 8 another account signs in, 12 comic download and 13 audio play on a
 * mobile network.
 */
public class DialogCommonWithButton extends CustomDialogNew {

    public static final int TYPE_EXIT_APP = 3;
    public static final int TYPE_ACCOUNT_CONFLICT = 8;
    public static final int TYPE_COMIC_DOWNLOAD_NO_WIFI = 12;
    public static final int TYPE_AUDIO_NO_WIFI = 13;

    public final Activity activity;
    public final int dialogType;

    public DialogCommonWithButton(Activity activity, int dialogType) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        this.dialogType = dialogType;
        setContentView(R.layout.dialog_common_with_button);
        setProperty(1, 0);
        applyType();
    }

    private void applyType() {
        switch (dialogType) {
            case TYPE_EXIT_APP:
                setTitle("");
                setContent("确定要退出吗？");
                setConfirmText("退出");
                setCancelText("再看看");
                break;
            case TYPE_ACCOUNT_CONFLICT:
                setTitle("提示");
                setConfirmText("确定");
                setCancelText("取消");
                break;
            case TYPE_COMIC_DOWNLOAD_NO_WIFI:
                setTitle("下载提示");
                setContent("当前为非WiFi网络，继续下载将消耗流量，是否继续？");
                setConfirmText("继续下载");
                setCancelText("取消");
                break;
            case TYPE_AUDIO_NO_WIFI:
                setTitle("");
                setContent("当前为非WiFi网络，继续播放将消耗流量，是否继续？");
                setConfirmText("继续播放");
                setCancelText("取消");
                break;
            default:
                break;
        }
    }

    /**
     * Button style: 1 shows both buttons, 2 only the confirm button.
     */
    public void setType(int type) {
        if (cancelView != null) {
            cancelView.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /** Tells the user that the account that signed in is another one than the stored user. */
    public void showAcountLoginRemind(String userId) {
        setContent("您登录的账号（ID：" + userId + "）与当前账号不一致，确定切换到该账号吗？");
        show();
    }

    @Override
    protected void onConfirm() {
        if (dialogType == TYPE_EXIT_APP) {
            ExitManager.getInstance().exitApp(activity);
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.textview_title);
        contentView = findViewById(R.id.textview_show_center_tips);
        confirmView = findViewById(R.id.button_right);
        cancelView = findViewById(R.id.button_left);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
