/*
 * Shows the reward dialog. The constructor keeps every value, lets BaseDialog find the views and
 * wire the buttons through setContentView, then fills in the texts in bindContent. The action
 * button hands a tap to the AdCallback, while the close button or a finished reward dismisses the
 * dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.callback.AdCallback;
import app.core.BaseDialog;

/**
 * The reward dialog of the step, red-packet and sign pages: the message of the reward already
 * got, the offer to watch a video for more (ad adIndex of adCount) and the operation content.
 */
public class AdDialog extends BaseDialog {

    public final Activity activity;
    public final String userId;
    public final int adIndex;
    public final int adCount;
    public final String adCode;
    public final String message;
    public final String action;
    public final AdDialogContent content;
    public AdCallback adCallback;

    private TextView titleView;
    private TextView messageView;
    private TextView actionView;
    private TextView closeView;

    public AdDialog(Activity activity, String userId, int adIndex, int adCount, String adCode,
                    String message, String action, AdDialogContent content) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        this.userId = userId;
        this.adIndex = adIndex;
        this.adCount = adCount;
        this.adCode = adCode;
        this.message = message;
        this.action = action;
        this.content = content;
        // Must come before bindContent: it runs initView, so the text views stay null until it
        // returns.
        setContentView(R.layout.dialog_ad);
        // Full width, with the height wrapping the content.
        setProperty(1, 0);
        bindContent();
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /** The reward of the video has been got: the offer is over. */
    public void onRewardSuccess() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void bindContent() {
        String title = content != null ? content.getTitle() : null;
        titleView.setText(TextUtils.isEmpty(title) ? "恭喜获得奖励" : title);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // An empty action leaves the button's layout text in place.
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }
        // The progress goes after the action text, e.g. adIndex 2 of adCount 3 gives "（2/3）"; a
        // negative index shows as 0 and an adCount of 0 adds nothing.
        if (adCount > 0) {
            actionView.append("（" + Math.max(adIndex, 0) + "/" + adCount + "）");
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        actionView = findViewById(R.id.tv_action);
        closeView = findViewById(R.id.tv_close);
    }

    @Override
    public void initData() {
        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setListener() {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so setAdCallback must have been called before
                // the user taps.
                adCallback.onWatchVideo();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
