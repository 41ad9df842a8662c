/*
 * Book detail page callbacks that inherit chapter opening and the navigator host from
 * ChapterCatalogView: fill page data, toggle the shelf menu, show or dismiss loading, show empty
 * or no-network pages, open the comment list, and refresh the menu with market and free-status
 * flags.
 */
package app.view;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

public interface BookDetailView extends ChapterCatalogView {

    void setPageData(BookInfoResBeanInfo.BookInfoResBean bookInfoResBean);

    void setBookShelfMenu(boolean enabled);

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    /**
     * Ends with two adjacent booleans, freeControl and showFreeStatus, so swapping them compiles
     * silently.
     */
    void refreshMenu(BookDetailInfoResBean bookDetailInfoResBean, int marketStatus, BookInfo bookInfo, boolean freeControl, boolean showFreeStatus);

    void showEmptyPage();

    void showNoNetView();

    void skipToCommentList();

    void initTitleColor(int color);
}
