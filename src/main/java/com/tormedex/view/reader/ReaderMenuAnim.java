package com.tormedex.view.reader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ToastHelper;

/**
 * Page-turn animation menu: curl (0), cover (1), slide (2) or scroll (5). Scrolling is refused
 * while the reader shows ads in its pages (not ad-free), as in the settings menu.
 */
public class ReaderMenuAnim extends ReaderBottomMenu {

    private static final int[] STYLES = {0, 1, 2, 5};
    private static final String[] NAMES = {"仿真", "覆盖", "平移", "上下滚动"};

    private final TextView[] options = new TextView[STYLES.length];
    private boolean adFree;

    public ReaderMenuAnim(Context context) {
        super(context);
        LinearLayout row = addRow();
        for (int i = 0; i < STYLES.length; i++) {
            final int style = STYLES[i];
            options[i] = addButton(row, NAMES[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyAnimStyle(style, (TextView) v);
                }
            });
        }
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    private void applyAnimStyle(int style, TextView chosen) {
        if (style == 5 && !adFree) {
            ToastHelper.showShortToast("暂不支持滑动翻页");
            return;
        }
        select(options, chosen);
        settings.setAnimStyle(style);
        getActivity().applyAnim(style);
    }

    @Override
    protected void refreshState() {
        int current = settings.getAnimStyle();
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i] == current) {
                select(options, options[i]);
            }
        }
    }
}
