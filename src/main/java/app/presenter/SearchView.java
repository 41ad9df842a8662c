/*
 * Contract for a search screen: reading the input box, keyword, history text and source; running
 * keyword, tag and scoped searches; paging result lists into a bound
 * PullLoadMoreRecyclerViewLinearLayout; switching loading and no-network states; and showing or
 * editing search history and suggested keys.
 */
package app.presenter;

import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

public interface SearchView {

    String getHistoryText();

    /**
     * The meaning of each state value is left to the implementation.
     */
    void setLoadingState(int state);

    void bindListView(PullLoadMoreRecyclerViewLinearLayout listView);

    String getInputKey();

    void searchByTag(String keyWords, String order, int type, String by);

    void loadMoreBooks(String key, String by, String order, boolean isLoadMore);

    void loadBookList(String key, String by, String order, boolean isLoadMore);

    void showNoNetwork();

    void searchBooks(String keyword, String scopeId, int opeType, String field);

    void showLoading();

    void saveSearchHistory(String content);

    void showSearchKeys(SearchKeyAndHot searchKeyAndHot);

    void deleteHistory(String content);

    void hideLoading();

    void showHistory();

    void loadSearchResult(String keyword, boolean isRefresh);

    String getKeyword();

    String getSource();

    void clearSearch();

    void setSearchType(int type);
}
