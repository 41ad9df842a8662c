/*
 * Contract for a comic catalog screen: gives its presenter the book id and order source, receives
 * tags and catalog entries, shows a download count, handles select-all actions, refreshes the
 * bottom view and holds Disposables under string keys.
 */
package app.view;

import android.app.Activity;

import com.tormedex.activity.comic.ComicTagBean;
import com.tormedex.database.bean.ComicCatalogInfo;

import presenter.BaseView;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public interface ComicCatalogView extends BaseView {

    String getBookId();

    String getOrderFrom();

    void setContentViewData(List<ComicTagBean> tags, ArrayList<ComicCatalogInfo> catalogs);

    void setTextViewNum(int downloadingCnt);

    Activity getHostActivity();

    void addAndDisposeOldByKey(String s, Disposable disposable);

    void selectAll();

    void qxSelectAll();

    void buyRefreshBottomView();

    void itemRefreshBottomView();

    List<ComicCatalogInfo> getAllList();

}
