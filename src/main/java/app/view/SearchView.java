package app.view;

import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

import presenter.BaseView;

/**
 * The search page as SearchPresenterImpl drives it: hot words and history, key prompts while
 * typing, the result list with paging, and the ranking tabs.
 */
public interface SearchView extends BaseView {

    void referenceHistory(SearchHotAndHistoryBeanInfo searchHotAndHistory);

    void hideKeyboard();

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showLoadProgress();

    /**
     * Empties the result list; clearData also drops the kept results.
     */
    void clearEmptySearchData(boolean clearData);

    void setSearchResultData(BookstoreSearchResultBeanInfo searchResult, boolean clearData, String pageIndex);

    void setPullLoadMoreCompleted();

    void setEditTextData(SearchKeyAndHot searchKeyAndHot);

    void setEditTextData(String key, boolean search);

    void showNoNetConnectView(int type);

    void setHotAndHistoryData(SearchHotAndHistoryBeanInfo searchHotAndHistory);

    void disableHistoryView(SearchHotAndHistoryBeanInfo searchHotAndHistory);

    void setKeyPromptDatas(SearchKeysBeanInfo searchKeys, boolean showPrompt);

    void setphbData(SearchPhbDataInfo phbData, int index);

    String getInputKey();

    /**
     * true when the results shown are recommended books rather than matches.
     */
    boolean getSearchResultType();
}
