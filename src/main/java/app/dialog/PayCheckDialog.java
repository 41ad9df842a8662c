/*
 * A payment-check message dialog with an optional message line, an optional note line, a close
 * icon and an OK button whose label and action the caller sets. initView hides both text lines,
 * and setMessage and setNote reveal them again. All three setters return the dialog so their calls
 * can be chained. The close icon dismisses the dialog; the OK button acts only if setOkAction
 * received a listener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.BaseDialog;

public class PayCheckDialog extends BaseDialog implements View.OnClickListener {

    public TextView psView;
    public ImageView closeIcon;
    public TextView msgView;
    public Button okButton;

    public PayCheckDialog(Context context) {
        super(context, R.style.dialog_menu);
        setContentView(R.layout.dialog_pay_check);
        setProperty(1, 1);
    }

    public PayCheckDialog setMessage(String msg) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(msg);
        return this;
    }

    public PayCheckDialog setNote(String note) {
        psView.setVisibility(View.VISIBLE);
        psView.setText(note);
        return this;
    }

    public PayCheckDialog setOkAction(String text, final View.OnClickListener listener) {
        // Only an exact empty string falls back to the default label; null is passed to setText
        // unchanged.
        if ("".equals(text)) {
            okButton.setText("确定");
        } else {
            okButton.setText(text);
        }
        // With no listener the button gets its label but no click handler here. Nothing in this
        // class dismisses the dialog on OK, so a listener that wants the dialog closed must
        // dismiss it itself.
        if (listener == null) {
            return this;
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return this;
    }

    @Override
    public void initData() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        closeIcon = (ImageView) findViewById(R.id.imageView_close);
        // The title view is looked up but never stored or changed by this class.
        TextView titleView = (TextView) findViewById(R.id.textview_title);
        msgView = (TextView) findViewById(R.id.textview_msg);
        psView = (TextView) findViewById(R.id.textview_ps);
        okButton = (Button) findViewById(R.id.button_ok);

        msgView.setVisibility(View.GONE);
        psView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        closeIcon.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener; any other id reaches tracking
        // alone.
        if (v.getId() == R.id.imageView_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
