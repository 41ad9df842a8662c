/*
 * A floating bottom-left button that sends the user to the back URL carried by an incoming deep
 * link. A caller stores the link in deepLinkUrl. hasBackAction parses the back URL and label into
 * the other static fields and reports whether both are usable. showOn places the single shared
 * popup over an activity, and a tap launches the back URL and clears the link. Handler message 0
 * dismisses the popup, and any dismissal drops a queued message.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;

import app.base.AppState;
import app.common.DensityUtils;

public class DeepLinkBackPopup extends PopupWindow {
    /**
     * These are shared across the process, and parseDeepLink overwrites backUrl and buttonName
     * only when the new link carries them, so values from an earlier link can remain.
     */
    public static String deepLinkUrl = null;
    public static String buttonName = null;
    public static String backUrl = null;

    public LayoutInflater layoutInflater;
    public View contentView;
    public TextView titleView;
    public long dismissDelayMillis = 1500L;

    /**
     * With BOTTOM gravity, showAtLocation counts the y offset upward from the window's bottom
     * edge.
     */
    public int gravity = Gravity.BOTTOM | Gravity.LEFT;
    public int offsetY = 0;

    public boolean autoDismissPending = false;

    public Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    /**
     * Drops a still-queued message 0 so that a popup closed early isn't dismissed again by a stale
     * message.
     */
    public OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            cancelAutoDismiss();
        }
    };

    public static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, so AppState must
         * already hold the application context by then.
         */
        public static final DeepLinkBackPopup instance =
                new DeepLinkBackPopup(AppState.getAppContext());

        public static DeepLinkBackPopup getInstance() {
            return instance;
        }
    }

    public static DeepLinkBackPopup getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns false at once for an empty link; otherwise it needs a non-empty back URL that isn't
     * the literal __BACKURL__, plus a non-empty label.
     */
    public static boolean hasBackAction() {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return false;
        }
        parseDeepLink();
        return !TextUtils.isEmpty(backUrl)
                && !TextUtils.equals("__BACKURL__", backUrl)
                && !TextUtils.isEmpty(buttonName);
    }

    public static void parseDeepLink() {
        // Any parse or decode failure is swallowed, which leaves the static fields as they were.
        try {
            Uri uri = Uri.parse(deepLinkUrl);
            // Prefers back_url and falls back to backurl when the first is missing or empty.
            String encodedBackUrl = uri.getQueryParameter("back_url");
            if (TextUtils.isEmpty(encodedBackUrl)) {
                encodedBackUrl = uri.getQueryParameter("backurl");
            }
            String encodedBtnName = uri.getQueryParameter("btn_name");
            if (TextUtils.isEmpty(encodedBtnName)) {
                encodedBtnName = uri.getQueryParameter("btn_name");
            }

            if (!TextUtils.isEmpty(encodedBackUrl)) {
                // getQueryParameter has already decoded once, so this is a second decode:
                // back_url=x%253A yields "x:", and a plus sign becomes a space.
                backUrl = URLDecoder.decode(encodedBackUrl, "UTF-8");
            }
            if (!TextUtils.isEmpty(encodedBtnName)) {
                buttonName = URLDecoder.decode(encodedBtnName, "UTF-8");
            }
        } catch (Exception ignored) {
        }
    }

    public final void updateButtonText() {
        if (!TextUtils.isEmpty(buttonName)) {
            titleView.setText(buttonName);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void openDeepLink() {
        try {
            // Cleared before the launch, so hasBackAction reports false until a new link is
            // stored, even if the launch below fails.
            deepLinkUrl = null;
            Uri uri = Uri.parse(backUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // A null backUrl, or no app able to handle the link, ends up here and is only printed.
            e.printStackTrace();
        }
    }

    public final void initView() {
        contentView = layoutInflater.inflate(R.layout.deeplink_back_pop_window, null);
        titleView = contentView.findViewById(R.id.tv_title);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Non-focusable and not touchable outside, so the activity underneath keeps key input and
        // the touches outside the popup.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(dismissListener);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openDeepLink();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public final void cancelAutoDismiss() {
        dismissHandler.removeMessages(0);
        autoDismissPending = false;
    }

    public void showOn(Activity activity) {
        try {
            updateButtonText();
            if (activity != null) {
                View targetView = activity.getWindow().getDecorView();
                // DensityUtils converts 160 dp to pixels for the activity's screen.
                offsetY = DensityUtils.dip2px(activity, 160);
                showAtLocation(targetView, gravity, 0, offsetY);
                // Removes any earlier dismiss message so that a repeated show isn't closed early,
                // then queues a new one only while autoDismissPending is true, with
                // dismissDelayMillis defaulting to 1500 ms.
                dismissHandler.removeMessages(0);
                if (autoDismissPending) {
                    dismissHandler.sendEmptyMessageDelayed(0, dismissDelayMillis);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public DeepLinkBackPopup(Context context) {
        super(context);
        // The inflater must be set before initView, which inflates the layout with it.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }
}
