package com.tormedex.view.reader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.DeviceUtils;

/**
 * Brightness menu: a 0-100 bar for the reader's own brightness, or the system's brightness. The
 * window brightness follows the bar while dragging; the percent is stored when the drag ends.
 */
public class ReaderMenuBrightness extends ReaderBottomMenu {

    private final SeekBar brightnessBar;
    private final TextView systemButton;

    public ReaderMenuBrightness(Context context) {
        super(context);
        LinearLayout row = addRow();
        brightnessBar = new SeekBar(context);
        brightnessBar.setMax(100);
        row.addView(brightnessBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        systemButton = addButton(row, "跟随系统", new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean system = !settings.isBrightnessSys();
                settings.setBrightnessSys(system);
                refreshState();
            }
        });
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    DeviceUtils.applyBrightnessPercent(getActivity(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                settings.setBrightnessSys(false);
                settings.setBrightnessPercent(seekBar.getProgress());
                systemButton.setSelected(false);
            }
        });
    }

    @Override
    protected void refreshState() {
        boolean system = settings.isBrightnessSys();
        systemButton.setSelected(system);
        if (system) {
            brightnessBar.setProgress((int) (DeviceUtils.getSystemBrightness(getContext()) * 100f / 255f));
            DeviceUtils.setWindowBrightness(getActivity(), -1);
        } else {
            brightnessBar.setProgress(settings.getBrightnessPercent());
            DeviceUtils.applyBrightnessPercent(getActivity(), settings.getBrightnessPercent());
        }
    }
}
