/*
 * Text view used as a tab label that, when checked, paints a 5-pixel strip across its top in a
 * fixed colour; setChecked stores the flag and requests a redraw, and onDraw reads it.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * 标签view
 */

public class CustomTabTxtView extends AppCompatTextView {
    public boolean checked;
    public Paint paint;

    public CustomTabTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public final void setupPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_64e1ad));
        DensityUtils.dpToPx(getContext(), 2);
        DensityUtils.dpToPx(getContext(), 8);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // Drawn after super.onDraw so the strip sits over the text, spanning the full measured
            // width.
            canvas.drawRect(0, 0, getMeasuredWidth(), 5, paint);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
