/*
 * Progress bar that draws an optional text label over its normal drawing, using an anti-aliased 10
 * dp paint.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

public class StoreProgressBar extends ProgressBar {
    public Context context;
    public Paint paint;
    public String progressStr = "";

    public StoreProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaint();
    }

    public final void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        paint.setTextSize(DensityUtils.dipToPx(getContext(), 10));
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty label draws nothing. Otherwise the text sits 4 dp from the left with its
        // baseline at three quarters of the height, e.g. 30 px for a 40 px bar.
        if (!TextUtils.isEmpty(progressStr)) {
            int height = getMeasuredHeight();
            int x = DensityUtils.dipToPx(context, 4);
            int y = height * 3 / 4;
            canvas.drawText(progressStr, x, y, paint);
        }
    }

    public void setProgressStr(String progressStr) {
        // This does not call invalidate, so the new label appears on the bar's next redraw.
        this.progressStr = progressStr;
    }
}
