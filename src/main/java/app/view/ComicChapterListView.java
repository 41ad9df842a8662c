/*
 * Comic counterpart of ChapterListView: adds comic chapter info with a reload flag and block bean.
 */
package app.view;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;

public interface ComicChapterListView extends ChapterCatalogView {
    void addItem(ComicChapterBeanInfo comicChapterBeanInfo, boolean tagreload, BookInfoResBeanInfo.BlockBean blockBean);
}
