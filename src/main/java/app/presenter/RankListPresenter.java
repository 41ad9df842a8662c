/*
 * Declares the rank list screen's actions: loading a page of rank books, setting the rank type,
 * handling item clicks and releasing requests.
 */
package app.presenter;

import com.tormedex.bean.MainTypeBean;

import app.model.TypedBean;

public interface RankListPresenter {
    void loadRankBooks(String typeId, String subTypeId, boolean isMore);

    void setRankType(MainTypeBean.RankTypeBean rankType);

    void onItemClick(TypedBean typeBean, int position, String markFromPage, String markToPage, String fromPop);

    void destroy();
}
