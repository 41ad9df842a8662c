package cropview;

import android.graphics.RectF;

import com.tormedex.cropphoto.CropImageOptions;
import com.tormedex.cropphoto.CropImageView;
import com.tormedex.cropphoto.CropWindowMoveHandler;

/** Handles cropping calculations. */
public  final class CropWindowCalculator {
    /**
     * cropRect is the live crop window. cropRectCopy is only a reusable buffer that
     * getCropRectCopy overwrites on every call.
     */
    public final RectF cropRect = new RectF();
    public final RectF cropRectCopy = new RectF();
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float maxRight;
    public float minLeft;
    public float minTop;
    public float maxBottom;
    public float maxWidth;
    public float maxHeight;
    public float minWidth;
    public float minHeight;

    /**
     * Hit only when x is strictly between l and r and y is within targetRadius of edgeY,
     * inclusive. Example: edgeY 200 and radius 24 accept y from 176 to 224.
     */
    public static boolean isNearHorizontalEdge(float x, float y, float l, float r, float edgeY, float targetRadius) {
        return x > l && x < r && Math.abs(y - edgeY) <= targetRadius;
    }

    public static boolean isNearVerticalEdge(float x, float y, float edgeX, float t, float b, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > t && y < b;
    }

    public static boolean isNearPoint(float x, float y, float pointX, float pointY, float targetRadius) {
        return Math.abs(x - pointX) <= targetRadius && Math.abs(y - pointY) <= targetRadius;
    }

    public static boolean isPointInRect(float x, float y, float l, float t, float r, float b) {
        return x > l && x < r && y > t && y < b;
    }

    public final boolean isTooSmall() {
        return !hasMinimumSize();
    }

    /**
     * Smaller of maxBottom and minHeight / scaleY. Example: minHeight 300 and scaleY 2 give 150,
     * unless maxBottom is below 150.
     */
    public float getMaxCropLeft() {
        return Math.min(maxBottom, minHeight / scaleY);
    }

    public float getMinCropRight() {
        return Math.min(maxRight, minWidth / scaleX);
    }

    /**
     * Larger of minTop and maxHeight / scaleY. Example: maxHeight 800 and scaleY 2 give 400,
     * unless minTop is above that.
     */
    public float getMinCropTop() {
        return Math.max(minTop, maxHeight / scaleY);
    }

    public float getMaxCropBottom() {
        return Math.max(minLeft, maxWidth / scaleX);
    }

    /**
     * 根据手势的点，判断裁剪框的响应位置 （x,y）指手势位置
     */
    public CropWindowMoveHandler getMoveHandler(float x, float y, float targetRadius, CropImageView.CropShape cropShape) {
        CropWindowMoveHandler.Type type;
        if (cropShape == CropImageView.CropShape.OVAL) {
        	type = getOvalHandleType(x, y);
        } else {
            type = getRectHandleType(x, y, targetRadius);
        }
        // A touch that maps to no handle type yields no handler.
        return type != null ? new CropWindowMoveHandler(type, this, x, y) : null;
    }

    /**
     * Splits the rect into sixths on each axis: the outer sixths are corners and edges, the middle
     * four sixths are CENTER. Example: width 600 at left 0 gives x < 100 left, x < 500 middle,
     * else right. Every point gets a type, even one outside the rect.
     */
    public final CropWindowMoveHandler.Type getOvalHandleType(float x, float y) {
        float w = cropRect.width() / 6.0F;
        float left = cropRect.left;
        float h = cropRect.height() / 6.0F;
        float top = cropRect.top + h;
        float bot = cropRect.top + 5 * h;

        CropWindowMoveHandler.Type result;
        if (x < left + w) {
            if (y < top) {
                result = CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < bot) {
                result = CropWindowMoveHandler.Type.LEFT;
            } else {
                result = CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < left + 5 * w) {
            if (y < top) {
                result = CropWindowMoveHandler.Type.TOP;
            } else if (y < bot) {
                result = CropWindowMoveHandler.Type.CENTER;
            } else {
                result = CropWindowMoveHandler.Type.BOTTOM;
            }
        } else if (y < top) {
            result = CropWindowMoveHandler.Type.TOP_RIGHT;
        } else if (y < bot) {
            result = CropWindowMoveHandler.Type.RIGHT;
        } else {
            result = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }

        return result;
    }

    /** Get the the cropping rectangle. */
    public RectF getCropRectCopy() {
        // Always returns the same instance, refreshed from cropRect, so a caller must not hold it
        // across calls.
        cropRectCopy.set(cropRect);
        return cropRectCopy;
    }

    /** 获取手势所指向裁剪框的位置：四角或者四边 或者中间 */
    public final CropWindowMoveHandler.Type getRectHandleType(float x, float y, float targetRadius) {
        // Order matters. Corners are tested first, so a touch near a corner wins over both of its
        // edges. The small-window CENTER test comes before the edges, so in a small window an
        // interior touch moves it instead of grabbing an edge whose radius covers most of the
        // inside.
        CropWindowMoveHandler.Type type;
        //判断手势触摸点是否有在裁剪框的四个角落
        if (isNearPoint(x, y, cropRect.left, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP_LEFT;
        } else if (isNearPoint(x, y, cropRect.right, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP_RIGHT;
        } else if (isNearPoint(x, y, cropRect.left, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (isNearPoint(x, y, cropRect.right, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
        // 裁剪区域太小时，手指点中内部就直接触发移动功能
        else if (isPointInRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && isTooSmall()) {
            type = CropWindowMoveHandler.Type.CENTER;
        }
        //判断触摸点的位置 是否在裁剪框的四边，如果在分别取抵近的那个边扯动
        else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP;
        } else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM;
        } else if (isNearVerticalEdge(x, y, cropRect.left, cropRect.top, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.LEFT;
        } else if (isNearVerticalEdge(x, y, cropRect.right, cropRect.top, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.RIGHT;
        }
        //触摸点在裁剪框内部且裁剪区域不太小时，整体移动裁剪框
        else if (isPointInRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && !isTooSmall()) {
            type = CropWindowMoveHandler.Type.CENTER;
        } else {
            type = null;
        }
        return type;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * 设置 裁剪区矩形的边界和缩放比例
     */
    public void setBounds(float x, float y, float scaleX, float scaleY) {
        // maxRight and maxBottom are taken from x and y.
        this.maxRight = x;
        this.maxBottom = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setOptions(CropImageOptions options) {
        minLeft = options.minLeft;
        minTop = options.minTop;
        maxWidth = options.maxWidth;
        maxHeight = options.maxHeight;
        minWidth = options.minWidth;
        minHeight = options.minHeight;
    }

    /** Set the cropping rectangle. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
    }

    /** Check if the current crop window size is bigger then the given min size. */
    public boolean hasMinimumSize() {
        // The limit is a fixed 100 in cropRect units, not minWidth or minHeight. Exactly 100 still
        // counts as large enough.
        return !(cropRect.width() < 100) && !(cropRect.height() < 100);
    }
    
}
