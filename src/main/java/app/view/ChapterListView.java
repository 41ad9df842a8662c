/*
 * Chapter list that adds a chapter result with a reload flag and a block bean.
 */
package app.view;

import com.tormedex.bean.BookInfoResBeanInfo;

public interface ChapterListView extends ChapterCatalogView {

    void addItem(BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo, boolean tagreload, BookInfoResBeanInfo.BlockBean blockBean);

}
