package com.tormedex.view.reader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.ReaderPresenter;

/**
 * Font menu: the reading text size in dp (A- and A+ by 2, kept by the settings between 11 and 52)
 * and back to the default size. The reader lays the pages out again after each change.
 */
public class ReaderMenuFont extends ReaderBottomMenu {

    private static final int STEP = 2;

    private final TextView sizeText;

    public ReaderMenuFont(Context context) {
        super(context);
        LinearLayout row = addRow();
        addButton(row, "A-", new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSize(-STEP);
            }
        });
        sizeText = addButton(row, "", null);
        addButton(row, "A+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSize(STEP);
            }
        });
        addButton(row, "默认", new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderPresenter presenter = getActivity().getPresenter();
                if (presenter != null) {
                    presenter.resetFontSize();
                }
                refreshState();
            }
        });
    }

    private void changeSize(int delta) {
        settings.setFontNewSize(settings.getFontNewSize(getContext()) + delta);
        getActivity().applyFontSize();
        refreshState();
    }

    @Override
    protected void refreshState() {
        sizeText.setText(String.valueOf(settings.getFontNewSize(getContext())));
    }
}
