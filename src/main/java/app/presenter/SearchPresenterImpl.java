/*
 * Drives a book search screen: it loads hot words and history, fetches keyword prompts, runs paged
 * book searches and sends analytics for each step. Each network call runs in an RxJava observable
 * that subscribes on the io scheduler and delivers to the main thread. Its observer is registered
 * in requestTracker so that hideLoading can dispose all of them. Search state lives in shared
 * fields: pageIndex and referType carry paging between requestSearchResult calls,
 * searchHotAndHistory must be created by loadHotAndHistory before history edits work, and
 * jsonParams from buildJsonParams feeds later reports through getSource.
 */
package app.presenter;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.model.UserGrow;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DateUtils;
import org.greenrobot.eventbus.EventBus;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;
import app.model.SearchEvent;
import router.ActionRouter;
import app.rx.DisposableContainer;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class SearchPresenterImpl implements app.presenter.SearchView {
    /**
     * Page values are kept as strings and sent as they are. pageIndex starts at "1", is reset by
     * submitSearch and loadBookList, and is advanced by showLoading.
     */
    public String pageIndex = "1";
    public String pageSize = "20";
    /**
     * Emptied on every new search and replaced from each successful response, so the next page
     * request sends the value the server returned for the previous page.
     */
    public String referType = "";
    public String keyword = "";
    public String jsonParams = "";
    public SearchHotAndHistoryBeanInfo searchHotAndHistory;
    public SearchKeysBeanInfo searchKeys;
    public SearchView view;
    /**
     * Prompt results keyed by the typed text. They are read on the io thread in loadPromptKeys,
     * written on the main thread, and emptied by hideLoading.
     */
    public Map<String, SearchKeysBeanInfo> promptCache;
    public PullLoadMoreRecyclerViewLinearLayout recyclerView;
    public DisposableContainer requestTracker = new DisposableContainer();
    public String jumpSearchType = "";
    /**
     * Screen positions already reported since the last trackSearchStart. Both lists are locked on
     * themselves because TaskExecutor threads use them.
     */
    public List<Integer> exposedPositions = new ArrayList<>();
    public List<Integer> clickedPositions = new ArrayList<>();

    /**
     * Emptying both position lists here lets exposures and clicks be reported again for the new
     * search.
     */
    public final void trackSearchStart(String keyword, String searchType) {
        synchronized (exposedPositions) {
            exposedPositions.clear();
        }
        synchronized (clickedPositions) {
            clickedPositions.clear();
        }
        StatisticsManager.getInstance()
                .logPageEvent("ssym", searchType, keyword, null, null);
    }

    /**
     * Returns true only the first time a position appears. For example, if position 0 is marked,
     * scrolling away and back to 0 returns false, so no second event is logged.
     */
    private boolean markPosition(List<Integer> positions, int position) {
        synchronized (positions) {
            if (positions.contains(position)) {
                return false;
            }
            positions.add(position);
            return true;
        }
    }

    /**
     * Sends one result event to three sinks: StatisticsManager, TrackDataHelper and an EventBus
     * SearchEvent. The last two carry the keyword and whatever buildJsonParams last stored, which
     * stays empty until a result is clicked.
     */
    public final void trackSearchResult(String keyword, BookstoreSearchResultBeanInfo searchResultBeanInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("kw", keyword);
        map.put("type", getSearchType());
        // Builds four digits. For example, a null bean gives "2222", while type "4" with items
        // gives "1122".
        String result = "";
        // 每一位：1 表示有对应结果，2 表示没有
        if (searchResultBeanInfo == null || searchResultBeanInfo.getSearchResultItems() == null || ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "2";
        } else {
            result += "1";
        }
        if (searchResultBeanInfo != null && "4".equals(searchResultBeanInfo.getSearchResultType()) && !ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "1";
        } else {
            result += "2";
        }
        // The third digit is fixed at "2".
        result += "2";
        if (searchResultBeanInfo != null && "5".equals(searchResultBeanInfo.getSearchResultType()) && !ListUtils.isEmpty(searchResultBeanInfo.getSearchResultItems())) {
            result += "1";
        } else {
            result += "2";
        }
        map.put("result", result);
        StatisticsManager.getInstance().logEvent("SearchResult", map, null);

        HashMap<String, String> jsonSaData = new HashMap<>();
        jsonSaData.put("gh_pi", getKeyword());
        jsonSaData.put("gh_ps", getSource());
        TrackDataHelper.report("search_result", jsonSaData, null);

        HashMap<String, String> jsonTaData = new HashMap<>();
        jsonTaData.put("pi", getKeyword());
        jsonTaData.put("ps", getSource());
        EventBus.getDefault()
                .post(new SearchEvent("SearchResult", jsonTaData));
    }


    /**
     * The prompt cache is created here, so loadPromptKeys and hideLoading can use it without a
     * null check.
     */
    public SearchPresenterImpl(SearchView view) {
        this.view = view;
        promptCache = new HashMap<>();
    }

    @Override
    public void setSearchType(int searchType) {
        // Only type 0 does anything: it starts the hot/history load and a ranking request with
        // type 1.
        if (searchType == 0) {
            showHistory();
            setLoadingState(1);
        }
    }

    /**
     * searchType holds the tracking code of the current search, and currentKeyword the keyword
     * used for paging and click reports.
     */
    public String searchType = "0";
    public String currentKeyword = "";
    public String searchCategory = "";

    @Override
    public void loadBookList(String keyword, String searchType, String searchCategory, boolean submitKeyword) {
        String labelName = "";
        if ("2".equals(searchCategory)) {
            this.searchType = "zzss";
            labelName = "作者";
        } else if ("3".equals(searchCategory)) {
            this.searchType = "bqss";
            labelName = "标签";
        } else {
            labelName = "lxss".equals(searchType) ? "联想词" : "";
            this.searchType = searchType;
        }

        trackSearchStart(keyword, this.searchType);

        currentKeyword = keyword;
        this.keyword = keyword;
        this.jumpSearchType = searchCategory;
        this.searchCategory = searchCategory;
        pageIndex = "1";
        referType = "";
        EventTracker2.reportCustom(currentKeyword, getSearchTypeTitle(this.searchType), labelName);
        // When submitKeyword is false and no history bean has been loaded yet, nothing is
        // submitted on this path.
        if (submitKeyword) {
            submitSearch(keyword, searchCategory);
        } else {
            // 先加入搜索历史，再提交搜索
            if (searchHotAndHistory != null) {
                searchHotAndHistory.addHistoryList(keyword);
                view.referenceHistory(searchHotAndHistory);
                submitSearch(keyword, searchCategory);
            }
        }
    }

    public final String getSearchType() {
        return searchType;
    }

    public String getSearchCategory() {
        return searchCategory;
    }

    /**
     * Unknown codes map to an empty title. A null code would throw NullPointerException from the
     * string switch.
     */
    public String getSearchTypeTitle(String searchType) {
        String title = "";
        switch (searchType) {
            case "lxss":
                title = "联想词搜素";
                break;
            case "cgss":
                title = "常规搜索";
                break;
            case "lsss":
                title = "历史词搜索";
                break;
            case "rmss":
                title = "热门搜索";
                break;
            case "bqss":
                title = "标签搜索";
                break;
            case "zzss":
                title = "作者搜索";
                break;
            case "hotss":
                title = "热词搜索";
                break;
            case "mrcss":
                title = "默认词搜索";
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void clearSearch() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    int firstVisibleItemPosition = recyclerView.getFirstVisibleItemPosition();
                    if (markPosition(exposedPositions, firstVisibleItemPosition)) {

                        HashMap<String, String> data = new HashMap<>();
                        data.put("screenIndex", firstVisibleItemPosition + "");
                        data.put("name", view.getTagName());
                        StatisticsManager.getInstance().logScreenEvent("screen_exposure", data, "");
                    }
                }
            }
        });
    }

    /**
     * Works like the exposure path, but uses clickedPositions and the screen_click event.
     */
    public void trackScreenClick() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    int firstVisibleItemPosition = recyclerView.getFirstVisibleItemPosition();
                    if (markPosition(clickedPositions, firstVisibleItemPosition)) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("screenIndex", firstVisibleItemPosition + "");
                        data.put("name", view.getTagName());
                        StatisticsManager.getInstance().logScreenEvent("screen_click", data, "");
                    }
                }
            }
        });
    }

    /**
     * 提交搜索词到搜索
     *
     * @param key            搜索词
     * @param searchCategory 查询分类（作者、标签等）
     */
    public final void submitSearch(String key, String searchCategory) {
        if (!TextUtils.isEmpty(key)) {
            view.hideKeyboard();
            pageIndex = "1";
            referType = "";
            if (NetworkUtils.isNetworkConnected(view.getContext())) {
                view.showLoadDataDialog();
                // The typed key is both the query and the key reported in the result event.
                // clearData true makes the view replace rather than append rows.
                requestSearchResult(true, true, key, key, searchCategory);
            } else {
                ToastHelper.showShortResource(R.string.net_work_notuse);
            }
        } else {
            ToastHelper.showShortToast("搜索关键词不能为空");
        }
    }

    /**
     * 向server端查询关键词
     *
     * @param submitResult  显示loading样式
     * @param clearData     是否清空缓存数据
     * @param key           实际的关键词
     * @param originKey     提交的搜索关键词
     * @param searchCategory 查询分类
     */
    public final void requestSearchResult(final boolean submitResult,
                                     final boolean clearData, final String key,
                                     final String originKey, final String searchCategory) {
        Observable observable = Observable.create(new ObservableOnSubscribe<BookstoreSearchResultBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookstoreSearchResultBeanInfo> emitter) {
                BookstoreSearchResultBeanInfo bookstoreSearchResultBeanInfo = null;
                try {
                    bookstoreSearchResultBeanInfo = ApiRepository.getInstance(AppState.getAppContext())
                            .getBookList(key, searchCategory, pageIndex, pageSize, referType);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // An API exception leaves the value null. RxJava 2 turns a null onNext into
                // onError, so the observer's onError runs and onNext never sees null.
                emitter.onNext(bookstoreSearchResultBeanInfo);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver callbackObserver = new DisposableObserver<BookstoreSearchResultBeanInfo>() {
            @Override
            public void onStart() {
                // 此处放start操作涉及控件的更新
                view.clearEmptySearchData(clearData);
                // Only a fresh submit shows the progress view; next-page loads pass false.
                if (submitResult) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(BookstoreSearchResultBeanInfo bookstoreSearchResultBeanInfo) {
                // 更新控件
                view.dismissLoadDataDialog();
                // Result tracking and the referType update happen only for successful responses.
                // The data is still handed to the view either way.
                if (bookstoreSearchResultBeanInfo != null && bookstoreSearchResultBeanInfo.isAccessSuccess()) {
                    // 搜索结果埋点
                    trackSearchResult(originKey, bookstoreSearchResultBeanInfo);
                    referType = bookstoreSearchResultBeanInfo.getReferType();
                }

                view.setSearchResultData(bookstoreSearchResultBeanInfo, clearData, pageIndex);
                UserGrow.report(view.getContext(), "4");

                // 将搜索到的关键词记录到搜索历史
                if (searchHotAndHistory != null) {
                    // Persists the history list that loadBookList updated before this request.
                    searchHotAndHistory.saveSearchHistoryToShareFile(view.getContext());
                }
            }

            @Override
            public void onError(Throwable e) {
                // 此处放error操作涉及控件的更新
                ToastHelper.showShortResource(R.string.net_work_notcool);
                // Ending the pull-to-load state lets the list accept another load-more after a
                // failure.
                view.setPullLoadMoreCompleted();
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(callbackObserver);
        // Registered under a fixed name so hideLoading can dispose it with the others.
        requestTracker.add("searchBookRequest", callbackObserver);
    }

    public boolean editKeyShown = false;

    public final void showEditKeyHint() {
        // Expects searchHotAndHistory to exist, which holds when this is called from the
        // hot/history observer. editKeyShown limits the hint to once per presenter.
        if (searchHotAndHistory.isExistSearchEditKey() && !editKeyShown) {
            editKeyShown = true;
            List<SearchKeyAndHot> mDefaultKeysList = searchHotAndHistory.getSearchEditKeys();
            if (mDefaultKeysList != null && mDefaultKeysList.size() > 0) {
                // AppContext.searchEditKeyIndex is static, so successive screens rotate through
                // the keys. For example, with three keys and index 3, it wraps to 0, key 0 is
                // shown and the index becomes 1.
                if (AppContext.searchEditKeyIndex >= mDefaultKeysList.size()) {
                    AppContext.searchEditKeyIndex = 0;
                }
                SearchKeyAndHot searchKeyAndHot = mDefaultKeysList.get(AppContext.searchEditKeyIndex);
                if (searchKeyAndHot != null && view != null) {
                    view.setEditTextData(searchKeyAndHot);
                }
                AppContext.searchEditKeyIndex++;
            }
        }
    }

    /**
     * Recreates the history bean from local storage and fetches the hot-word page, then shows
     * whatever data is available.
     */
    public final void loadHotAndHistory() {
        Observable observable = Observable.create(new ObservableOnSubscribe<BookstoreSearchBeanInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<BookstoreSearchBeanInfo> emitter) throws Exception {
                // A new bean is built on each call, so history state from earlier is replaced.
                searchHotAndHistory = new SearchHotAndHistoryBeanInfo();
                searchHotAndHistory.initHotHistory(view.getContext());

                BookstoreSearchBeanInfo searchHotInfo = null;
                try {
                    searchHotInfo = ApiRepository.getInstance(AppState.getAppContext()).getSearchPage();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // A failed fetch emits null, which becomes onError. onError forwards to
                // onNext(null), so the null branch below handles both cases.
                emitter.onNext(searchHotInfo);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver callbackObserver = new DisposableObserver<BookstoreSearchBeanInfo>() {
            @Override
            public void onStart() {
                // 此处放start操作涉及控件的更新
                view.showLoadDataDialog();
            }

            @Override
            public void onNext(BookstoreSearchBeanInfo searchHotInfo) {
                // 更新控件
                view.dismissLoadDataDialog();
                // With no hot data, the no-network view and toast appear only if local history is
                // also empty. The edit hint is still tried.
                if (searchHotInfo == null) {
                    ALog.log("onPostExecute:" + NetworkUtils.isNetworkConnected(view.getContext())
                            + " mSearchHotAndHistory.isExistData(): "
                            + searchHotAndHistory.isExistData());
                    if (!searchHotAndHistory.isExistData()) {
                        view.showNoNetConnectView(0);
                        ToastHelper.showShortResource(R.string.net_work_notcool);
                    }
                    view.dismissLoadDataDialog();
                    showEditKeyHint();
                } else if (searchHotInfo.isSuccess()) {
                    if (searchHotInfo.isExistData()) {
                        searchHotAndHistory.searchHotInfo = searchHotInfo;
                        showEditKeyHint();
                        view.setHotAndHistoryData(searchHotAndHistory);
                    } else {
                        view.dismissLoadDataDialog();
                    }
                } else {
                    ToastHelper.showShortResource(R.string.request_data_failed);
                    view.showNoNetConnectView(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                onNext(null);
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(callbackObserver);
        requestTracker.add("getSearchHotAndHistoryInfo", callbackObserver);
    }

    @Override
    public void showHistory() {
        loadHotAndHistory();
    }

    @Override
    public void deleteHistory(String key) {
        // Does not check the key: it calls addHistoryList with it and refreshes the history view,
        // and does nothing before the bean is loaded.
        if (searchHotAndHistory != null) {
            searchHotAndHistory.addHistoryList(key);
            view.referenceHistory(searchHotAndHistory);
        }
    }

    @Override
    public void loadSearchResult(String key, boolean useCache) {
        // 先判断是否有网络
        if (NetworkUtils.isNetworkConnected(view.getContext())) {
            keyword = key;
            loadPromptKeys(key, useCache);
        } else {
            ToastHelper.showShortResource(R.string.net_work_notcool);
        }
    }

    @Override
    public String getInputKey() {
        return view.getInputKey();
    }

    @Override
    public void loadMoreBooks(String key, String searchType, String labelName, boolean needSearch) {
        // Puts the key into the edit box, then runs a full search. labelName is passed in the
        // searchCategory position, so "2" and "3" select author and tag searches.
        view.setEditTextData(key, false);
        loadBookList(key, searchType, labelName, needSearch);
    }

    @Override
    public void saveSearchHistory(String bookId) {
        // Expects the view's context to be an Activity, because the cast would fail otherwise.
        BookDetailActivity.launch((android.app.Activity) view.getContext(), bookId);
    }

    @Override
    public void searchBooks(String bookId, String bookName, int index, String tagName) {
        // The position report and buildJsonParams run before the reports, so the TrackDataHelper
        // report below sends this click's id, index and type.
        trackScreenClick();
        buildJsonParams(bookId, index + "", tagName);

        // 搜索结果点击埋点 site=ssjgym
        String result = view.getSearchResultType() ?
                "tjsj" : "mzpp";
        EventTracker2.reportStatus(currentKeyword, "小说", index, bookId, bookName, "");

        StatisticsManager.getInstance().logClickEvent("ssjgym", "2",
                "ssjgym", currentKeyword, "0", result, tagName,
                "0", bookId, bookName, String.valueOf(index), "3", DateUtils.nowCompact());

        HashMap<String, String> jsonData = new HashMap<>();
        jsonData.put("gh_pi", getKeyword());
        jsonData.put("gh_ps", getSource());
        TrackDataHelper.report("search_result", jsonData, null);

    }

    @Override
    public void searchByTag(String tagId, String tagName, int index, String tagType) {
        String result = view.getSearchResultType() ?
                "tjsj" : "mzpp";
        StatisticsManager.getInstance().logClickEvent("ssjgym", "1",
                "ssjgym", currentKeyword, "0", result, tagType,
                "0", tagId, tagName, String.valueOf(index), "3", DateUtils.nowCompact());
    }

    @Override
    public void showSearchKeys(SearchKeyAndHot searchKeyAndHot) {
        ActionRouter.getInstance().handleAction(view.getContext(), searchKeyAndHot.actionId, searchKeyAndHot.getTags());
    }

    @Override
    public void setLoadingState(final int phbType) {
        Observable observable = Observable.create(new ObservableOnSubscribe<SearchPhbDataInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchPhbDataInfo> emitter) throws Exception {
                SearchPhbDataInfo searchPhbDataInfo = null;
                try {
                    int versionCode = AppPrefs.getInstance().getVersionCode();
                    searchPhbDataInfo = ApiRepository.getInstance(AppState.getAppContext()).getSearchRanking(versionCode, phbType);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // A null result becomes onError, which is empty here, so onNext only runs with a
                // non-null value.
                emitter.onNext(searchPhbDataInfo);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver callbackObserver = new DisposableObserver<SearchPhbDataInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(SearchPhbDataInfo searchPhbDataInfo) {
                // 更新控件
                if (searchPhbDataInfo.isSuccess()) {
                    view.setphbData(searchPhbDataInfo, phbType);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(callbackObserver);
        requestTracker.add("searchphbinfo", callbackObserver);

    }


    @Override
    public void bindListView(PullLoadMoreRecyclerViewLinearLayout recyclerView) {
        // The view to sample for exposure and click positions. Until this is set, those reports do
        // nothing.
        this.recyclerView = recyclerView;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getHistoryText() {
        return currentKeyword;
    }

    @Override
    public void showLoading() {
        final String keyword = getHistoryText();
        final String searchCategory = getSearchCategory();

        if (!TextUtils.isEmpty(keyword)) {
            final String previousPageIndex = pageIndex;
            // 页码累加
            try {
                // For example, "1" becomes "2". A non-numeric value is logged and stays unchanged.
                pageIndex = (Integer.parseInt(pageIndex) + 1) + "";
            } catch (NumberFormatException e) {
                ALog.printStackTrace(e);
            }
            // 先判断是否有网络
            if (NetworkUtils.isNetworkConnected(view.getContext())) {
                requestSearchResult(false, false, keyword, keyword, searchCategory);
            } else {
                ToastHelper.showShortResource(R.string.net_work_notuse);
                // Without a network, the old page number is restored so the next try asks for the
                // same page.
                pageIndex = previousPageIndex;
                view.setPullLoadMoreCompleted();
            }
        }

    }

    @Override
    public void hideLoading() {
        if (promptCache != null && promptCache.size() > 0) {
            promptCache.clear();
        }
        this.requestTracker.disposeAll();
    }

    @Override
    public void showNoNetwork() {
        searchHotAndHistory.clearHistoryList();
        view.disableHistoryView(searchHotAndHistory);
        AppPrefs.initWithContext(view.getContext()).setSearchHistory("");
    }

    /**
     * 拼接上报需要的source（JSON字符串）
     *
     * @param bookId     书籍id
     * @param indexAdd   位置
     * @param positionId 类型
     */
    public final void buildJsonParams(String bookId, String indexAdd, String positionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(bookId)) {
                jsonObject.put("id", bookId);
            }
            if (!TextUtils.isEmpty(indexAdd)) {
                jsonObject.put("index", indexAdd);
            }
            if (!TextUtils.isEmpty(positionId)) {
                jsonObject.put("type", positionId);
            }
            if (!TextUtils.isEmpty(jumpSearchType)) {
                jsonObject.put("jumpSearchType", jumpSearchType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonParams = jsonObject.toString();
    }

    @Override
    public String getSource() {
        return jsonParams;
    }

    /**
     * 查询联想词，有本地缓存时直接使用缓存
     *
     * @param key        输入的关键词
     * @param trackInput 传给界面的标记
     */
    public final void loadPromptKeys(final String key, final boolean trackInput) {
        // Cleared so the io body either takes the cached bean or builds a new one.
        searchKeys = null;
        Observable observable = Observable.create(new ObservableOnSubscribe<AutoSearchLenovoBeanInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AutoSearchLenovoBeanInfo> emitter) {
                // 先显示本地缓存的提示词
                if (promptCache.containsKey(key)) {
                    searchKeys = promptCache.get(key);
                    if (searchKeys != null) {
                        emitter.onNext(searchKeys.mSearchKeys);
                        emitter.onComplete();
                        return;
                    }
                }

                // 查询服务器联想词
                searchKeys = new SearchKeysBeanInfo();
                AutoSearchLenovoBeanInfo mSearchKeys = null;
                try {
                    mSearchKeys = ApiRepository.getInstance(AppState.getAppContext()).getAutoSearchLenovo(key);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(mSearchKeys);
                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver callbackObserver = new DisposableObserver<AutoSearchLenovoBeanInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(AutoSearchLenovoBeanInfo mSearchKeys) {
                // 更新控件
                if (mSearchKeys != null && mSearchKeys.isSuccess()) {
                    searchKeys.mSearchKeys = mSearchKeys;
                    view.setKeyPromptDatas(searchKeys, trackInput);
                    if (!promptCache.containsKey(key)) {
                        promptCache.put(key, searchKeys);
                    } else {
                        promptCache.remove(key);
                        promptCache.put(key, searchKeys);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(callbackObserver);
        requestTracker.add("getPromptKeysInfo", callbackObserver);
    }
}
