/*
 * Drives the bookshelf's recommendation area through a ShelfRcbView. It adds a recommended book to
 * the shelf, fetches recommendations, and opens a book either in its detail page or straight in
 * the reader. Network and database work runs on the io scheduler, and view updates run on the main
 * thread. Each subscription is stored in the shared keyed container, so destroy cancels whatever
 * is still pending. Every user action logs a statistics event carrying its list position and
 * reports an operation code (2, 5 or 10) through reportBookOperation.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.common.TrackDataHelper;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.task.TaskExecutor;
import app.view.ShelfRcbView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 书架的presenter
 */
public class ShelfPresenter {
    /**
     * Subscriptions keyed by operation name ("addToShelf", "requestShelfRcb", "skipToReader"),
     * cleared together by destroy.
     */
    public DisposableContainer disposables = new DisposableContainer();
    public ShelfRcbView view;

    public ShelfPresenter(ShelfRcbView view) {
        this.view = view;
    }

    /**
     * 加入书架
     *
     * @param resBean  书籍
     * @param position 位置
     */
    public void addToShelf(BookDetailInfoResBean resBean, int position) {
        // A null book returns before anything is logged or requested.
        if (resBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "" + position);
        StatisticsManager.getInstance().logEvent("sjsjtj", "tjsj", resBean.bookId, map, "");

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // With an empty bookId the emitter gets nothing, so the observer sees neither
                    // success nor failure and no toast appears.
                    if (resBean != null && !TextUtils.isEmpty(resBean.bookId)) {
                        ArrayList<String> bookIds = new ArrayList<>();
                        bookIds.add(resBean.bookId);
                        // Requests the full detail list for this single id, including the chapter
                        // list needed to store the book locally.
                        BookDetailListBeanInfo info = ApiRepository.getInstance(view.getActivity()).getBookDetailList(bookIds);
                        if (info != null) {
                            PublicResBean publicBean = info.publicBean;
                            if (publicBean != null && "0".equals(publicBean.getStatus())) {
                                List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = info.listBookDetailBean;
                                if (listBookDetailBean != null && listBookDetailBean.size() > 0) {
                                    for (BookInfoResBeanInfo.BookInfoResBean bookBean : listBookDetailBean) {
                                        if (bookBean != null) {
                                            // For each returned book, it stores the book with its
                                            // chapters on the shelf, then writes a BookInfo record
                                            // marked hasRead 1 and isAddBook 2. It attaches the
                                            // current track data as readerFrom when present, saves
                                            // the record, posts a shelf refresh message and emits
                                            // the id.
                                            BookConverter.addBookToShelf(view.getActivity(), bookBean.getBookChapterBeanList(),
                                                    bookBean.getBookDetailInfoResBean(), true, null);
                                            BookInfo bookInfo = new BookInfo();
                                            // The id comes from the server's detail bean, not from
                                            // resBean, so the value emitted and reported is what
                                            // the server returned.
                                            bookInfo.bookid = bookBean.getBookDetailInfoResBean().bookId;
                                            bookInfo.hasRead = 1;
                                            bookInfo.isAddBook = 2;
                                            JSONObject readerFrom = TrackDataHelper.currentTrackData;
                                            if (readerFrom != null) {
                                                bookInfo.readerFrom = readerFrom.toString();
                                                EventTracker2.reportReaderOpen(bookInfo.readerFrom);
                                            }
                                            BookDataStore.updateBook(view.getActivity(), bookInfo);
                                            // 通知书架刷新
                                            EventBusUtils.sendMessage(110116, "MainShelfFragment", null);
                                            emitter.onNext(bookInfo.bookid);
                                        }
                                    }
                                    // Returns without onComplete, so the observer's empty
                                    // onComplete never runs for this stream.
                                    return;
                                }
                                // A success status with no books, a non-"0" status or a null reply
                                // all end in onError, which shows the add-to-shelf failure toast.
                                emitter.onError(null);
                                return;
                            }
                        }
                        emitter.onError(null);
                    }
                } catch (Exception e) {
                    // Any exception from the request or the local database ends in the same
                    // failure toast.
                    emitter.onError(null);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String bookId) {
                // Each non-empty id updates that book's shelf state in the view and reports
                // operation 5.
                if (!TextUtils.isEmpty(bookId)) {
                    view.updateShelfViewStatus(bookId);
                    reportBookOperation(bookId, 5);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToastMsg(view.getActivity().getString(R.string.str_addshelf_fail));
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    disposables.add("addToShelf", d);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Index of the book the shelf's top cell points at, as the last shelf update gave it.
     */
    public int topBookIndex = -1;

    /**
     * The interest sent with the shelf update (231): the reading preference the user picked, 0
     * when none.
     */
    public int getInterestId() {
        // Values at or below zero become 0: a stored preference of -1 returns 0, and 3 returns 3.
        int pref = AppPrefs.getInstance().getPersonReadPref();
        return pref > 0 ? pref : 0;
    }

    public void setTopBookIndex(int index) {
        topBookIndex = index;
    }

    /**
     * 取消所有请求
     */
    public void destroy() {
        // Reads the field into a local before the null check, so the check and the clear act on
        // the same container.
        DisposableContainer disposables = this.disposables;
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 请求书架推荐书籍
     */
    public void requestShelfRcb() {
        // When no recommendation config is set, nothing is requested and no loading indicator
        // appears.
        if (AppState.shelfRcbConfig != null) {
            Observable.create(new ObservableOnSubscribe<ShelfRcbBooksInfo>() {
                @Override
                public void subscribe(ObservableEmitter<ShelfRcbBooksInfo> emitter) {
                    try {
                        AppPrefs prefs = AppPrefs.getInstance(view.getActivity());
                        // Sort "0" loads the shelf in its stored order, while "1" loads it sorted
                        // by name.
                        String sortType = prefs.getBooksSort();
                        List books = null;
                        if (TextUtils.equals(sortType, "0")) {
                            books = BookDataStore.loadShelfBooks(view.getActivity());
                        } else if (TextUtils.equals(sortType, "1")) {
                            books = BookDataStore.loadShelfBooksByName(view.getActivity());
                        }
                        // 取书架前50本书
                        ArrayList<String> bookIds = new ArrayList<>();
                        // Scans at most the first 50 shelf entries and keeps only ids whose
                        // bookfrom is 1. For example, if 30 of the first 50 books have bookfrom 1,
                        // 30 ids are sent, however long the shelf is.
                        for (int i = 0; i < 50 && i < books.size(); i++) {
                            BookInfo bookInfo = (BookInfo) books.get(i);
                            if (bookInfo != null && bookInfo.bookfrom == 1) {
                                bookIds.add(bookInfo.bookid);
                            }
                        }
                        // The reading preference goes to the server as a string, unlike
                        // getInterestId, which clamps it to 0 or above.
                        String readPref = "" + prefs.getPersonReadPref();
                        // Emits only onNext; the stream is never completed, so onComplete does not
                        // run.
                        emitter.onNext(ApiRepository.getInstance(view.getActivity()).getShelfRecommend(bookIds, AppState.shelfRcbConfig.rcbBookId, readPref, 0));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShelfRcbBooksInfo>() {
                @Override
                public void onNext(ShelfRcbBooksInfo info) {
                    // Books are shown only when the reply is successful and actually contains
                    // books; every other reply hides the loader and shows the empty view.
                    if (info != null && info.isSuccess() && info.isContailBooks()) {
                        view.hideRcbLoadding();
                        view.setRcbBooksData(info);
                    } else {
                        view.hideRcbLoadding();
                        view.showEmptyView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.hideRcbLoadding();
                    // With a connection, the failure is reported as a toast and the current
                    // content stays; without one, the empty view replaces it.
                    if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                        view.showToastMsg(view.getActivity().getString(R.string.load_data_failed));
                    } else {
                        view.showEmptyView();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    if (!d.isDisposed()) {
                        disposables.add("requestShelfRcb", d);
                    }
                    // onSubscribe runs on the calling thread before the io work starts, so the
                    // loader appears before the request goes out.
                    view.showRcbLoadding();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 打开书籍详情
     *
     * @param bean     书籍
     * @param position 位置
     */
    public void skipToDetail(BookDetailInfoResBean bean, int position) {
        // A null book is ignored. Otherwise it logs, opens the detail screen and reports operation
        // 2.
        if (bean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "" + position);
        StatisticsManager.getInstance().logEvent("sjsjtj", "tjxq", bean.bookId, map, "");
        BookDetailActivity.launch((Activity) view.getActivity(), bean.bookId);
        reportBookOperation(bean.bookId, 2);
    }

    /**
     * 点击阅读
     *
     * @param bean     书籍
     * @param position 位置
     */
    public void skipToReader(BookDetailInfoResBean bean, int position) {
        if (bean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "" + position);
        StatisticsManager.getInstance().logEvent("sjsjtj", "tjydq", bean.bookId, map, "");
        // 本地已有可读章节时直接打开阅读器
        BookInfo bookInfo = BookDataStore.findBookByBookId(view.getActivity(), bean.bookId);
        if (bookInfo != null) {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getActivity(), bookInfo.bookid, bookInfo.currentCatelogId);
            if (catelogInfo != null && catelogInfo.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(view.getActivity(), catelogInfo, catelogInfo.currentPos);
                return;
            }
        }
        // Otherwise the book is loaded through AppConfigManager on the io scheduler, and the
        // stored record is read again once loading finishes.
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    emitter.onNext(AppConfigManager.getInstance().loadBook(view.getActivity(), bean.bookId, false));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                if (result != null && result.isSuccess() && result.book != null) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(view.getActivity(), result.book.bookid);
                    if (bookInfo != null) {
                        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getActivity(), bookInfo.bookid, bookInfo.currentCatelogId);
                        // If the stored book exists but its current chapter cannot be found,
                        // nothing opens and no toast is shown.
                        if (catelogInfo != null) {
                            ReaderUtils.intoReader(view.getActivity(), catelogInfo, catelogInfo.currentPos);
                            // Operation 10 is reported only when the reader opens through this
                            // loading path.
                            reportBookOperation(bookInfo.bookid, 10);
                        }
                    } else {
                        view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                    }
                } else {
                    view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToastMsg(view.getActivity().getString(R.string.str_openreader_fail));
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    disposables.add("skipToReader", d);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 上报书籍操作
     *
     * @param bookId bookId
     * @param type   操作类型
     */
    public final void reportBookOperation(String bookId, int type) {
        // Runs the report on TaskExecutor and swallows any exception, so reporting never blocks
        // the caller or shows an error.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository.getInstance(view.getActivity()).reportChapterRead(bookId, type);
                } catch (Exception e) {
                }
            }
        });
    }
}
