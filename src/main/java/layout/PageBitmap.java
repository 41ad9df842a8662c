/*
 * Owns one ARGB_8888 bitmap sized at construction and repaints it for whichever chapter layout and
 * page render() is given, drawing the background first and then the page content, both through the
 * LayoutManager singleton. recycle() frees the bitmap only if it is not already recycled.
 */
package layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import reader.ReaderView;

/**
 * 页面图片
 */

public class PageBitmap {
    public LayoutPage page;
    public ChapterLayout chapterLayout;
    public Bitmap bitmap;

    public PageBitmap(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 绘制内容
     */
    public final void drawPage(Context context, ReaderView readerView) {
        // A new Canvas wraps the same bitmap on each draw, and the background painted first covers
        // the previous page.
        Canvas canvas = new Canvas(bitmap);
        //绘制全局背景
        LayoutManager.getInstance().drawBackground(canvas, context);

        //绘制文本
        LayoutManager.getInstance().drawPageContent(canvas, readerView, chapterLayout, page);

        // Detaches the bitmap from the canvas once drawing is finished.
        canvas.setBitmap(null);
    }


    /**
     * 设置页面数据并绘制
     */
    public void render(Context context, ReaderView readerView, ChapterLayout chapterLayout, LayoutPage page) {
        this.chapterLayout = chapterLayout;
        this.page = page;
        drawPage(context, readerView);
    }


    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
