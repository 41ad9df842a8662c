/*
 * Runs the search page around SearchPresenterImpl, which gets this activity as its SearchView.
 * Typing asks the presenter for prompts. The submit button, the keyboard's search action, a prompt
 * tap or a key set through setEditTextData send a search, and showLoadProgress switches to the
 * results. showPage keeps exactly one of the home, prompts, results and no-net parts visible.
 * settingText and searchSent decide what late prompt and search answers may show, against the text
 * now in the box.
 */
package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.search.SearchCellView;
import com.tormedex.view.search.SearchEmptyView;
import com.tormedex.view.search.SearchKeysView;

import app.adapter.SearchResultAdapter;
import app.common.ListUtils;
import app.presenter.SearchPresenterImpl;
import app.view.SearchView;
import navigation.ActivityNavigator;

/**
 * Search page: hot words and history, key prompts while typing, the result list with paging and
 * the search ranking. Opened empty or with a key word to search at once ("key", "searchType").
 */
public class SearchActivity extends ActivityNavigator implements SearchView {

    private EditText inputView;
    private RecyclerView homeView;
    private SearchHotBlockAdapter homeAdapter;
    private SearchEmptyView emptyView;
    private SearchCellView cellView;
    /**
     * First hot block of the latest hot and history answer. It is null when that list is empty or
     * not loaded yet, and then the empty view stays hidden after a search.
     */
    private SearchHotBlockBean hotBlock;
    private LinearLayout promptsView;
    private PullLoadMoreRecyclerViewLinearLayout resultsView;
    private DianzhongDefaultView noNetView;
    private SearchResultAdapter adapter;
    private SearchPresenterImpl presenter;
    /** true while the text is set by the page itself, so no prompts are asked for it. */
    private boolean settingText;
    /** true once a search is sent for the key in the box: its prompts, answered later, leave the results shown; false once the key is changed: the search's answer, coming later, leaves the page typed in. */
    private boolean searchSent;
    /**
     * True when the latest result answer had result type "2". getSearchResultType returns it.
     */
    private boolean recommendResult;


    /**
     * Opens the page empty, with only the hot words, history and ranking.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * The extras are read in initData, which searches for the key at once.
     */
    public static void toSearch(Context context, String key, String searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        inputView = findViewById(R.id.search_input);
        homeView = findViewById(R.id.search_home);
        emptyView = findViewById(R.id.search_empty);
        cellView = findViewById(R.id.search_cell);
        promptsView = findViewById(R.id.search_prompts);
        resultsView = findViewById(R.id.search_results);
        noNetView = findViewById(R.id.search_nonet);
        resultsView.initLinearLayout();
        homeView.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new SearchHotBlockAdapter();
        homeView.setAdapter(homeAdapter);
    }

