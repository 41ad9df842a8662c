package app.widget;

import app.ui.ToastHelper;

/**
 * Short toasts of a text or a string resource.
 */
public class ToastUtils {

    public static void showToast(String text) {
        ToastHelper.showShortToast(text);
    }

    public static void showResToast(int stringRes) {
        ToastHelper.showShortResource(stringRes);
    }
}
