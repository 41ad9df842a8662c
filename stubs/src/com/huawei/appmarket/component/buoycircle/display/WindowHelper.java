// Stand-in for the app-market buoy's window helper: setWindowParams() fits a buoy window's params
// to a full-screen game: centred, wrapped to its content, laid out into a display cutout (API 28+).
package com.huawei.appmarket.component.buoycircle.display;

import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowHelper {
    private static final WindowHelper INSTANCE = new WindowHelper();

    public static WindowHelper getInstance() {
        return INSTANCE;
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        if (params == null) {
            return;
        }
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
