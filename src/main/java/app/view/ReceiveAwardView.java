/*
 * Award-claim page: normal, already-claimed and deleted-chapter states, opening a text or comic
 * chapter, finish and host activity; it repeats ChapterCatalogView's opening methods without
 * extending it, since its getHostActivity returns an Activity.
 */
package app.view;

import android.app.Activity;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import presenter.BaseView;

public interface ReceiveAwardView extends BaseView {


    void setNormalReceiveAwardShow();

    void setAlreadyReceveAward( );

    void intoReaderCatelogInfo(CatelogInfo catalogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    void setDeleteChapterReceiveAwardShow();

    void finish();

    Activity getHostActivity();

}
