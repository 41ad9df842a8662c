/*
 * Shared base for catalog views: opens a text or comic chapter in the reader and exposes an
 * ActivityNavigator host.
 */
package app.view;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface ChapterCatalogView extends BaseView {

    void intoReaderCatelogInfo(CatelogInfo catelogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    ActivityNavigator getHostActivity();

}
