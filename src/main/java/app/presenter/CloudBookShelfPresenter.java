/*
 * Drives the cloud bookshelf screen: it fetches pages of books from ApiRepository for a
 * BookDetailListView, re-adds a listed book to the local shelf, and reopens a book where reading
 * left off. The sort preference and a comma-joined id list of recent online books are captured
 * once at construction and sent with every page request. Only updatePage moves the page. List and
 * chapter work runs through RxJava on the io scheduler with results on the main thread, and those
 * subscriptions are held in a DisposableContainer that release clears. Adding to the shelf runs as
 * an AddToShelfTask posted to BackgroundRunner, which closes the progress dialog that addCloudBook
 * opens.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.search.SearchBooksBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.analytics2.EventTracker2;
import app.api.ApiRepository;
import navigation.ActivityNavigator;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.EventTracker;
import app.common.ListUtils;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.shelf.ChapterRequest;
import app.shelf.ComicBookConverter;
import app.ui.ToastHelper;
import app.util.BackgroundRunner;
import app.view.BookDetailListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
/**
 * 云书架 presenter
 */
public class CloudBookShelfPresenter {

    /**
     * Holds the book-list and open-chapter subscriptions under fixed keys so release can drop them
     * together.
     */
    public DisposableContainer disposables = new DisposableContainer();
    public BookDetailListView view;
    /**
     * One-based page index read inside loadBooks at the moment the request runs, so it must be set
     * before subscribing.
     */
    public int page = 1;
    /**
     * Read preference fixed at construction and passed unchanged to every searchBookList call.
     */
    public int sortType;
    /**
     * Comma-terminated id list from buildBookIds, built once in the constructor, so recent books
     * added later are not sent until a new presenter is made.
     */
    public String bookIds;

    /**
     * constructor
     *
     * @param view view
     */
    public CloudBookShelfPresenter(BookDetailListView view) {
        this.view = view;
        this.sortType = AppPrefs.getInstance().getPersonReadPref();
        // Runs after view is assigned because buildBookIds reads view.getContext().
        this.bookIds = buildBookIds();
    }

    /**
     * release presenter
     */
    public void release() {
        disposables.clear();
    }

