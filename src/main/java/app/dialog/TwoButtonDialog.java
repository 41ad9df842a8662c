/*
 * Cancelable two-button prompt with a message. showTexts applies any non-empty texts, stores the
 * ChoiceCallback and shows the dialog. Each button click closes the dialog first and then calls
 * the matching callback method; back or an outside touch closes it without any callback.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DeviceUtils3;
import app.core.BaseDialog;
import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {

    public Context context;
    public Button  leftButton;
    public Button  rightButton;
    public TextView centerTipsText;
    public ChoiceCallback callback;

    public TwoButtonDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        setContentView(R.layout.dialog_common_with_button);
        setProperty();
    }

    /**
     * Empty or null texts keep what the view already shows, either the layout default or text from
     * an earlier call. A null callback is allowed, in which case clicks only dismiss.
     */
    public void showTexts(String centertext, String rihtbutton, String leftbutton, ChoiceCallback callback) {
        if(!TextUtils.isEmpty(centertext)) {
            centerTipsText.setText(centertext);
        }

        if(!TextUtils.isEmpty(rihtbutton)) {
            rightButton.setText(rihtbutton);
        }

        if(! TextUtils.isEmpty(leftbutton)) {
            leftButton.setText(leftbutton);
        }

        this.callback = callback;
        show();
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        rightButton = (Button) findViewById(R.id.button_right);
        leftButton = (Button) findViewById(R.id.button_left);
        centerTipsText = (TextView) findViewById(R.id.textview_show_center_tips);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        // Adjusts the root layout's margins through DeviceUtils3 using the stored context.
        DeviceUtils3.adjustLayoutMargin(context, rootLayout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses before dispatching, so a callback that opens another dialog runs while this
        // one is already closing.
        dismiss();

        if(id == R.id.button_right) {
            if (callback != null) {
                callback.onRightClick();
            }
        } else if (id == R.id.button_left) {
            if (callback != null) {
                callback.onLeftClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Right and left refer to the button ids, not to the button texts.
     */
    public interface ChoiceCallback {
        void onRightClick();
        void onLeftClick();
    }
}
