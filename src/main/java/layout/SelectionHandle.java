package layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import reader.core.TextElement;

/**
 * A drag handle at one end of a text selection: a thin bar along the char and a round knob above
 * the first char (start) or below the last one (end).
 */
public class SelectionHandle {

    private final float barWidth;
    private final int radius;
    private final boolean isStart;
    private TextElement item;

    public SelectionHandle(float barWidth, int radius, boolean isStart) {
        this.barWidth = barWidth;
        this.radius = radius;
        this.isStart = isStart;
    }

    public TextElement getItem() {
        return item;
    }

    public void setItem(TextElement item) {
        this.item = item;
    }

    private float knobX() {
        return isStart ? item.left : item.getRight();
    }

    private float knobY() {
        return isStart ? item.minY - radius / 3f : item.maxY + radius / 3f;
    }

    /**
     * True when the point is on the knob (within its radius).
     */
    public boolean containsPoint(int x, int y) {
        if (item == null) {
            return false;
        }
        float dx = x - knobX();
        float dy = y - knobY();
        return dx * dx + dy * dy <= radius * radius;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (item == null) {
            return;
        }
        float x = knobX();
        canvas.drawRect(x - barWidth / 2, item.minY, x + barWidth / 2, item.maxY, paint);
        canvas.drawCircle(x, knobY(), radius / 3f, paint);
    }
}
