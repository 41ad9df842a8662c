package com.tormedex.cropphoto;

import android.graphics.RectF;

import cropview.CropWindowCalculator;

/**
 * Handles one drag of the crop window: which part was grabbed (Type) and how far the touch lies
 * from that part, so the grabbed corner, edge or centre follows the finger without jumping. The
 * window stays square and inside the calculator's bounds (minLeft, minTop, maxRight, maxBottom),
 * no smaller than its minWidth.
 */
public class CropWindowMoveHandler {

    public enum Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    public final Type type;
    public final CropWindowCalculator calculator;
    public float touchOffsetX;
    public float touchOffsetY;

    public CropWindowMoveHandler(Type type, CropWindowCalculator calculator, float touchX, float touchY) {
        this.type = type;
        this.calculator = calculator;
        RectF rect = calculator.getCropRectCopy();
        float x = 0;
        float y = 0;
        switch (type) {
            case TOP_LEFT:
                x = rect.left;
                y = rect.top;
                break;
            case TOP_RIGHT:
                x = rect.right;
                y = rect.top;
                break;
            case BOTTOM_LEFT:
                x = rect.left;
                y = rect.bottom;
                break;
            case BOTTOM_RIGHT:
                x = rect.right;
                y = rect.bottom;
                break;
            case LEFT:
                x = rect.left;
                y = touchY;
                break;
            case TOP:
                x = touchX;
                y = rect.top;
                break;
            case RIGHT:
                x = rect.right;
                y = touchY;
                break;
            case BOTTOM:
                x = touchX;
                y = rect.bottom;
                break;
            case CENTER:
                x = rect.centerX();
                y = rect.centerY();
                break;
        }
        touchOffsetX = x - touchX;
        touchOffsetY = y - touchY;
    }

    /**
     * Moves the grabbed part to the touch at (x, y): the centre moves the window, a corner or an
     * edge sizes it about the opposite corner or edge.
     */
    public void move(float x, float y) {
        x += touchOffsetX;
        y += touchOffsetY;
        RectF rect = new RectF(calculator.getCropRectCopy());
        if (type == Type.CENTER) {
            rect.offset(x - rect.centerX(), y - rect.centerY());
            rect.offset(Math.max(0, calculator.minLeft - rect.left) + Math.min(0, calculator.maxRight - rect.right),
                    Math.max(0, calculator.minTop - rect.top) + Math.min(0, calculator.maxBottom - rect.bottom));
            calculator.setCropRect(rect);
            return;
        }
        // the side that moves: -1 left/top, 1 right/bottom, 0 neither (the window stays centred there)
        int sx = type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT || type == Type.LEFT ? -1
                : type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT || type == Type.RIGHT ? 1 : 0;
        int sy = type == Type.TOP_LEFT || type == Type.TOP_RIGHT || type == Type.TOP ? -1
                : type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT || type == Type.BOTTOM ? 1 : 0;
        float ax = sx < 0 ? rect.right : sx > 0 ? rect.left : rect.centerX();
        float ay = sy < 0 ? rect.bottom : sy > 0 ? rect.top : rect.centerY();
        float side = Math.max(sx * (x - ax), sy * (y - ay));
        float roomX = sx < 0 ? ax - calculator.minLeft : sx > 0 ? calculator.maxRight - ax
                : 2 * Math.min(ax - calculator.minLeft, calculator.maxRight - ax);
        float roomY = sy < 0 ? ay - calculator.minTop : sy > 0 ? calculator.maxBottom - ay
                : 2 * Math.min(ay - calculator.minTop, calculator.maxBottom - ay);
        side = Math.min(Math.max(side, calculator.minWidth), Math.min(roomX, roomY));
        float left = sx < 0 ? ax - side : sx > 0 ? ax : ax - side / 2;
        float top = sy < 0 ? ay - side : sy > 0 ? ay : ay - side / 2;
        calculator.setCropRect(new RectF(left, top, left + side, top + side));
    }
}
