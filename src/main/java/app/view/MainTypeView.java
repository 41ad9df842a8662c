/*
 * Two-level category page: load states, a category index list, detail items with topics and
 * titles, and a single index item selected by position.
 */
package app.view;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

import presenter.BaseView;

public interface MainTypeView extends BaseView {

    void showView();

    void showEmpty();

    void onError();

    void hideLoading();

    void showCategoryIndex(ArrayList<MainTypeBean.CategoryIndexBean> data);

    void showCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> categoryItem, ArrayList<MainTypeBean.CategoryTopicBean> topicList, String title, String categoryIndex, String categoryTitle);

    void showCategoryItem(MainTypeBean.CategoryIndexBean categoryItem, int position);
}