    @Override
    public void initData() {
        // The home adapter, the empty view and the result adapter all get this one presenter, so
        // taps in any of them reach it.
        presenter = new SearchPresenterImpl(this);
        homeAdapter.setSearchPresenter(presenter);
        emptyView.setSearchPresenter(presenter);
        adapter = new SearchResultAdapter(this);
        adapter.setSearchPresenter(presenter);
        resultsView.setAdapter(adapter);
        presenter.bindListView(resultsView);
        // hot words, history and the ranking
        presenter.setSearchType(0);
        // With a key in the intent the search starts at once, using the intent's search type or an
        // empty one when it is absent.
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            String searchType = getIntent().getStringExtra("searchType");
            presenter.loadMoreBooks(key, "cgss", searchType == null ? "" : searchType, true);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the trimmed text in the box, so leading and trailing spaces are not
                // sent.
                presenter.loadBookList(getInputKey(), "cgss", "", false);
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.loadBookList(getInputKey(), "cgss", "", false);
                    return true;
                }
                // Other editor actions return false and take the default handling.
                return false;
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text put in by setEditTextData returns here, so choosing a history word or a
                // prompt neither asks for prompts nor clears searchSent.
                if (settingText) {
                    return;
                }
                // Any typed change marks a sent search as stale. Its answer, if it comes after
                // this, is dropped in setSearchResultData.
                searchSent = false;
                // An emptied box goes back to the home part. Any other text asks for prompts for
                // the trimmed key.
                if (TextUtils.isEmpty(getInputKey())) {
                    showPage(homeView);
                } else {
                    presenter.loadSearchResult(getInputKey(), true);
                }
            }
        });
        resultsView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pulling down only ends the pull animation; the list is not reloaded.
                resultsView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Loading more is handed to the presenter's showLoading.
                presenter.showLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is asked to hide its loading after the activity is destroyed. The null
        // check covers a page closed before initData.
        if (presenter != null) {
            presenter.hideLoading();
        }
    }

    /** Shows one of the page's parts: home (hot words, history), prompts, results or no-net. */
    private void showPage(View page) {
        // A part is visible only when it is the one passed. The empty and cell views keep their
        // own state only while results show and are hidden otherwise, so showPage(promptsView)
        // hides both.
        homeView.setVisibility(page == homeView ? View.VISIBLE : View.GONE);
        promptsView.setVisibility(page == promptsView ? View.VISIBLE : View.GONE);
        resultsView.setVisibility(page == resultsView ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(page == noNetView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(page == resultsView ? emptyView.getVisibility() : View.GONE);
        cellView.setVisibility(page == resultsView ? cellView.getVisibility() : View.GONE);
    }

    @Override
    public void referenceHistory(SearchHotAndHistoryBeanInfo searchHotAndHistory) {
        homeAdapter.setSearchHotAndHistoryBeanInfo(searchHotAndHistory);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(0);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadProgress() {
        // A sent search marks the box as searched and brings up the results. From then on, prompts
        // answered later are built but stay hidden.
        searchSent = true;
        showPage(resultsView);
    }

    @Override
    public void clearEmptySearchData(boolean clearData) {
        // clearData true empties the list before a fresh search's answer arrives. With false the
        // list is kept for paging.
        if (clearData) {
            adapter.replaceItems(null, true);
        }
    }

    @Override
    public void setSearchResultData(BookstoreSearchResultBeanInfo searchResult, boolean clearData, String pageIndex) {
        // clearData true replaces the list with the first page
        resultsView.setPullLoadMoreCompleted();
        if (!searchSent) {
            // the key was changed after the search was sent: the page typed in stays
            return;
        }
        // A missing or failed answer only stops further paging; the list keeps the rows it had.
        if (searchResult == null || !searchResult.isAccessSuccess()) {
            resultsView.setHasMore(false);
            return;
        }
        recommendResult = "2".equals(searchResult.getSearchResultType());
        adapter.setHaveSearchResult(searchResult.isContainSearchResult());
        // clearData true replaces the rows with this page; false appends them.
        adapter.replaceItems(searchResult.getSearchResultItems(), clearData);
        // Paging continues only while the answer holds real results.
        resultsView.setHasMore(searchResult.isContainSearchResult());
        // Only a first page resets the empty view and the cell. For example, results found with
        // type "1" hide the empty view, while type "2" or no results show it, unless hotBlock is
        // null.
        if (clearData) {
            // nothing found (or only the server's recommendation): the hot words too
            emptyView.setVisibility((searchResult.isContainSearchResult() && !recommendResult) || hotBlock == null ? View.GONE : View.VISIBLE);
            if (hotBlock != null) {
                emptyView.bindData(hotBlock.getHotTagsList(), hotBlock.getColumnName());
            }
            // the search's operation cell, when the answer has one
            cellView.setVisibility(searchResult.isContainSearchCell() ? View.VISIBLE : View.GONE);
            if (searchResult.isContainSearchCell()) {
                cellView.bindData(searchResult.getSearchCellRechargeBean());
            }
        }
        // Switched to results last, so the empty and cell states just set are kept by showPage.
        showPage(resultsView);
    }

    @Override
    public void setPullLoadMoreCompleted() {
        resultsView.setPullLoadMoreCompleted();
    }

    @Override
    public void setEditTextData(SearchKeyAndHot searchKeyAndHot) {
        inputView.setHint(searchKeyAndHot.getTags());
    }

    @Override
    public void setEditTextData(String key, boolean search) {
        // settingText stays true around setText, so the watcher ignores this change. The cursor is
        // then placed at the end of the text.
        settingText = true;
        inputView.setText(key);
        inputView.setSelection(inputView.getText().length());
        settingText = false;
        // With search true, the key just set is searched at once, as if submitted.
        if (search) {
            presenter.loadBookList(key, "cgss", "", false);
        }
    }

    @Override
    public void showNoNetConnectView(int type) {
        // Every no-net type shows the same part; type is not used.
        showPage(noNetView);
    }

    @Override
    public void setHotAndHistoryData(SearchHotAndHistoryBeanInfo searchHotAndHistory) {
        homeAdapter.setSearchHotAndHistoryBeanInfo(searchHotAndHistory);
        homeAdapter.addItems(searchHotAndHistory.searchHotInfo.hotBlocks);
        // Only the first hot block feeds the empty view's hot words.
        hotBlock = ListUtils.isEmpty(searchHotAndHistory.searchHotInfo.hotBlocks) ? null : searchHotAndHistory.searchHotInfo.hotBlocks.get(0);
        // The home part is shown only while the box is empty, so a late hot answer does not cover
        // prompts or results.
        if (TextUtils.isEmpty(getInputKey())) {
            showPage(homeView);
        }
    }

    @Override
    public void disableHistoryView(SearchHotAndHistoryBeanInfo searchHotAndHistory) {
        homeAdapter.setSearchHotAndHistoryBeanInfo(searchHotAndHistory);
    }

    @Override
    public void setKeyPromptDatas(final SearchKeysBeanInfo searchKeys, final boolean showPrompt) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // a key typed again: the presenter hands over its kept prompts from its io thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setKeyPromptDatas(searchKeys, showPrompt);
                }
            });
            return;
        }
        // The key is read on the main thread. Prompts that arrive after the box is emptied are
        // dropped below.
        final String key = getInputKey();
        // Old prompts are removed first, so a null or empty answer leaves the prompt part empty.
        promptsView.removeAllViews();
        if (searchKeys == null || searchKeys.mSearchKeys == null || searchKeys.mSearchKeys.list == null
                || TextUtils.isEmpty(key)) {
            return;
        }
        for (int i = 0; i < searchKeys.mSearchKeys.list.size(); i++) {
            final AutoSearchLenovoBeanInfo.AutoSearchLenovoBean bean = searchKeys.mSearchKeys.list.get(i);
            SearchKeysView keyView = new SearchKeysView(this);
            keyView.searchPresenter = presenter;
            // Each row is bound with its index. Its click below searches that prompt's title.
            keyView.bindResult(key, bean, true, true, i, i);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // an author ("2") or tag ("3") prompt searches by that field; a book by its name
                    String category = "2".equals(bean.type) || "3".equals(bean.type) ? bean.type : "";
                    presenter.loadMoreBooks(bean.title, "lxss", category, false);
                }
            });
            promptsView.addView(keyView);
        }
        // While a search is sent, new prompts are built but stay hidden behind the results.
        if (!searchSent) {
            showPage(promptsView);
        }
    }

    @Override
    public void setphbData(SearchPhbDataInfo phbData, int index) {
        homeAdapter.addPhbBooks(phbData, index);
    }

    @Override
    public String getInputKey() {
        // Trimmed, so a box holding only spaces counts as empty in every check above.
        return inputView.getText().toString().trim();
    }

    @Override
    public boolean getSearchResultType() {
        return recommendResult;
    }

    @Override
    public String getTagName() {
        return "SearchActivity";
    }
}
