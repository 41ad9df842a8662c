/*
 * Catalog screen callbacks over chapters, notes and bookmarks, each add call taking a reload flag;
 * chapter opening comes from ChapterCatalogView.
 */
package app.view;

import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

public interface BookMarkView extends ChapterCatalogView {

    void addChapterItem(List<CatelogInfo> catalogInfos, boolean isTegeReload);

    /**
     * Three ints in a row, so swapped price and counts still compile.
     */
    void setPurchasedButtonStatus(int maxPrice, int payCount, int freeCount);

    void refreshChapterView();

    void setSelectionFromTop(String from);

    void addBookNoteItem(List<BookNote> mBookNotes, boolean isTegeReload);

    void addBookMarkItem(List<BookMark> catalogInfos, boolean isTegeReload);


}
