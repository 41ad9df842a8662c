package layout;

import android.content.Context;

import reader.ReaderView;

/**
 * Draws the current page into a bitmap of the view's size (the picture the page animations move)
 * and tells the view that the page is ready.
 */
public class RenderManager {

    private final Context context;
    private final ReaderView view;
    private PageBitmap current;
    private int width;
    private int height;

    public RenderManager(Context context, ReaderView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The view's size changed: the old picture no longer fits.
     */
    public void setSize(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            clear();
        }
    }

    /**
     * Draws the page; when notify is set the view hears of it (newPage: another page is shown).
     *
     * @param draw draw the picture now (else only the view is told)
     */
    public void render(Context context, ChapterLayout doc, LayoutPage page, boolean draw, boolean notify, boolean newPage) {
        if (doc == null || page == null) {
            return;
        }
        if (draw && width > 0 && height > 0) {
            if (current == null) {
                current = new PageBitmap(width, height);
            }
            current.render(context != null ? context : this.context, view, doc, page);
        }
        if (notify) {
            view.onPageLoaded(doc, page, newPage);
        }
    }

    /**
     * The picture of the page last drawn, or null.
     */
    public PageBitmap getCurrent() {
        return current;
    }

    public void clear() {
        if (current != null) {
            current.recycle();
            current = null;
        }
    }
}
