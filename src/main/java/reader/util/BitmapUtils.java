/*
 * Decodes image files at reduced size and rescales bitmaps by one uniform factor, using
 * BitmapFactory sampling followed by Matrix scaling.
 */
package reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片缩放工具
 */
public class BitmapUtils
{
    public static Bitmap decodeSampledBitmap(String imgPath, int heightRequired, int widthRequired)
    {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int outWidth = width;
        int outHeight = height;
        int inSampleSize = 1;
        // Doubles the sample size until both dimensions divided by it fit the required bounds;
        // e.g. 4000x3000 against 1000x1000 stops at 4 (1000x750).
        while (true)
        {
            if ((1.0f * outHeight / inSampleSize) > heightRequired || (1.0f * outWidth / inSampleSize) > widthRequired)
            {
                inSampleSize *= 2;
            }
            else
            {
                break;
            }
        }
        options.inJustDecodeBounds = false;
        // Half of that factor is used, so the decode is up to twice the bounds (2000x1500 above);
        // a factor of 1 halves to 0, which BitmapFactory treats as 1.
        options.inSampleSize = inSampleSize / 2;
        bm = BitmapFactory.decodeFile(imgPath, options);
        if (bm == null)
        {
            return null;
        }
        int width1 = bm.getWidth();
        int height1 = bm.getHeight();
        // Bitmaps of 150 px or less on both sides are returned as decoded. Otherwise the smaller
        // of heightRequired/width and widthRequired/height scales both axes: 2000x1500 gives
        // min(0.5, 0.67) = 0.5, so 1000x750.
        if (width1 > 150 || height1 > 150)
        {
            float scaleHeight = 1.0f * heightRequired / width1;
            float scaleWidth = 1f * widthRequired / height1;
            scaleHeight = Math.min(scaleHeight, scaleWidth);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleHeight, scaleHeight);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }

    /**
     * 按目标高度等比缩放
     *
     * @param targetBitmap 原图
     * @param dstHeight    目标高度
     * @return 缩放后的图
     */
    public static Bitmap scaleBitmapToHeight(Bitmap targetBitmap, float dstHeight)
    {
        // Both axes use the same factor: a 400 px tall bitmap with dstHeight 200 scales by 0.5,
        // which halves its width too.
        float scaleHeight = 1.0f * dstHeight / targetBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        return Bitmap.createBitmap(targetBitmap, 0, 0, targetBitmap.getWidth(), targetBitmap.getHeight(), matrix, true);
    }
}
