/*
 * Declares the callbacks a category screen implements: binding a category list and a detail list,
 * filling each from MainTypeBean data, and reacting to category clicks and to tab and sub-tab
 * changes by tab code.
 */
package app.presenter;

import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;

public interface CategoryView {
    void bindRecyclers(RecyclerView categoryList, RecyclerView detailList);

    void showCategoryDetail(RecyclerView recyclerView, ArrayList<MainTypeBean.CategoryDetailItemBean> rankBeanList, ArrayList<MainTypeBean.CategoryTopicBean> topicList, String rankType, String descriptName, String tags);

    void showCategoryIndex(RecyclerView recyclerView, ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexList);

    void onCategoryClick(MainTypeBean.CategoryIndexBean categoryIndexBean, int type);

    void onTabChanged(String tabCode);

    void onSubTabChanged(String tabCode);
}
