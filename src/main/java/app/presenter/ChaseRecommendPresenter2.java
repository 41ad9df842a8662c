/*
 * Presenter behind a recommendation screen shown when a reader catches up on a book. It reads the
 * current book from the host activity's intent and loads recommendation sections for it over the
 * network, on an io thread with results delivered on the main thread. It then routes user actions
 * to the reader, book detail, a more-list or web page, the store tab or the shelf. Most actions
 * also write a reading-source record or a statistics event. `bookInfo`, `recommendInfo` and
 * `selectedBook` are shared state: `initFromIntent` must set `bookInfo` before any load runs.
 * Subscriptions go into `requests` so `cancelRequests` can dispose them together.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ChaseRecommendMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.ChaseRecommendSingleBookInfo;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.MainTabManager;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.event.PendingEventHolder;
import app.listener.OnBookChangeListener;
import helper.ActivityExitHelper;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.ChaseRecommendSingleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
public class ChaseRecommendPresenter2 implements ChaseRecommendPresenter {

    /**
     * All UI output and host-activity access goes through this view, including from callbacks that
     * fire after a request completes.
     */
    public ChaseRecommendSingleView view;
    /**
     * Null until `loadChaseRecommend` gets a successful response; a failed load leaves any earlier
     * value in place.
     */
    public ChaseRecommendBeanInfo recommendInfo;
    /**
     * The book this screen is about, taken from the intent; its `bookid` is sent with every
     * recommendation request and used in the reports.
     */
    public BookInfo bookInfo;
    /**
     * Read only by `reportBookRead`; stays null when the intent lacks the extra.
     */
    public String lastChapterId;
    /**
     * Each asynchronous call registers its subscription here under a fixed key so `cancelRequests`
     * can dispose them all at once.
     */
    public DisposableContainer requests = new DisposableContainer();
    /**
     * Adopted only when the intent extra really is a `RecommendBookBean`; it is passed to the view
     * even while still null.
     */
    public RecommendBookBean singleBook;
    /**
     * The single recommended book that click and button reports refer to. It starts as the first
     * simple book after a load, and `loadRecommend` replaces it when the user swaps books.
     */
    public BookSimpleBean selectedBook;

    public ChaseRecommendPresenter2(ChaseRecommendSingleView chaseRecommendSingleView) {
        this.view = chaseRecommendSingleView;
    }

    /**
     * 初始化数据
     */
    public void initFromIntent() {
        // Needs the host activity to exist; a null intent skips all setup, leaving `bookInfo`
        // null.
        Intent intent = view.getHostActivity().getIntent();
        if (intent != null) {
            bookInfo = (BookInfo) intent.getSerializableExtra("chase_recommend_bookinfo");
            lastChapterId = intent.getStringExtra("chase_recommend_last_chapterid");
            Serializable serializableExtra = intent.getSerializableExtra("chase_recommend_singlebookinfo");
            // The `instanceof` test already rejects null, so extras of any other type are ignored
            // without a cast error.
            if (serializableExtra != null && serializableExtra instanceof RecommendBookBean) {//单本书推荐
                singleBook = (RecommendBookBean) serializableExtra;
            }
            // Runs before the `bookInfo` check, so the view receives the single-book data even
            // when the screen then finishes.
            view.setSingleRecommendData(singleBook);

            // Without a book nothing can be requested, so the screen shows a message and closes;
            // the source marking and title are skipped.
            if (bookInfo == null) {
                view.showMessage("追更书籍标识为空");
                view.myFinish();
                return;
            }
            // Queued on a background executor, so this returns before the stored book is updated.
            markReaderFrom();
            if (!TextUtils.isEmpty(bookInfo.bookname)) {
                view.setTitle(bookInfo.bookname);
            }

        }
    }


    /**
     * Returns the first recommendation section, or null when there is none; the report methods use
     * it for page code and name.
     */
    public final ChaseRecommendBeanInfo.ChaseRecommendBean getFirstRecommend() {
        if (recommendInfo != null && recommendInfo.recommendBeans != null && recommendInfo.recommendBeans.size() > 0 &&
                recommendInfo.recommendBeans.get(0) != null) {
            return recommendInfo.recommendBeans.get(0);
        }
        return null;
    }

    /**
     * Does not check whether the first section is the single-book kind; `loadChaseRecommend` calls
     * it only after `hasSingleBookRecommend` returns true.
     */
    public final BookSimpleBean getFirstSimpleBook() {
        if (recommendInfo != null && recommendInfo.recommendBeans != null && recommendInfo.recommendBeans.size() > 0 && recommendInfo.recommendBeans.get(0) != null &&
                recommendInfo.recommendBeans.get(0).simpleBeans.size() > 0) {
            return recommendInfo.recommendBeans.get(0).simpleBeans.get(0);
        }
        return null;
    }


    /**
     * 标记阅读来源
     */

    public final void markReaderFrom() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The `bookInfo` field is read when the task runs, not when it was queued.
                    if (bookInfo == null || TextUtils.isEmpty(bookInfo.bookid)) {
                        return;
                    }
                    // Reloads the stored copy of the book and sets its reading source to a JSON
                    // object with `gh_type` "28". It writes that back and reports the same string
                    // as a reader-open event.
                    BookInfo book = BookDataStore.findBookByBookId(AppState.getAppContext(), bookInfo.bookid);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("gh_type", "28");
                    book.readerFrom = jsonObj.toString();
                    BookDataStore.updateBook(AppState.getAppContext(), book);
                    EventTracker2.reportReaderOpen(book.readerFrom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * 绑定titlename
     */
    public void bindTitle(TextView name, boolean showMore) {
        // Priority order: the more label when `showMore` is set, then the end-of-book label once
        // loaded data says the book has ended, else the book's own name. Example: `showMore` false
        // with no data loaded yet shows `bookname`.
        if (showMore) {
            name.setText(view.getContext().getString(R.string.str_readerrec_rec));
        } else if (recommendInfo != null && recommendInfo.isEndBook()) {
            name.setText(view.getContext().getString(R.string.str_readerrec_end));
        } else {
            name.setText(bookInfo.bookname);
        }
    }

    /**
     * 加载追更推荐数据
     */

    public void loadChaseRecommend() {
        // When offline the view goes straight to its failure state; no request is made and no
        // progress is shown.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.setLoadFail();
            return;
        }
        // The blocking API call runs on an io thread, and every observer callback below runs on
        // the main thread.
        Observable<ChaseRecommendBeanInfo> observable =
                Observable.create(new ObservableOnSubscribe<ChaseRecommendBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ChaseRecommendBeanInfo> emitter) throws Exception {
                        try {
                            ApiRepository bookApiRepository = ApiRepository.getInstance(view.getContext());
                            // Uses `bookInfo.bookid`, so `initFromIntent` must have set `bookInfo`
                            // first.
                            ChaseRecommendBeanInfo chaseRecommendBeanInfo = bookApiRepository.getChaseRecommend(bookInfo.bookid);
                            emitter.onNext(chaseRecommendBeanInfo);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            // Any exception from the request reaches `onError`, which shows the
                            // failure state.
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ChaseRecommendBeanInfo> callbackObserver = new DisposableObserver<ChaseRecommendBeanInfo>() {

            @Override
            public void onStart() {
                // Progress appears as soon as the subscription starts, before the request returns.
                view.showLoadProgresss();
            }

            @Override
            public void onNext(ChaseRecommendBeanInfo chaseRecommendBeanInfo) {
                view.dismissProgress();
                // Only a successful response replaces `recommendInfo`; a null or unsuccessful one
                // leaves the old data and shows failure.
                if (chaseRecommendBeanInfo != null && chaseRecommendBeanInfo.isSuccess()) {
                    recommendInfo = chaseRecommendBeanInfo;
                    // `selectedBook` is seeded only when the first section is a non-empty
                    // single-book section; otherwise it keeps its previous value.
                    if (hasSingleBookRecommend()) {
                        selectedBook = getFirstSimpleBook();
                    }

                    // A successful response with no data counts as a failure. On success the
                    // current book's id and name are copied into the response before the view gets
                    // it.
                    if (chaseRecommendBeanInfo.isExsitData()) {
                        chaseRecommendBeanInfo.bookId = bookInfo.bookid;
                        chaseRecommendBeanInfo.bookName = bookInfo.bookname;
                        view.setChaseRecommendInfo(chaseRecommendBeanInfo);
                    } else {
                        view.setLoadFail();
                    }
                } else {
                    view.setLoadFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadFail();
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }
        };
        observable.subscribeWith(callbackObserver);
        // Registered so `cancelRequests` can drop the result if the screen goes away mid-request.
        requests.add("getChaseRecommendBooksInfo", callbackObserver);
    }

    @Override
    public void loadRecommend(String bookIds, OnBookChangeListener listener) {
        // When offline only a toast appears; the listener is never called.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastHelper.showShortResource(R.string.net_work_notcool);
            return;
        }
        Observable<ChaseRecommendSingleBookInfo> observable =
                Observable.create(new ObservableOnSubscribe<ChaseRecommendSingleBookInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ChaseRecommendSingleBookInfo> emitter) throws Exception {
                        try {
                            ApiRepository bookApiRepository = ApiRepository.getInstance(view.getContext());
                            // Sends the caller's `bookIds` string unchanged alongside the current
                            // book id.
                            ChaseRecommendSingleBookInfo chaseRecommendSingleBookInfo = bookApiRepository.getChaseRecommendSingleBook(bookInfo.bookid, bookIds);
                            emitter.onNext(chaseRecommendSingleBookInfo);
                            emitter.onComplete();
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ChaseRecommendSingleBookInfo> callbackObserver = new DisposableObserver<ChaseRecommendSingleBookInfo>() {

            @Override
            public void onStart() {
                // The host's dialog stays up until `onError` or `onComplete` closes it.
                view.getHostActivity().showDialog();
            }

            @Override
            public void onNext(ChaseRecommendSingleBookInfo chaseRecommendSingleBookInfo) {
                if (chaseRecommendSingleBookInfo != null && chaseRecommendSingleBookInfo.isSuccess()) {
                    // Success replaces `selectedBook`, so later click reports and button reports
                    // refer to the newly shown book. The listener receives the same bean.
                    selectedBook = chaseRecommendSingleBookInfo.recommendBeans;
                    if (listener != null) {
                        listener.onBookChanged(chaseRecommendSingleBookInfo.recommendBeans);
                    }
                } else {
                    // On an unsuccessful response `selectedBook` and the listener are left
                    // untouched; only a toast appears.
                    ToastHelper.showShortToast("服务器出问题啦");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.getHostActivity().dissMissDialog();
                ToastHelper.showShortToast("网络不给力呀");
            }

            @Override
            public void onComplete() {
                view.getHostActivity().dissMissDialog();
            }
        };
        observable.subscribeWith(callbackObserver);
        requests.add("getChaseRecommendSingleBooksInfo", callbackObserver);
    }


    /**
     * May return null before any load or when no single-book section exists; the report methods
     * check for this.
     */
    public BookSimpleBean getSelectedBook() {
        return selectedBook;
    }

    /**
     * 打开追更推荐更多
     */

    @Override
    public void openRecommendMore(ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean) {
        // A null section does nothing. `isBsJump` chooses the in-app more list, which gets the
        // section name, the current book id and `moreType` as text. Otherwise the section's `url`
        // opens in a web page.
        if (chaseRecommendBean != null) {
            if (chaseRecommendBean.isBsJump()) {
                ChaseRecommendMoreActivity.lauchMore(view.getHostActivity(), chaseRecommendBean.name, bookInfo.bookid, chaseRecommendBean.moreType + "");
            } else {
                // The tracking source is set before the page opens so that page's events carry it.
                EventTracker2.setSource("追更推荐");
                CenterDetailActivity.show(view.getContext(), chaseRecommendBean.url, chaseRecommendBean.name, "", false, "", "");
            }
        }
    }

    /**
     * 初始化请求书籍详细
     */

    public void requestBookInfo() {
        // The `bid` parameter is added only when a book is known; the page view is logged either
        // way.
        HashMap<String, String> params = new HashMap<>();
        if (bookInfo != null) {
            params.put("bid", bookInfo.bookid);
        }
        StatisticsManager.getInstance().logPv(view.getHostActivity(), params, null);
    }

    /**
     * 上报阅读记录
     */

    public void reportBookRead() {
        // Only logged when `bookstatus` equals 2. The client id comes from preferences, with an
        // empty string when unset.
        if (bookInfo != null && bookInfo.bookstatus == 2) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bookid", bookInfo.bookid);
            params.put("chapterid", lastChapterId);
            params.put("gtcid", AppPrefs.initWithContext(view.getContext()).getStringOr("gexin.client.id", ""));
            StatisticsManager.getInstance().logEvent("zgtsjl", params, "");
        }
    }

    /**
     * 跳转书城
     */

    public void backToStore() {
        // Reported before navigating; this does nothing when no single book is selected.
        reportButtonClick("去书城逛逛");
        // A pending listener, if any, receives event 110016 aimed at `MainShelfFragment` and is
        // then cleared, so it fires at most once.
        if (PendingEventHolder.getPending() != null) {
            PendingEventHolder.getPending().sendEvent(null, 110016, "MainShelfFragment");
            PendingEventHolder.setPending(null);
        }
        MainTabBean mainTabBean = MainTabManager.getInstance().findTab("store");
        if (mainTabBean != null) {
            try {
                // The main activity opens only when the store tab's stored index is still inside
                // the current tab list. Any throwable is swallowed, leaving the user on this
                // screen.
                if (mainTabBean.index < MainTabManager.getInstance().getTabs().size()) {
                    Main2Activity.launch(view.getContext(), mainTabBean.index);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 提交用户行为
     */
    public final void saveBookStatusAsync(final String bookId, final int status) {
        // Fire-and-forget on the executor; failures are swallowed. Callers pass status 10 on
        // entering the reader, 5 after adding to the shelf and 2 on opening detail.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository bookApiRepository = ApiRepository.getInstance(view.getHostActivity());
                    bookApiRepository.reportChapterRead(bookId, status);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 进入阅读本书
     */

    @Override
    public void startReading(final BookSimpleBean simpleBean) {
        // Reports run in this order before any navigation: the end-recommend click with flag "2"
        // and position -1, then the recommend click, then the button click.
        if (simpleBean == null)
            return;
        reportEndRecommend("2", simpleBean, -1);
        reportRecommendClick("2");
        reportButtonClick("阅读本书");
        // Fast path: if the book is on the shelf and its current chapter is available, the reader
        // opens at the saved position with no network work.
        BookInfo book = BookDataStore.findShelfBook(view.getHostActivity(), simpleBean.bookId);
        if (book != null) {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getHostActivity(), book.bookid, book.currentCatelogId);
            if (catelogInfo != null && catelogInfo.isAvailable(book.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                saveBookStatusAsync(book.bookid, 10);
                return;
            }
        }
        // Otherwise the book is loaded on an io thread and the reader opens from the result on the
        // main thread.
        Observable<ComicLoadResult> observable = Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    // A null result or catalog makes the following lines throw, and that exception
                    // is routed to `onError`.
                    ComicLoadResult comicLoadResult = AppConfigManager.getInstance().loadBook(view.getHostActivity(), simpleBean.bookId, false);
                    // A partial `BookInfo` carrying only the id and a `gh_type` "30` source is
                    // written, so only those fields change in the store.
                    BookInfo book = new BookInfo();
                    book.bookid = comicLoadResult.catelog.bookid;
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("gh_type", "30");
                    book.readerFrom = jsonObj.toString();
                    BookDataStore.updateBook(view.getContext(), book);
                    EventTracker2.reportReaderOpen(book.readerFrom);
                    TrackDataHelper.report("reader_update_rec_single", null, null);
                    // `onComplete` is never emitted, so the empty `onComplete` below never runs.
                    emitter.onNext(comicLoadResult);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        Observer<ComicLoadResult> radObObserver = new Observer<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult value) {
                if (value == null || !value.isSuccess() || value.catelog == null) {
                    view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
                    return;
                }
                // The catalog entry is looked up by the loaded catalog's id, not by the book's
                // saved chapter. If that entry is missing, nothing is shown.
                BookInfo book = BookDataStore.findBookByBookId(view.getHostActivity(), value.catelog.bookid);
                if (book != null) {
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getHostActivity(), book.bookid, value.catelog.catelogid);
                    if (catelogInfo != null) {
                        ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                        saveBookStatusAsync(book.bookid, 10);
                    }
                } else {
                    view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(view.getHostActivity().getString(R.string.str_openreader_fail));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered for disposal by `cancelRequests`.
                if (!d.isDisposed()) {
                    requests.add("skipToReader", d);
                }
            }
        };
        observable.subscribe(radObObserver);
    }

    /**
     * 阅读本书
     */

    @Override
    public void readBook(final BookSimpleBean simpleBean) {
        // Similar to `startReading`, but the two reports run in the opposite order, there is no
        // button report and an extra click is logged. When the fast path fails, the work goes to
        // `startBookDownload` instead of an in-app load.
        if (simpleBean == null)
            return;
        reportRecommendClick("2");
        reportEndRecommend("2", simpleBean, -1);
        //上图为上报item点击数据...................
        StatisticsManager.getInstance().logClick("ydqsjtj", "zmtjydq", simpleBean.bookId, null, "");


        BookInfo book = BookDataStore.findShelfBook(view.getHostActivity(), simpleBean.bookId);
        if (book != null) {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getHostActivity(), book.bookid, book.currentCatelogId);
            if (catelogInfo != null && catelogInfo.isAvailable(book.isSing())) {
                ReaderUtils.intoReader(view.getHostActivity(), catelogInfo, catelogInfo.currentPos);
                saveBookStatusAsync(book.bookid, 10);
                return;
            }
        }
        // `JSONException` is checked, so the catch is required; with a fixed key and string value
        // it does not occur here.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("gh_type", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens at the book's `secondChapterId` without adding the book to the shelf.
        startBookDownload(simpleBean.bookId, simpleBean.secondChapterId, jsonObj.toString(), false);
    }

    public final void startBookDownload(String id, String chapterId, String readerFrom, boolean addBook) {
        // Apart from id, chapter, source and `addBook`, every argument is fixed for calls from
        // this presenter.
        ActivityExitHelper.openBook(view.getHostActivity(), 1, -1, id, chapterId, 0L, false, 7, readerFrom, addBook);
    }

    /**
     * 添加到书架
     */

    @Override
    public void addToShelf(final BookSimpleBean simpleBean) {
        if (simpleBean == null)
            return;
        StatisticsManager.getInstance().logClick("ydqsjtj", "zmtjsj", simpleBean.bookId, null, "");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // An empty id returns without emitting, so neither `onNext` nor `onError`
                    // runs.
                    if (simpleBean == null || TextUtils.isEmpty(simpleBean.bookId))
                        return;
                    BookInfo book = BookDataStore.findBookByBookId(view.getHostActivity(), simpleBean.bookId);
                    // A stored book whose `isAddBook` is 2 skips the network. A partial record
                    // with `hasRead` 2 and the current time in milliseconds is written, and its id
                    // is emitted.
                    if (book != null && book.isAddBook == 2) {
                        BookInfo bookInfo = new BookInfo();
                        bookInfo.bookid = book.bookid;
                        bookInfo.hasRead = 2;
                        bookInfo.time = System.currentTimeMillis() + "";
                        BookDataStore.updateBook(view.getHostActivity(), bookInfo);
                        emitter.onNext(bookInfo.bookid);
                        return;
                    }


                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(simpleBean.bookId);
                    // Otherwise the detail for this one id is fetched; anything but status "0" is
                    // a failure.
                    BookDetailListBeanInfo netData = ApiRepository.getInstance(view.getHostActivity()).getBookDetailList(arrayList);
                    if (netData == null || netData.publicBean == null || !"0".equals(netData.publicBean.getStatus())) {
                        // RxJava's create emitter replaces a null error with an exception, so
                        // `onError` still runs and shows the add-to-shelf failure message.
                        emitter.onError(null);
                        return;
                    }

                    if (netData != null) {
                        List<BookInfoResBeanInfo.BookInfoResBean> list = netData.listBookDetailBean;
                        if (list != null && list.size() > 0) {
                            // Each non-null entry is added to the shelf, given a `gh_type` "30"
                            // source and reported. One id is emitted per entry.
                            for (BookInfoResBeanInfo.BookInfoResBean bookInfoResBean : list) {
                                if (bookInfoResBean != null) {
                                    // 加入书架
                                    BookConverter.addBookToShelf(view.getHostActivity(),
                                            bookInfoResBean.getBookChapterBeanList(),
                                            bookInfoResBean.getBookDetailInfoResBean(),
                                            true,
                                            null);
                                    BookInfo bookInfo = new BookInfo();
                                    bookInfo.bookid = bookInfoResBean.getBookDetailInfoResBean().bookId;

                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("gh_type", "30");
                                    bookInfo.readerFrom = jsonObj.toString();
                                    BookDataStore.updateBook(view.getHostActivity(), bookInfo);
                                    EventTracker2.reportReaderOpen(bookInfo.readerFrom);

                                    emitter.onNext(bookInfo.bookid);
                                }
                            }
                            // Returns without emitting when every entry was null.
                            return;
                        }
                    }
                    // 数据异常，交给onError处理
                    emitter.onError(null);
                } catch (Exception e) {
                    emitter.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String value) {
                // Empty ids are ignored. Otherwise the view updates its shelf button and status 5
                // is saved.
                if (!TextUtils.isEmpty(value)) {
                    view.updateShelfViewStatus(value);
                    saveBookStatusAsync(value, 5);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(view.getHostActivity().getString(R.string.str_addshelf_fail));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    requests.add("addToShelf", d);
                }
            }
        });
    }

    /**
     * 上报书籍行为
     */

    @Override
    public void reportMoreClick(boolean dashang, String bookid, ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean) {
        // Needs both a current book and a section; otherwise nothing is logged.
        if (bookInfo == null || chaseRecommendBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The clicked book id goes into the parameters only when `dashang` is false.
        if (!dashang) {
            params.put("bid", bookid);
        }
        String operationName = "";
        // The first substring of `logName` that matches, in the order tested, picks the operation.
        // Example: a `logName` containing "zzqtsj" with `dashang` true gives "gd_zzqtsj". No match
        // logs an empty name.
        if (!TextUtils.isEmpty(chaseRecommendBean.logName)) {
            if (chaseRecommendBean.logName.contains("tlxsj")) {
                operationName = dashang ? "gd_tlxsj" : "tlxsj";
            } else if (chaseRecommendBean.logName.contains("zzqtsj")) {
                operationName = dashang ? "gd_zzqtsj" : "zzqtsj";
            } else if (chaseRecommendBean.logName.contains("viprmsj")) {
                operationName = dashang ? "gd_viprmsj" : "viprmsj";
            }
        }

        StatisticsManager.getInstance().logClick("ydqzgtj", operationName, bookInfo.bookid, params, null);
    }

    /**
     * 跳转书籍详情
     */

    @Override
    public void openBookDetail(String bookid) {
        BookDetailActivity.launch(view.getHostActivity(), bookid);
    }

    @Override
    public String getBookName() {
        // Falls back to an empty string so report fields never receive null.
        if (bookInfo != null) {
            return bookInfo.bookname;
        }
        return "";
    }

    @Override
    public String getBookId() {
        // Same empty-string fallback as `getBookName`, used as the source book id in every report.
        if (bookInfo != null) {
            return bookInfo.bookid;
        }
        return "";
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        // Disposes every subscription registered above under any key.
        requests.disposeAll();
    }

    /**
     * 是否有单本推荐
     */

    @Override
    public boolean hasSingleBookRecommend() {
        // True only when the first section is the single-book kind and has at least one simple
        // book. For example, a single-book section with an empty list gives false.
        if (recommendInfo != null) {
            if (recommendInfo.recommendBeans != null && recommendInfo.recommendBeans.size() > 0 && recommendInfo.recommendBeans.get(0).isSingleBook()
                    && recommendInfo.recommendBeans.get(0).simpleBeans != null && recommendInfo.recommendBeans.get(0).simpleBeans.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单本推荐点击回调跳转详情页上报
     */

    @Override
    public void clickSingleBook(BookSimpleBean simpleBean) {
        // Logs the click, opens detail, then records status 2 in the background.
        if (simpleBean == null) {
            return;
        }
        StatisticsManager.getInstance().logClick("ydqsjtj", "zmtjxq", simpleBean.bookId, null, "");
        BookDetailActivity.launch(view.getHostActivity(), simpleBean.bookId);
        saveBookStatusAsync(simpleBean.bookId, 2);
    }

    /**
     * A missing `sensorInfo` means no event at all. Flag "1" sends an exposure event and any other
     * flag a click event. `ret` is sent both as a number and as text.
     */
    public final void reportEndRecommend(final String flag, final BookSimpleBean simpleBean, final int ret) {
        if (simpleBean == null || simpleBean.sensorInfo == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                // Checked again because the field could change between queueing and running.
                if (simpleBean.sensorInfo != null) {
                    expId = simpleBean.sensorInfo.expId;
                    strategyId = simpleBean.sensorInfo.strategyId;
                    retrieveId = simpleBean.sensorInfo.retrieveId;
                    logId = simpleBean.sensorInfo.logId;
                }

                String bookId = simpleBean.bookId;
                String bookName = simpleBean.bookName;
                boolean isAddbook = false;
                // `isAddbook` is true when the book is not stored or its `isAddBook` is not 2.
                // Example: a stored book with `isAddBook` 2 gives false, and an empty id also
                // leaves it false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo BookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                    if (BookInfo == null || (BookInfo.isAddBook != 2)) {
                        isAddbook = true;
                    } else {
                        isAddbook = false;
                    }
                }
                // Page code and name default to the single-book values. Once a first section
                // exists, its `logName` and `name` are used even when they are null.
                ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean = getFirstRecommend();
                String pageCode = "dbstj";
                String pageCodeName = "单本书推荐";
                if (recommendBean != null) {
                    pageCode = recommendBean.logName;
                    pageCodeName = recommendBean.name;
                }
                if ("1".equals(flag)) {
                    EventTracker2.trackRecommendExposure("end_recommend", expId, strategyId, retrieveId,
                            logId, "阅读器",
                            "阅读器", "终章推荐", ret, getBookId(), getBookName(), bookId,
                            bookName, isAddbook, "ydq", "1", getBookId(), getBookName(), "0", pageCode, pageCodeName, "0", ret + "", "14");
                } else {
                    EventTracker2.trackRecommendClick("end_recommend", expId, strategyId, retrieveId,
                            logId, "阅读器",
                            "阅读器", "终章推荐", ret, getBookId(), getBookName(), bookId,
                            bookName, isAddbook, "ydq", "2", getBookId(), getBookName(), "0", pageCode, pageCodeName, "0", ret + "", "14");
                }
            }
        });
    }

    /**
     * Reports `selectedBook`, not any clicked bean, so it stays silent until one is selected.
     */
    public final void reportRecommendClick(String type) {
        if (selectedBook == null) {
            return;
        }
        ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean = getFirstRecommend();
        String pageCode = "dbstj";
        String pageCodeName = "单本书推荐";
        if (recommendBean != null) {
            pageCode = recommendBean.logName;
            pageCodeName = recommendBean.name;
        }
        // Stamped with the current time in `DateUtils`' compact format.
        StatisticsManager.getInstance().logRecommendClick("ydq", type, getBookId(), getBookName(), "0", pageCode,
                pageCodeName, "0", selectedBook.bookId, selectedBook.bookName, "", "14", DateUtils.nowCompact());
    }


    /**
     * 按钮点击数据上报
     */
    public final void reportButtonClick(String buttonName) {
        // This local copy shadows the field but holds the same value.
        BookSimpleBean selectedBook = getSelectedBook();
        if (selectedBook == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("bid", selectedBook.bookId);
        params.put("button_name", buttonName);
        StatisticsManager.getInstance().logClick("ydqzgtj", "dbtj", selectedBook.bookId, params, null);
    }


}
