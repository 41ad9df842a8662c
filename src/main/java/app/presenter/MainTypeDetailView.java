/*
 * Declares what a type-detail screen provides to its presenter: its tag name and type key,
 * creation of the top view, and updates for sections, book lists, tab selection, the empty state
 * and the load and progress indicators. Implementations also receive item selection and change
 * events, and are given the recycler view through setRecyclerView.
 */
package app.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.MainTypeDetailTopView;

import java.util.ArrayList;

public interface MainTypeDetailView {

    String getTagName();

    String getTypeKey();

    MainTypeDetailTopView createTopView(PullLoadMoreRecyclerViewLinearLayout recyclerView, ViewGroup rootView,
                                        View vg_table_position);

    void showEmptyView();

    void stopLoad();

    void showBooksSection(PullLoadMoreRecyclerViewLinearLayout recyclerView, MainTypeDetailBean detailBean, MainTypeDetailBean.FilterBean typeBean,
                          boolean isLoadMore);

    void showBookList(int pos, PullLoadMoreRecyclerViewLinearLayout recyclerView, ArrayList <MainTypeDetailBean.BookInfo> booklist);

    void setCurrentTab(PullLoadMoreRecyclerViewLinearLayout recyclerView, int selectPosition);

    void dismissProgress();

    void onItemSelected(int position, MainTypeDetailBean.FilterBean sectionItem);

    void onItemChanged(int loadMoreType, MainTypeDetailBean.FilterBean sectionItem);

    void setRecyclerView(PullLoadMoreRecyclerViewLinearLayout recyclerView);
}
