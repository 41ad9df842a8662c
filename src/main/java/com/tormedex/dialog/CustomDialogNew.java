package com.tormedex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.BaseDialog;

/**
 * A dialog with a title, a message and a confirm/cancel pair. Either button dismisses the dialog
 * before the CheckListener hears of it; back and outside touches only dismiss.
 */
public abstract class CustomDialogNew extends BaseDialog implements View.OnClickListener {

    /** Told which button closed the dialog. */
    public interface CheckListener {
        void clickCancel();

        void clickConfirm();
    }

    public CheckListener checkListener;
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;

    public CustomDialogNew(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setContent(CharSequence content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setConfirmText(CharSequence text) {
        if (confirmView != null && !TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setCancelText(CharSequence text) {
        if (cancelView != null && !TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    /** The confirm button was clicked; the listener has been told. */
    protected void onConfirm() {
    }

    /** The cancel button was clicked; the listener has been told. */
    protected void onCancel() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == confirmView) {
            if (checkListener != null) {
                checkListener.clickConfirm();
            }
            onConfirm();
        } else if (v == cancelView) {
            if (checkListener != null) {
                checkListener.clickCancel();
            }
            onCancel();
        }
    }

    @Override
    public void setListener() {
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
    }
}
