/*
 * Builds one TextView in code as the popup's whole content, sized to wrap it, and closes on a
 * touch outside. The callback can be set at any time. With none set, a tap or a dismissal only
 * closes the popup.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.AppPrefs;

/**
 * The "not interested" popup of the chapter-end recommendation. A tap on it counts one more
 * dislike for today and hands the new count to the callback; the callback also hears when the
 * popup closes.
 */
public class UnLikeRecPop extends PopupWindow {

    public interface UnlikeCallback {
        void onUnlikeClick(int unlikeCount);

        void onDialogDismiss();
    }

    /**
     * May stay null. Both listeners check it before calling.
     */
    private UnlikeCallback unlikeCallback;

    public UnLikeRecPop(Context context) {
        super(context);
        // 12dp in pixels. The horizontal padding is doubled, so at density 2 the text gets 24px
        // above and below and 48px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView unlikeView = new TextView(context);
        unlikeView.setText("不感兴趣");
        unlikeView.setTextSize(14);
        unlikeView.setTextColor(Color.parseColor("#FF333333"));
        unlikeView.setBackgroundColor(Color.WHITE);
        unlikeView.setGravity(Gravity.CENTER);
        unlikeView.setPadding(padding * 2, padding, padding * 2, padding);
        unlikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count plus one is handed on, so a stored 2 gives 3. Nothing here
                // writes the new count back to AppPrefs.
                int count = AppPrefs.getInstance().getUnlikeReaderRecCount() + 1;
                if (unlikeCallback != null) {
                    unlikeCallback.onUnlikeClick(count);
                }
                // Dismissing also fires the dismiss listener, so a tap gives onUnlikeClick first
                // and then onDialogDismiss.
                dismiss();
            }
        });
        setContentView(unlikeView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside or the back key close the
        // popup. The transparent drawable gives the window a background with no color of its own.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (unlikeCallback != null) {
                    unlikeCallback.onDialogDismiss();
                }
            }
        });
    }

    public void setUnlikeCallback(UnlikeCallback callback) {
        this.unlikeCallback = callback;
    }
}
