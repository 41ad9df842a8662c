package com.tormedex.cropphoto;

import android.graphics.RectF;

import cropview.CropWindowCalculator;

/**
 * Handles one drag of the crop window: which part was grabbed (Type) and how far the touch lies
 * from that part, so the grabbed corner, edge or centre follows the finger without jumping.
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
}
