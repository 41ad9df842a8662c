/*
 * Shows one toast at a time from any thread. Each show method checks its text on the caller's
 * thread, then posts a Runnable to the main-thread Handler. When asked to, that Runnable cancels
 * the stored toast, then builds a Toast whose view is an inflated custom layout or the shared
 * toastView, positions it, stores it in currentToast and shows it. The static gravity and offset
 * fields position most variants, and a y offset of 0 means a 64 dp default in some of them. cancel
 * hides the stored toast and detaches its view from the window manager.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;

import app.base.AppState;
import app.util.ResourceColorUtils;

public final class ToastHelper {
    /**
     * All UI work is posted to this Handler, so callers may use the show methods from any thread,
     * and the Runnables run in the order they were posted.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When non-null, every show method except showImageToast uses this view instead of inflating a
     * layout, and then the passed text is never written into it.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static View toastView;
    /**
     * Set by setCurrentToast inside each posted Runnable and cleared by cancel.
     */
    public static Toast currentToast;
    /**
     * Read by showToast, showCommonToast, showTitleToastFor, showRewardToastFor and showSafeToast;
     * showBottomToastFor and showImageToast force BOTTOM instead.
     */
    public static int gravity = Gravity.CENTER;
    public static int xOffset = 0;
    /**
     * In showToast, showBottomToastFor and showCommonToast, 0 means the 64 dp default; the title,
     * reward and safe variants always pass 0, and showImageToast always uses 81 dp.
     */
    public static int yOffset = 0;

    public static Toast getCurrentToast() {
        return currentToast;
    }

    public static View getToastView() {
        return toastView;
    }

    public static int getGravity() {
        return gravity;
    }

    public static int getXOffset() {
        return xOffset;
    }

    public static int getYOffset() {
        return yOffset;
    }

    /**
     * Returns its argument so that it can be chained, and doesn't cancel the toast it replaces.
     */
    public static Toast setCurrentToast(Toast toast) {
        currentToast = toast;
        return toast;
    }

    /**
     * Does nothing when no toast is stored.
     */
    public static void cancel() {
        if (currentToast != null) {
            try {
                currentToast.cancel();
                // Besides Toast.cancel, a view that still has a parent is removed at once through
                // the window manager, so it leaves the screen immediately.
                WindowManager manager =
                        (WindowManager)
                                AppState.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                // getView returns whatever setView installed: the inflated layout or toastView.
                View view = currentToast.getView();
                if (manager != null && view != null && view.getParent() != null) {
                    manager.removeViewImmediate(view);
                    ALog.i("ToastAlone cancel");
                }
            } catch (Throwable t) {
                // Any failure during removal is only logged.
                ALog.printStackTrace(t);
            }
            // Cleared even when removal failed, so the next show starts with no stored toast.
            currentToast = null;
        }
    }

    /**
     * These wrappers always cancel the current toast before showing the new one.
     */
    public static void showLongToast(final CharSequence str) {
        showToast(str, Toast.LENGTH_LONG, true);
    }

    public static void showShortToast(final CharSequence str) {
        showToast(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * The bottom, title and reward wrappers all use Toast.LENGTH_SHORT.
     */
    public static void showBottomToast(final CharSequence str) {
        showBottomToastFor(str, Toast.LENGTH_SHORT, true);
    }

    public static void showTitleToast(final CharSequence title, final CharSequence str) {
        showTitleToastFor(title, str, Toast.LENGTH_SHORT, true);
    }

    public static void showRewardToast(final CharSequence str) {
        showRewardToastFor(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * Resource variants look up the string on the caller's thread and then go through showToast.
     */
    public static void showLongResource(@StringRes final int resId) {
        showResourceToast(resId, Toast.LENGTH_LONG);
    }

    public static void showShortResource(@StringRes final int resId) {
        showResourceToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showResourceToast(@StringRes final int resId, final int duration) {
        // Without an application context nothing is shown and the resource is never read.
        if (AppState.getAppContext() == null) {
            return;
        }
        // getText may return styled text, and toString flattens it to plain characters.
        String str = AppState.getAppContext().getResources().getText(resId).toString();

        showToast(str, duration, true);
    }

    /**
     * Shows text with an icon; unlike the other variants, it always inflates toast_vip_icon and
     * ignores toastView.
     */
    public static void showImageToast(
            final CharSequence str,
            final int duration,
            final boolean isCancelCurToast,
            final int img) {
        ALog.debug("ToastAlone str=" + str);
        // Empty or null text returns before anything is posted, which leaves the current toast
        // untouched.
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        // Cancelling inside the Runnable keeps the cancel in order with other
                        // posted shows on the main thread.
                        if (isCancelCurToast) cancel();
                        if (AppState.getAppContext() != null) {
                            setCurrentToast(
                                    Toast.makeText(AppState.getAppContext(), str, duration));
                            LayoutInflater inflater =
                                    (LayoutInflater)
                                            AppState.getAppContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated without a parent, so the root's XML layout parameters are
                            // not applied.
                            View view = inflater.inflate(R.layout.toast_vip_icon, null);
                            // The icon view is found by an id from a different R class than the
                            // text view's id.
                            ImageView imageView =
                                    view.findViewById(com.vivo.push.R.id.image);
                            TextView tv_toast = view.findViewById(R.id.textview_toast);
                            // -5592406 is 0xFFAAAAAA and -2045544 is 0xFFE0C998; the choice
                            // depends only on eye mode.
                            if (AppState.isEyeMode()) {
                                tv_toast.setTextColor(-5592406);
                            } else {
                                tv_toast.setTextColor(-2045544);
                            }
                            imageView.setImageResource(img);
                            tv_toast.setText(str);
                            getCurrentToast().setView(view);
                        }
                        if (getCurrentToast() != null) {
                            // Set after setView, so this drawable replaces whatever background the
                            // layout root declared.
                            getCurrentToast()
                                    .getView()
                                    .setBackground(
                                            ResourceColorUtils.getDrawable(
                                                    AppState.getAppContext(), R.drawable.bg_toast_shape));
                            // Converts 81 dp to pixels with rounding: at density 1.5, 121.5 + 0.5
                            // truncates to 122 px above the bottom.
                            getCurrentToast()
                                    .setGravity(
                                            Gravity.BOTTOM,
                                            0,
                                            (int)
                                                    ((AppState.getAppContext().getResources().getDisplayMetrics().density
                                                                    * 81.0f)
                                                            + 0.5));
                            getCurrentToast().show();
                        }
                    }
                });
    }

    public static void showImageToastShort(final CharSequence str, final int img) {
        showImageToast(str, Toast.LENGTH_SHORT, true, img);
    }

    /**
     * Requires both title and str; if either is empty, the method returns without posting.
     */
    public static void showTitleToastFor(
            final CharSequence title,
            final CharSequence str,
            final int duration,
            final boolean isCancelCurToast) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        // Any exception while building or showing is caught and printed, so it
                        // doesn't escape the posted Runnable.
                        try {
                            if (isCancelCurToast) cancel();
                            if (AppState.getAppContext() != null) {
                                setCurrentToast(
                                        Toast.makeText(AppState.getAppContext(), str, duration));
                                // A shared toastView is reused as it is, so neither the title nor
                                // str is set on it.
                                if (getToastView() != null) {
                                    getCurrentToast().setView(getToastView());
                                } else {
                                    LayoutInflater inflater =
                                            (LayoutInflater)
                                                    AppState.getAppContext()
                                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Without an inflater, makeText's own view is shown, holding
                                    // str but not the title.
                                    if (inflater != null) {
                                        View view =
                                                inflater.inflate(R.layout.toast_title_desc, null);
                                        TextView textView =
                                                view.findViewById(R.id.textview_toast);
                                        TextView titleView =
                                                view.findViewById(R.id.textview_title);
                                        textView.setText(str);
                                        titleView.setText(title);
                                        getCurrentToast().setView(view);
                                    }
                                }
                                if (getCurrentToast() != null) {
                                    getCurrentToast()
                                            .setGravity(getGravity(), getXOffset(), 0);
                                    getCurrentToast().show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the message in the toast_reward layout, with the same try/catch guard as the title
     * variant.
     */
    public static void showRewardToastFor(
            final CharSequence str, final int duration, final boolean isCancelCurToast) {
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        try {
                            if (isCancelCurToast) cancel();
                            if (AppState.getAppContext() != null) {
                                // The text passed to makeText is empty because the message is
                                // written only into the custom layout.
                                setCurrentToast(Toast.makeText(AppState.getAppContext(), "", duration));
                                if (getToastView() != null) {
                                    getCurrentToast().setView(getToastView());
                                } else {
                                    LayoutInflater inflater =
                                            (LayoutInflater)
                                                    AppState.getAppContext()
                                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Without an inflater, the toast keeps makeText's default
                                    // view, so it shows no message.
                                    if (inflater != null) {
                                        View view = inflater.inflate(R.layout.toast_reward, null);
                                        TextView textView = view.findViewById(R.id.gotReward);
                                        textView.setText(str);
                                        getCurrentToast().setView(view);
                                    }
                                }
                                if (getCurrentToast() != null) {
                                    getCurrentToast()
                                            .setGravity(getGravity(), getXOffset(), 0);
                                    getCurrentToast().show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Always anchored at the bottom, using xOffset and either yOffset or a 64 dp default.
     */
    public static void showBottomToastFor(
            final CharSequence str, final int duration, final boolean isCancelCurToast) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (isCancelCurToast) cancel();
                        if (AppState.getAppContext() != null) {
                            setCurrentToast(Toast.makeText(AppState.getAppContext(), str, duration));
                            if (getToastView() != null) {
                                getCurrentToast().setView(getToastView());
                            } else {
                                LayoutInflater inflater =
                                        (LayoutInflater)
                                                AppState.getAppContext()
                                                        .getSystemService(
                                                                Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.toast, null);
                                TextView textView = view.findViewById(R.id.textview_toast);
                                // In eye mode the text is 0xFFAAAAAA; otherwise the layout's
                                // color stays.
                                if (AppState.isEyeMode()) {
                                    textView.setTextColor(-5592406);
                                }
                                textView.setText(str);
                                getCurrentToast().setView(view);
                            }
                            if (getCurrentToast() != null) {
                                // A yOffset of 0 selects 64 dp: at density 2.0, 128.0 + 0.5
                                // truncates to 128 px above the bottom.
                                getCurrentToast()
                                        .setGravity(
                                                Gravity.BOTTOM,
                                                getXOffset(),
                                                (getYOffset() == 0
                                                        ? (int)
                                                                ((AppState.getAppContext().getResources().getDisplayMetrics().density
                                                                                        * 64.0f)
                                                                                + 0.5)
                                                        : getYOffset()));
                                getCurrentToast().show();
                            }
                        }
                    }
                });
    }

    /**
     * General-purpose toast using the toast layout, the caller's gravity and xOffset, and either
     * yOffset or the 64 dp default.
     */
    public static void showToast(
            final CharSequence str, final int duration, final boolean isCancelCurToast) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        // When cancelling isn't requested, the earlier toast can stay on screen,
                        // but currentToast no longer refers to it, so a later cancel can't reach
                        // it.
                        if (isCancelCurToast) cancel();
                        if (AppState.getAppContext() != null) {
                            setCurrentToast(
                                    Toast.makeText(AppState.getAppContext(), str, duration));
                            if (getToastView() != null) {
                                getCurrentToast().setView(getToastView());
                            } else {
                                LayoutInflater inflater =
                                        (LayoutInflater)
                                                AppState.getAppContext()
                                                        .getSystemService(
                                                                Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.toast, null);
                                TextView textView = view.findViewById(R.id.textview_toast);
                                // In eye mode the text is 0xFFAAAAAA; otherwise the layout's
                                // color stays.
                                if (AppState.isEyeMode()) {
                                    textView.setTextColor(-5592406);
                                }
                                textView.setText(str);
                                getCurrentToast().setView(view);
                            }
                            if (getCurrentToast() != null) {
                                // Under the default CENTER gravity, the 64 dp value shifts the
                                // toast off center rather than measuring from an edge.
                                getCurrentToast()
                                        .setGravity(
                                                getGravity(),
                                                getXOffset(),
                                                getYOffset() == 0
                                                        ? (int)
                                                        ((AppState.getAppContext().getResources().getDisplayMetrics().density
                                                                                * 64.0f)
                                                                        + 0.5)
                                                        : getYOffset());
                                // Duration is the value given to makeText above, either
                                // LENGTH_SHORT or LENGTH_LONG from the wrappers.
                                getCurrentToast().show();
                            }
                        }
                    }
                });
    }

    /**
     * Same placement and eye-mode text color as showToast, but uses the toast_icon_common layout.
     */
    public static void showCommonToast(
            final CharSequence str, final int duration, final boolean isCancelCurToast) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (isCancelCurToast) cancel();
                        if (AppState.getAppContext() != null) {
                            setCurrentToast(
                                    Toast.makeText(AppState.getAppContext(), str, duration));
                            if (getToastView() != null) {
                                getCurrentToast().setView(getToastView());
                            } else {
                                LayoutInflater inflater =
                                        (LayoutInflater)
                                                AppState.getAppContext()
                                                        .getSystemService(
                                                                Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.toast_icon_common, null);
                                TextView textView = view.findViewById(R.id.textview_toast);
                                if (AppState.isEyeMode()) {
                                    textView.setTextColor(-5592406);
                                }
                                textView.setText(str);
                                getCurrentToast().setView(view);
                            }
                            if (getCurrentToast() != null) {
                                getCurrentToast()
                                        .setGravity(
                                                getGravity(),
                                                getXOffset(),
                                                getYOffset() == 0
                                                        ? (int)
                                                        ((AppState.getAppContext().getResources().getDisplayMetrics().density
                                                                                * 64.0f)
                                                                        + 0.5)
                                                        : getYOffset());
                                getCurrentToast().show();
                            }
                        }
                    }
                });
    }

    public static void showCommonToastShort(final CharSequence str) {
        showCommonToast(str, Toast.LENGTH_SHORT, true);
    }

    public static void showSafeToastShort(final CharSequence str) {
        showSafeToast(str, Toast.LENGTH_SHORT, true);
    }

    /**
     * Like showToast with the toast_icon layout, but the whole build is guarded by try/catch, a
     * missing inflater is tolerated, eye mode doesn't change the text color, and y is always 0.
     */
    public static void showSafeToast(
            final CharSequence str, final int duration, final boolean isCancelCurToast) {
        ALog.debug("ToastAlone str=" + str);
        if (TextUtils.isEmpty(str)) return;
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        try {
                            if (isCancelCurToast) cancel();
                            if (AppState.getAppContext() != null) {
                                setCurrentToast(
                                        Toast.makeText(AppState.getAppContext(), str, duration));
                                if (getToastView() != null) {
                                    getCurrentToast().setView(getToastView());
                                } else {
                                    LayoutInflater inflater =
                                            (LayoutInflater)
                                                    AppState.getAppContext()
                                                            .getSystemService(
                                                                    Context.LAYOUT_INFLATER_SERVICE);
                                    // Without an inflater, makeText's default view showing str is
                                    // used.
                                    if (inflater != null) {
                                        View view = inflater.inflate(R.layout.toast_icon, null);
                                        TextView textView = view.findViewById(R.id.textview_toast);
                                        textView.setText(str);
                                        getCurrentToast().setView(view);
                                    }
                                }
                                if (getCurrentToast() != null) {
                                    getCurrentToast()
                                            .setGravity(getGravity(), getXOffset(), 0);
                                    getCurrentToast().show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
