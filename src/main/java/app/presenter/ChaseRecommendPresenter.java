package app.presenter;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;

import app.listener.OnBookChangeListener;

/**
 * The end-of-book recommendation page's actions, as its views call them: loading another single
 * book, the "more" link, reading, adding to the shelf and opening a recommended book.
 */
public interface ChaseRecommendPresenter {

    /** Asks for another single recommendation (excluding bookIds); the listener gets the new book. */
    void loadRecommend(String bookIds, OnBookChangeListener listener);

    void openRecommendMore(ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean);

    void startReading(BookSimpleBean simpleBean);

    void readBook(BookSimpleBean simpleBean);

    void addToShelf(BookSimpleBean simpleBean);

    /** Reports a tap on a recommendation group ("more" when dashang is true, else the book bookid). */
    void reportMoreClick(boolean dashang, String bookid, ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean);

    void openBookDetail(String bookid);

    /** The name of the book that was finished ("" without one). */
    String getBookName();

    /** The id of the book that was finished ("" without one). */
    String getBookId();

    boolean hasSingleBookRecommend();

    void clickSingleBook(BookSimpleBean simpleBean);
}
