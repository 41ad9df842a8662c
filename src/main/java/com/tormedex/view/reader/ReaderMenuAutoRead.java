package com.tormedex.view.reader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Auto-read menu: the speed (1 slow to 10 fast), the auto-read style (3 page by page, 4 rolling
 * screen) and leaving auto read. A change restarts auto read with the new values.
 */
public class ReaderMenuAutoRead extends ReaderBottomMenu {

    private static final int MIN_SPEED = 1;
    private static final int MAX_SPEED = 10;

    private final SeekBar speedBar;
    private final TextView speedText;
    private final TextView pageStyle;
    private final TextView rollStyle;

    public ReaderMenuAutoRead(Context context) {
        super(context);
        LinearLayout speedRow = addRow();
        speedText = addButton(speedRow, "", null);
        speedBar = new SeekBar(context);
        speedBar.setMax(MAX_SPEED - MIN_SPEED);
        speedRow.addView(speedBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showSpeed(progress + MIN_SPEED);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                settings.setAutoReadSpeed(seekBar.getProgress() + MIN_SPEED);
                restartAutoRead();
            }
        });
        LinearLayout styleRow = addRow();
        pageStyle = addButton(styleRow, "覆盖翻页", new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStyle(3);
            }
        });
        rollStyle = addButton(styleRow, "滚屏", new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseStyle(4);
            }
        });
        addButton(styleRow, "退出自动阅读", new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finishAutoRead();
            }
        });
    }

    private void showSpeed(int speed) {
        speedText.setText("速度 " + speed);
    }

    private void chooseStyle(int style) {
        settings.setAutoReadIndex(style);
        refreshState();
        restartAutoRead();
    }

    private void restartAutoRead() {
        getActivity().startAutoRead(settings.getAutoReadIndex(), settings.getAutoReadSpeed(), false);
    }

    @Override
    protected void refreshState() {
        int speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, settings.getAutoReadSpeed()));
        speedBar.setProgress(speed - MIN_SPEED);
        showSpeed(speed);
        select(new TextView[]{pageStyle, rollStyle}, settings.getAutoReadIndex() == 4 ? rollStyle : pageStyle);
    }
}
