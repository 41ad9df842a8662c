package app.listener;

import com.tormedex.bean.BookSimpleBean;

/**
 * Receives the book that replaces the shown recommendation ("change book").
 */
public interface OnBookChangeListener {
    void onBookChanged(BookSimpleBean bookSimpleBean);
}
