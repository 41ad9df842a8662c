/*
 * Builds the agreement text with two tappable titles, each opening its page in
 * CenterDetailActivity, and waits for a button. The right button stores the consent and runs
 * onAgree; the left one finishes the asking page. initView wires both buttons, so setListener has
 * nothing to do.
 */
package app.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;

import app.common.AppPrefs;
import app.core.BaseDialog;

/**
 * Asks for the use agreement on a first start: the text links the user agreement and the privacy
 * pages that AppPrefs gives; agreeing records it and runs the callback, refusing closes the page
 * that asked. Only the buttons close it.
 */
public class AgreementGrantDialog extends BaseDialog implements View.OnClickListener {

    private static final String AGREEMENT = "《用户协议》";
    private static final String PRIVACY = "《隐私政策》";

    private final Activity activity;
    private final Runnable onAgree;

    public AgreementGrantDialog(Activity activity, Runnable onAgree) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        this.onAgree = onAgree;
        setContentView(R.layout.dialog_agreement_grant);
        // Cancelable false keeps the back key from closing the dialog, so the user has to choose a
        // button.
        setCancelable(false);
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String text = "请阅读" + AGREEMENT + "和" + PRIVACY + "，同意后开始使用。";
        SpannableString content = new SpannableString(text);
        link(content, text, AGREEMENT, AppPrefs.getInstance().getAgreementUrl(), "用户协议");
        link(content, text, PRIVACY, AppPrefs.getInstance().getPrivacyUrl(), "隐私政策");
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        // Without this movement method the clickable spans would not get taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString content, String text, String title, final String url, final String pageTitle) {
        // Each title appears once in the text, so indexOf finds its span; e.g. the agreement title
        // starts at 3, after the three-character lead.
        int start = text.indexOf(title);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page gets the link's address, its title and the asking activity's class
                // name.
                CenterDetailActivity.show(activity, url, pageTitle, activity.getClass().getName());
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog; the consent is stored before onAgree runs.
        dismiss();
        if (v.getId() == R.id.btn_right) {
            AppPrefs.getInstance().setAgreeProtocol(true);
            onAgree.run();
        } else {
            activity.finish();
        }
    }
}