    /**
     * 加入书架
     *
     * @param bookid  bookid
     * @param isComic isComic
     */
    public void addCloudBook(final String bookid, final boolean isComic) {
        final ActivityNavigator activity = (ActivityNavigator) view.getContext();
        // The event is recorded before the network check, so offline taps are counted as well.
        EventTracker.trackEvent(activity,"p_center_cloudself","person_center_cloudself_addself_value",1L);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.showShortResource(R.string.net_work_notuse);
            return;
        }
        // The dialog opened here is closed by AddToShelfTask on each of its exit paths.
        activity.showDialog();
        BackgroundRunner.post(new AddToShelfTask(bookid, isComic));
    }

    /**
     * 继续阅读
     *
     * @param bookInfo bookInfo
     */
    public void continueReading(BookInfo bookInfo) {
        Activity activity = (Activity) view.getContext();
        EventTracker.trackEvent(activity,"p_center_cloudself","person_center_cloudself_continueread_value",1L);
        // Comic books open straight from their comic catalog; every other book goes through
        // openNormalBook, which splits audio from text.
        if (bookInfo != null && bookInfo.isComic()) {
            openComicBook(bookInfo, activity);
        } else {
            openNormalBook(bookInfo, activity);
        }
    }

    /**
     * reference data
     *
     * @param isRefresh isRefresh
     */
    public void refreshBooks(boolean isRefresh) {
        // 先判断是否有网络，如果没有网络，弹出提示。
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            // An offline refresh stops here without loading, without calling stopReference and
            // without touching page.
            view.showMessage(view.getContext().getString(com.getui.push.R.string.network_invalid));
        } else {
            loadBooks(isRefresh);
        }
    }

    /**
     * Fetches one page of 20 books for the current page, sortType and bookIds plus the view's own
     * book ids, then routes the outcome to the view; callers set page with updatePage beforehand.
     */
    public final void loadBooks(final boolean isRefresh) {
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, while
        // observeOn delivers results on the main thread.
        Observable<SearchBooksBeanInfo> observable = Observable.create(new ObservableOnSubscribe<SearchBooksBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SearchBooksBeanInfo> emitter) {
                SearchBooksBeanInfo searchBooksBeanInfo = null;
                try {
                    searchBooksBeanInfo = ApiRepository.getInstance(view.getContext())
                            .searchBookList(page + "", "20", sortType, bookIds, view.getBooksId());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // If the request threw, null is emitted here; RxJava 2 turns a null onNext into
                // onError, so that case is handled in onError below.
                emitter.onNext(searchBooksBeanInfo);
                emitter.onComplete();


            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());


        DisposableObserver<SearchBooksBeanInfo> observer = new DisposableObserver<SearchBooksBeanInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page swaps in the no-network view, while a failed later page
                // keeps the list and only shows a message.
                if (isRefresh) {
                    view.showNoNetView();
                } else {
                    view.showMessage(R.string.request_data_failed);
                }
                view.stopReference();
            }

            @Override
            public void onNext(SearchBooksBeanInfo searchBooksBeanInfo) {

                if (searchBooksBeanInfo != null && searchBooksBeanInfo.isSuccess()) {
                    //成功
                    // 是否包含数据
                    if (searchBooksBeanInfo.isContailData()) {
                        if (isRefresh) {
                            view.setBooksData(searchBooksBeanInfo.list, true);
                        } else {
                            view.setBooksData(searchBooksBeanInfo.list, false);
                        }

                        // 是否还有更多
                        if (searchBooksBeanInfo.hasMore != 1) {
                            // Only hasMore equal to 1 keeps load-more on; 0 or any other value
                            // turns it off.
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        // An empty first page shows the empty view, while an empty later page just
                        // reports that there is no more data.
                        if (isRefresh) {
                            view.showEmptyView();
                        } else {
                            view.showMessage(R.string.no_more_data);
                        }
                    }
                } else {
                    if (isRefresh) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(R.string.request_data_failed);
                    }
                }
                // Reached on every onNext branch, as in onError, so the view's loading state is
                // always stopped.
                view.stopReference();
            }

            @Override
            public void onComplete() {
            }

        };

        observable.subscribeWith(observer);
        disposables.add("getCloudBookShelfInfo", (Disposable) observer);
    }

    public final String buildBookIds() {
        String bookIdsStr = "";
        ArrayList<BookInfo> onlinebooks = BookDataStore.loadRecentOnlineBooks(view.getContext());
        if (onlinebooks != null && onlinebooks.size() > 0) {
            for (int i = 0; i < onlinebooks.size(); i++) {
                // Each id is followed by a comma, so ids a and b give "a,b,", and a null or empty
                // list gives an empty string.
                bookIdsStr = bookIdsStr + onlinebooks.get(i).bookid + ",";
            }
        }
        return bookIdsStr;
    }

    /**
     * 更新页数
     *
     * @param isLoadMore isLoadMore
     */
    public void updatePage(boolean isLoadMore) {
        if (isLoadMore) {
            // Load-more advances the page, for example 2 becomes 3; any other call resets to the
            // first page.
            page++;
        } else {
            page = 1;
        }
    }

    public class AddToShelfTask implements Runnable {

        public String bookid;
        public boolean isComic;

        /**
         * 加入书架线程
         *
         * @param bookid  bookid
         * @param isComic isComic
         */
        public AddToShelfTask(String bookid, boolean isComic) {
            this.bookid = bookid;
            this.isComic = isComic;
        }

        @Override
        public void run() {
            ActivityNavigator activity = (ActivityNavigator) view.getContext();

            // 获取详情
            BookInfoResBeanInfo bookInfoResBeanInfo = null;
            try {
                // A thrown request is only logged and leaves null, which falls into the failure
                // toast below.
                bookInfoResBeanInfo = ApiRepository.getInstance(activity).getBookInfo(bookid, 1);
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
            // 下架书籍 不让加入书架
            if (bookInfoResBeanInfo != null && bookInfoResBeanInfo.getBookInfoBean() != null && bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean() != null) {

                int status = bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean().getMarketStatus();
                // 下架
                if (status == 2 || status == 10) {
                    ToastHelper.showShortToast(activity.getString(R.string.book_down_shelf));
                    activity.dissMissDialog();
                    return;
                }
            }

            // A missing response, book bean or detail counts as failure; the dialog is then closed
            // at the end of run.
            if (bookInfoResBeanInfo == null || bookInfoResBeanInfo.getBookInfoBean() == null || bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean() == null) {
                // 失败
                ToastHelper.showShortToast(activity.getResources().getString(R.string.add_book_shelf_fail_retry));
            } else {

                List chapters;
                // Comic and text books keep chapters in different lists, and the matching
                // converter handles each.
                if (isComic) {
                    chapters = bookInfoResBeanInfo.getBookInfoBean().getComicChapters();
                } else {
                    chapters = bookInfoResBeanInfo.getBookInfoBean().getBookChapterBeanList();
                }


                // An empty chapter list aborts the add with the retry toast and closes the dialog
                // before returning.
                if (ListUtils.isEmpty(chapters)) {
                    ToastHelper.showShortToast(activity.getResources().getString(R.string.add_book_shelf_fail_retry));
                    activity.dissMissDialog();
                    return;
                }

                if (isComic) {
                    ComicBookConverter.convert(activity, chapters, bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                } else {
                    BookConverter.convert(activity, chapters, bookInfoResBeanInfo.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                }

                // A fresh BookInfo carries only the book id, hasRead 1 and isAddBook 2, plus
                // readerFrom when track data exists, and is passed to BookDataStore.updateBook.
                BookInfo bookInfoClone = new BookInfo();
                bookInfoClone.bookid = bookid;
                bookInfoClone.hasRead = 1;
                bookInfoClone.isAddBook = 2;
                // Current track data, when set, is stored as readerFrom and reported as a
                // reader-open event in the same JSON string form.
                if (TrackDataHelper.currentTrackData != null) {
                    JSONObject currentTrackData = TrackDataHelper.currentTrackData;
                    bookInfoClone.readerFrom = currentTrackData.toString();
                    EventTracker2.reportReaderOpen(currentTrackData.toString());
                }
                BookDataStore.updateBook(activity, bookInfoClone);
                // Asks the view to refresh its list after the store update.
                view.referenceAdapter();
            }
            // Closes the dialog on the normal and failure paths; the early returns above close it
            // themselves.
            activity.dissMissDialog();
        }
    }

    /**
     * getActivity
     *
     * @return 获取本类的activity
     */
    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /**
     * If catelogInfo is not the catalog BookDataStore.findAnyCatelog returns for the book, the
     * chapter is loaded through the activity; otherwise a comic load result fetched on io decides
     * between audio playback and the reader.
     */
    public final void openChapter(final BookInfo bookInfo, final CatelogInfo catelogInfo) {
        final ActivityNavigator activity = (ActivityNavigator) view.getContext();
        CatelogInfo currentCata = BookDataStore.findAnyCatelog(activity, bookInfo.bookid);
        // TextUtils.equals treats two null ids as equal, so that pair takes the local load-result
        // path.
        if (!TextUtils.equals(catelogInfo.catelogid, currentCata.catelogid)) {
            // The request carries the book, the activity's simple class name and the given tag
            // codes to the activity's chapter loader.
            ChapterRequest chapterRequest = new ChapterRequest("3", bookInfo);
            chapterRequest.pageName = activity.getClass().getSimpleName();
            chapterRequest.fromTag = "10";
            activity.loadChapter(activity, catelogInfo, bookInfo, chapterRequest);
        } else {
            disposables.add("openChapter", Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                    ComicLoadResult loadResult = AppConfigManager.getInstance().loadComicResult(activity, bookInfo.bookid, false);
                    // Readiness is taken from isSing, so audio books take the AudioActivity branch
                    // in onNext.
                    loadResult.setReady(bookInfo.isSing());
                    emitter.onNext(loadResult);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ComicLoadResult>() {
                @Override
                public void onStart() {
                    // onStart runs at subscription, so the dialog shows before the io work starts
                    // and is closed in onError or onNext.
                    activity.showDialog();
                }

                @Override
                public void onError(Throwable e) {
                    activity.dissMissDialog();
                }

                @Override
                public void onNext(ComicLoadResult loadResult) {
                    activity.dissMissDialog();
                    if (loadResult == null) {
                        ALog.v("LoadResult null");
                        activity.showMessage(R.string.net_work_notcool);
                        return;
                    }
                    if (loadResult.isSuccess()) {
                        if (loadResult.isReady()) {
                            AudioActivity.launch(activity, bookInfo, false);
                        } else {
                            CatelogInfo catelog = loadResult.catelog;
                            // The catalog is read again from the store by its book and catalog id
                            // before the reader opens at its saved position.
                            catelog = BookDataStore.findCatelogByBookAndId(activity, catelog.bookid, catelog.catelogid);
                            ReaderUtils.intoReader(activity, catelog, catelog.currentPos);
                        }
                    } else {
                        ALog.v("LoadResult:" + loadResult.code);
                        // Failures pass the result's message and the book id to ReaderUtils, which
                        // decides between a dialog and a toast.
                        ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity), true, bookInfo.bookid);
                    }
                }

                @Override
                public void onComplete() {

                }
            }));
        }
    }

    /**
     * Audio books open in AudioActivity; text books open at their current catalog if it is
     * available, otherwise through openChapter.
     */
    public final void openNormalBook(BookInfo bookInfo, Activity activity) {
        if (bookInfo.isSing()) {
            AudioActivity.launch(view.getContext(), bookInfo, false);
        } else {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(activity, bookInfo.bookid, bookInfo.currentCatelogId);
            if (catelogInfo == null) { // 章节数据为空时提示
                ToastHelper.showShortToast(activity.getResources().getString(R.string.preload_loading_fail));
                return;
            }
            // Tags the open as coming from the cloud shelf for the reader.
            catelogInfo.openFrom = "云书架";
            if (catelogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
            } else {
                // A catalog flagged "0" is rewritten with isdownload "1" through a fresh
                // CatelogInfo holding only the book and catalog ids, before openChapter runs.
                if ("0".equals(catelogInfo.isdownload)) {
                    CatelogInfo catelogInfoTemp = new CatelogInfo(bookInfo.bookid, catelogInfo.catelogid);
                    catelogInfoTemp.isdownload = "1";
                    BookDataStore.updateCatelog(activity, catelogInfoTemp);
                }
                openChapter(bookInfo, catelogInfo);
            }
        }
    }

    /**
     * Comics open at the stored comic catalog of the current chapter, tagged with the activity's
     * simple class name; a missing catalog only shows the load-failure toast.
     */
    public final void openComicBook(BookInfo bookInfo, Activity activity) {
        ComicCatalogInfo catalog = BookDataStore.findComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catalog == null) {
            ToastHelper.showShortToast(activity.getResources().getString(R.string.preload_loading_fail));
            return;
        }
        ReaderUtils.intoReader(activity, catalog, true, CloudBookShelfActivity.class.getSimpleName());
    }
}
