/*
 * Shows a centred dialog that explains why one of three permissions is requested and reports the
 * user's answer. The constructor sizes the window to 90% of the screen width, and the caller picks
 * the wording through updateContent. A tap on either button closes the dialog and then calls the
 * matching PermissionListener method. Cancel and the back key are both blocked, so the two buttons
 * are the only way to close it.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DeviceUtils3;
import app.core.BaseDialog;

public class PermissionExplainDialog extends BaseDialog implements View.OnClickListener {

    public Activity activity;
    public ImageView imageTitle;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public Button btnRefuse;
    public Button btnAgree;

    public PermissionListener listener;


    public PermissionExplainDialog(Activity context) {
        super(context, R.style.dialog_normal_dim_amount_6);
        activity = context;
        setContentView(R.layout.dialog_permission_explain);
        Window result = getWindow();
        WindowManager.LayoutParams layoutParams;
        if (result != null) {
            layoutParams = result.getAttributes();
            // Width is 0.9 of the screen width truncated to int, e.g. a 1080 px wide screen gives
            // 972 px.
            layoutParams.width = (int) (0.9 * DeviceUtils3.getScreenWidth(activity));
            result.setAttributes(layoutParams);
            result.setGravity(Gravity.CENTER);
            result.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // Together with the empty onBackPressed, this means neither back nor an outside tap closes
        // the dialog.
        setCancelable(false);
    }

    public void setPermissionListener(PermissionListener listener) {
        this.listener = listener;
    }


    /**
     * Reads the views found in initView, so initView must have run first. Any type other than 1, 2
     * or 3 leaves both texts empty and shows the phone icon; type 3 reuses the storage icon.
     */
    public void updateContent(int type) {
        String titleStr = "";
        String subTitleStr = "";
        int resId = R.drawable.ic_dialog_phone;
        // 1：电话权限，2：存储，3：计步传感器
        if (type == 1) {
            titleStr = "电话权限申请说明";
            subTitleStr = "为了识别手机设备，用于生成您的账户及统计、账户安全风控。";
            resId = R.drawable.ic_dialog_phone;
        } else if (type == 2) {
            titleStr = "存储权限申请说明";
            subTitleStr = "用于导入书籍、语音听书、反馈上传图片、清理缓存功能。";
            resId = R.drawable.ic_dialog_file;
        } else if (type == 3) {
            titleStr = "计步传感器权限申请说明";
            subTitleStr = "用于读取运动步数、兑换奖励。";
            resId = R.drawable.ic_dialog_file;
        }
        imageTitle.setImageResource(resId);
        tvTitle.setText(titleStr);
        tvSubTitle.setText(subTitleStr);

    }

    @Override
    public void initView() {
        imageTitle = (ImageView) findViewById(R.id.image_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnAgree = (Button) findViewById(R.id.btn_agree);
    }


    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        btnRefuse.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View clickView) {
        if (clickView != null) {
            int i = clickView.getId();
            if (i == R.id.btn_agree) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            } else if (i == R.id.btn_refuse) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    public interface PermissionListener {
        void onRefuse();

        void onAgree();
    }
}
