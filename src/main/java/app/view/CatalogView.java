/*
 * Catalog list callbacks: bind chapter entries, and close with an animation carrying the book and
 * whether it joined the shelf.
 */
package app.view;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import presenter.BaseView;

public interface CatalogView extends BaseView {

    void bindData(ArrayList<CatelogInfo> bookCatalogInfoArrayList);
    void finshSelfByAnim(BookInfo bookInfo, boolean isBookShelfAdd);

}
