package com.tormedex.view.shelf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.BookImageView;

import app.common.ImageLoader;

/**
 * What the shelf's book items share: the book and its position, the cover, the manage-mode check
 * box, and the listener the shelf gets taps through.
 */
public abstract class BaseShelfView extends RelativeLayout {

    /** Taps on a shelf book, handled by the shelf. */
    public interface OnShelfBookListener {
        /** Opens the book; the cover is where an open animation can start from. */
        void onBookClick(BookInfo bookInfo, View coverView);

        /** A long press on the book (enters manage mode). */
        void onBookLongClick(String bookId);
    }

    /** A book opened less than this long ago blocks opening another one. */
    private static final long OPEN_INTERVAL_MS = 1000;
    private static long lastOpenTime;

    public BookInfo bookInfo;
    public int position;
    public CheckBox checkBox;
    public BookImageView bookImageView;
    public OnShelfBookListener listener;
    public long lastClickTime = 0;
    public long lastLongClickTime = 0;

    public BaseShelfView(Context context) {
        super(context);
    }

    public void setOnShelfBookListener(OnShelfBookListener listener) {
        this.listener = listener;
    }

    /** Flips the book's selection in manage mode; the check box follows it. */
    public void toggleChecked() {
        if (bookInfo == null) {
            return;
        }
        bookInfo.blnIsChecked = !bookInfo.blnIsChecked;
        if (checkBox != null) {
            checkBox.setChecked(bookInfo.blnIsChecked);
        }
    }

    /**
     * True while nothing listens for taps, or while a book opened a moment ago (so a quick second
     * tap does not open a second book); otherwise the open is counted and false returned.
     */
    public boolean isSelectionBlocked() {
        if (listener == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - lastOpenTime < OPEN_INTERVAL_MS) {
            return true;
        }
        lastOpenTime = now;
        return false;
    }

    public void setBookCoverImage(String coverUrl) {
        if (bookImageView != null) {
            ImageLoader.getInstance().loadImage(getContext(), bookImageView, coverUrl, R.drawable.aa_default_icon);
        }
    }
}
