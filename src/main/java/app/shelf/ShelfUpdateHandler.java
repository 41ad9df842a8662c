/*
 * Fetches the shelf's server data and applies it to the shelf view, the local book store and the
 * preferences. loadShelfData runs one request off the main thread, caches the raw response and
 * hands the parsed result to an observer on the main thread. That observer pushes each part of the
 * response to the view, sending the slower parts (book status merge, push-book insert,
 * marketing-book cleanup) to BackgroundRunner or TaskExecutor. When book states change, the shelf
 * is reloaded from the store and reordered so that marketing books sit at their server-given
 * positions, and each one is reported. Subscriptions are held in one container, which dispose
 * clears.
 */
package app.shelf;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.ListUtils;
import app.common.TrackDataHelper;
import app.common.VipItemAdapter;
import app.analytics2.StatisticsManager;
import app.presenter.ShelfPresenter;
import app.util.BackgroundRunner;
import app.view.BookShelfView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.rx.DisposableContainer;
import app.task.TaskExecutor;
import app.log.LogTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 书架饿数据查询、派发、处理工具类
 */
public class ShelfUpdateHandler {
    public Activity activity;
    /**
     * Only gates stopping the pull-to-refresh indicator; the other view updates ignore it.
     */
    public boolean shelfVisible;
    public BookShelfView shelfView;
    public ShelfPresenter presenter;
    /**
     * Holds the observer of each loadShelfData call so that dispose can cut off callbacks that
     * would otherwise reach a view that is gone.
     */
    public DisposableContainer subscriptions = new DisposableContainer();

    public ShelfUpdateHandler(boolean shelfVisible, BookShelfView shelfView, Activity activity, ShelfPresenter shelfPresenter) {
        this.shelfVisible = shelfVisible;
        this.shelfView = shelfView;
        this.activity = activity;
        this.presenter = shelfPresenter;
    }

    /**
     * Subscribes on the io scheduler and observes on the Android main thread, so the request below
     * runs in the background and every view call in onNext runs on the UI thread.
     */
    public void loadShelfData(final String bookIds, final String allChangeIds, final int shelfRefresh, final boolean isDivide) {
        Observable<MakeUp231BeanInfo> urlObserable = Observable.create(new ObservableOnSubscribe<MakeUp231BeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<MakeUp231BeanInfo> e) throws Exception {
                        MakeUp231BeanInfo makeup231BeanInfo = null;
                        try {

                            // With no presenter the request goes out with interest id 0.
                            int interestId = 0;
                            if (presenter != null) {
                                interestId = presenter.getInterestId();
                            }
                            makeup231BeanInfo = ApiRepository.getInstance(AppState.getAppContext()).getMakeUp231(bookIds, allChangeIds, 1, shelfRefresh, interestId);
                            if (makeup231BeanInfo != null) {
                                // Saves the raw response JSON only when a response was parsed.
                                AppPrefs.getInstance().setDataPayload(makeup231BeanInfo.jsonStr);
                            }
                        } catch (Exception e1) {
                            ALog.printStackTrace(e1);
                        }
                        // If the request threw, null is emitted; RxJava 2 turns a null onNext into
                        // onError, which is where the refresh indicator gets stopped in that case.
                        e.onNext(makeup231BeanInfo);
                        e.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<MakeUp231BeanInfo> observer = new DisposableObserver<MakeUp231BeanInfo>() {
            @Override
            public void onNext(final MakeUp231BeanInfo data) {
                if (shelfVisible) {
                    if (shelfView != null)
                        shelfView.stopRefresh();
                }
                // Nothing from the response is applied unless the public status equals "0"; only
                // the refresh stop above runs for other statuses.
                if (data != null && data.publicBean != null && TextUtils.equals(data.publicBean.getStatus(), "0")) {
                    if (shelfView != null && data.shelfNotificationBean != null && data.shelfNotificationBean.shelfNotificationList != null && data.shelfNotificationBean.shelfNotificationList.size() > 0) {
                        shelfView.showNotifications(data.shelfNotificationBean.shelfNotificationList, true);
                    }

                    if (data.shelfBookUpdateBean != null) {
                        // Status merge, store reload and URL events run through BackgroundRunner
                        // so the database work does not happen inline in the main-thread callback.
                        BackgroundRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                // The change check runs before updateBookStatus writes the new
                                // states, so it compares the server states with what the view
                                // currently holds.
                                boolean bookChanged = checkBookStatusChanged(data.shelfBookUpdateBean);
                                updateBookStatus(shelfView.getContext(), data.shelfBookUpdateBean);
                                if (bookChanged) {
                                    // "0" loads the shelf in its default order and "1" by name;
                                    // this preference decides which query loadShelfBooks uses.
                                    String sort = AppPrefs.initWithContext(AppState.getAppContext()).getStringOr("books_sort", "0");
                                    Log.e("books_sort","="+sort);
                                    ArrayList<BookInfo> booklist = loadShelfBooks(sort);
                                    shelfView.showUpdatedBooks(booklist, data.shelfBookUpdateBean.shelfBookStatus);
                                    ALog.logWithTag("refreshShelf", "bookUpdateAndNotify updateShelfData addItems");
                                }
                                //更新列表
                                shelfView.showUpdateList(data.shelfBookUpdateBean.shelfBookStatus);

                                //处理分类和充值URL
                                sendShelfUrls(data.shelfBookUpdateBean);

                                // The shelf limit is stored on every response that carries a
                                // book-update part, whether or not any book changed.
                                AppPrefs.initWithContext(AppState.getAppContext()).setShelfMaxNum(data.shelfBookUpdateBean.max_num);
                            }
                        });
                    }

                    // Without a cell recharge part the view selection is reset and the stored
                    // GIFT_CELL value is emptied, so an earlier gift does not remain.
                    if (data.mCellRechargeBean != null) {
                        shelfView.showCellRechargeBanner(data.mCellRechargeBean);
                    } else {
                        shelfView.resetSelection();
                        AppPrefs.initWithContext(activity).putString("GIFT_CELL", "");
                    }
                    if (data.shelfBottomRightBean != null) {
                        shelfView.showCellRechargeTip(data.shelfBottomRightBean);
                    }

                    shelfView.showCellRechargeEntry(data.shelfBottomRightBean2);

                    // The top operation is shown only in the primary or secondary VIP style.
                    if (data.mTopOperation != null &&
                            (VipItemAdapter.isPrimaryStyle() || VipItemAdapter.isSecondaryStyle())) {
                        shelfView.showTopOperation(data.mTopOperation);
                    }

                    if (data.mShelfOperation != null) {
                        shelfView.showOperationResult(data.mShelfOperation, false);
                        // In primary style with a top operation whose lists are empty, the
                        // notifications are shown again after the shelf operation result.
                        if (VipItemAdapter.isPrimaryStyle() && data.mTopOperation != null && data.mTopOperation.isEmptyLists()) {
                            if (shelfView != null && data.shelfNotificationBean != null
                                    && data.shelfNotificationBean.shelfNotificationList != null
                                    && data.shelfNotificationBean.shelfNotificationList.size() > 0) {
                                shelfView.showNotifications(data.shelfNotificationBean.shelfNotificationList, true);
                            }
                        }
                    }
                    if (data.bookShelfActivityBean != null && data.bookShelfActivityBean.isValid()) {
                        LogTracker.log("bookShelfActivityBean", "bookShelfActivityBean");
                        shelfView.showActivityDialog(data.bookShelfActivityBean);
                        shelfView.showActivityBanner(data.bookShelfActivityBean);
                    } else {
                        LogTracker.log("bookShelfActivityBean", "else");
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                BookDataStore.deleteMarketingBooks(shelfView.getContext());
                                EventBusUtils.sendMessage(410012, "MainShelfFragment", null);
                            }
                        });
                    }

                    shelfView.showCellRechargeDialog(data.shelfBookTopBean);

                    if (presenter != null && data.shelfBookTopBean != null) {
                        presenter.setTopBookIndex(data.shelfBookTopBean.getIndex());
                    }

                    // The push list is inserted off the main thread, and the same 410012 message
                    // follows the insert so the new books show up.
                    if (!TextUtils.isEmpty(data.pushBookListJson)) {
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                addPushBooks(data.pushBookListJson);
                                EventBusUtils.sendMessage(410012, "MainShelfFragment", null);
                            }
                        });
                    }
                    shelfView.showRecommendBook(data.shelfRecBookBean);
                    // Sent right away as well; the copies inside the tasks above cover work that
                    // ends later.
                    EventBusUtils.sendMessage(410012, "MainShelfFragment", null);
                    shelfView.showMainTips(data.mainBottomOperation);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (shelfVisible && shelfView != null) {
                    shelfView.stopRefresh();
                }
            }

            @Override
            public void onComplete() {

            }
        };
        urlObserable.subscribeWith(observer);
        subscriptions.add("", observer);
    }

    /**
     * 判断服务器返回的书籍状态与书架上的书籍是否有变化
     */
    private boolean checkBookStatusChanged(ShelfBookUpdateBean shelfBookUpdateBean) {

        try {
            List<BookInfo> nearBookData = shelfView.getSelectedBooks();

            if (shelfBookUpdateBean == null || shelfBookUpdateBean.shelfBookStatus == null ||
                    shelfBookUpdateBean.shelfBookStatus.size() <= 0 || nearBookData == null ||
                    nearBookData.size() <= 0) {
                return true;
            }

            //有一项不一样直接返回true
            for (int i = 0; i < shelfBookUpdateBean.shelfBookStatus.size(); i++) {
                ShelfBookUpdateBean.BookStatus shelfBookStatusTemp = i < shelfBookUpdateBean.shelfBookStatus.size() ? shelfBookUpdateBean.shelfBookStatus.get(i) : null;
                // The view's list may be shorter than the server's; positions past its end get
                // null and are compared only on updateType.
                BookInfo bookInfo = i < nearBookData.size() ? nearBookData.get(i) : null;
                if (bookInfo != null && shelfBookStatusTemp != null && bookInfo.marketStatus != shelfBookStatusTemp.marketStatus) {
                    return true;
                }
                if (shelfBookStatusTemp != null && shelfBookStatusTemp.updateType == 0) {
                    return true;
                }
            }
            //各项都一样返回false
            return false;
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Merges each server status into the stored book with the same id and writes all changed books
     * in one transaction. Books missing from the store, books whose isUpdate is 3, and recommend
     * books that are not marked are left alone.
     */
    private void updateBookStatus(final Context context, final ShelfBookUpdateBean shelfBookUpdateBean) {
        List<ShelfBookUpdateBean.BookStatus> shelfBookStatuses = shelfBookUpdateBean.shelfBookStatus;
        if (shelfBookStatuses != null && shelfBookStatuses.size() > 0) {
            List<BookInfo> updateBooks = new ArrayList<>();
            boolean hasDeletedBook = false;
            for (int i = 0; i < shelfBookStatuses.size(); i++) {
                ShelfBookUpdateBean.BookStatus shelfBookStatus = shelfBookStatuses.get(i);
                BookInfo bookInfo = BookDataStore.findBookByBookId(context, shelfBookStatus.bookId);
                if (bookInfo != null && bookInfo.isUpdate != 3) {
                    if (bookInfo.isRecommendBook() && !AppPrefs.getInstance().isMarkedBook(bookInfo.bookid)) {
                        continue;
                    }
                    // updateType 0 maps to isUpdate 2 and updateType 2 to isUpdate 4; other types
                    // leave isUpdate as it was.
                    if (0 == shelfBookStatus.updateType) {
                        bookInfo.isUpdate = 2;
                    } else if (2 == shelfBookStatus.updateType) {
                        bookInfo.isUpdate = 4;
                    }
                    int marketStatus = shelfBookStatus.marketStatus;
                    // A locked book keeps its own market status instead of the server's.
                    if (bookInfo.isLockStatus(context)) {
                        marketStatus = bookInfo.getMarketStatus(context);
                    }

                    // isShowFreeStatus is read before marketStatus is overwritten; if the book
                    // showed as free under its old state but the new market status does not show
                    // free, pay and confirm status are both set to 1.
                    boolean isShowFreeStatus = bookInfo.isShowFreeStatus(context, true);
                    if (!bookInfo.isShowFreeStatus(marketStatus) && isShowFreeStatus) {
                        bookInfo.payStatus = 1;
                        bookInfo.confirmStatus = 1;
                    }
                    bookInfo.marketStatus = marketStatus;

                    // An empty marketId from the server does not wipe the stored one.
                    if (!TextUtils.isEmpty(shelfBookStatus.marketId)) {
                        bookInfo.marketId = shelfBookStatus.marketId;
                    }
                    String log = "shelfBookTask:shelfBookStatus.turn:" + shelfBookStatus.turn + " bookInfo.bookname:" + bookInfo.bookname + " bookInfo.bookid:" + bookInfo.bookid;
                    ALog.trace(log);
                    // Books that must be deleted are still written in the batch; the flag only
                    // triggers one deleted-books notice after the write.
                    if (bookInfo.isMustDeleteBook(AppState.getAppContext())) {
                        hasDeletedBook = true;
                    }
                    updateBooks.add(bookInfo);
                }
            }

            // Skips the transaction when nothing matched, for example when every id was missing
            // from the store.
            if (updateBooks.size() > 0) {
                BookDataStore.updateBooksInTransaction(context, updateBooks);
            }
            if (hasDeletedBook) {
                ToastUtil.notifyDeletedBooks(AppState.getAppContext(), null);
            }
        }
    }

    /**
     * 根据返回的分类及充值地址发送事件
     */
    private void sendShelfUrls(ShelfBookUpdateBean shelfBookUpdateBean) {
        // A non-empty classify URL sends event 30004 and stores the classify flag "1"; a non-empty
        // urls field sends event 30125. Empty fields send nothing.
        if (!TextUtils.isEmpty(shelfBookUpdateBean.classifyUrl)) {
            EventBusUtils.sendMessage(30004, "", null);
            AppPrefs.initWithContext(AppState.getAppContext()).setClassifyUrlFlag("1");
        }
        if (!TextUtils.isEmpty(shelfBookUpdateBean.urls)) {
            EventBusUtils.sendMessage(30125, "type_turndzrecharge", null);
        }
        ALog.i("tag_wz22 接口响应的分类Url：" + shelfBookUpdateBean.classifyUrl + "" + shelfBookUpdateBean.featuredUrl + "" + shelfBookUpdateBean.urls);
    }

    /**
     * A sort value other than "0" or "1" passes null to sortMarketingBooks.
     */
    private ArrayList<BookInfo> loadShelfBooks(String sort) {
        return sortMarketingBooks(TextUtils.equals(sort, "0") ? BookDataStore.loadShelfBooks(shelfView.getContext())
                : TextUtils.equals(sort, "1") ? BookDataStore.loadShelfBooksByName(shelfView.getContext())
                : null);
    }

    //营销书籍重新排序
    private ArrayList<BookInfo> sortMarketingBooks(ArrayList<BookInfo> shelfBooks) {
        ALog.debug("Impl handleMarketingBooksSort:" + shelfBooks.toString());
        if (!ListUtils.isEmpty(shelfBooks)) {
            ArrayList<BookInfo> shelfBookList = new ArrayList<>();
            ArrayList<BookInfo> subBookListAll = new ArrayList<>();
            ArrayList<BookInfo> marketingBooks = new ArrayList<>();
            ArrayList<BookInfo> shelfBookSetTop = new ArrayList<>();
            ArrayList<BookInfo> shelfBookIsRead = new ArrayList<>();
            for (BookInfo book : shelfBooks) {
                //非营销书籍
                if (book.marketingType <= 0) {
                    subBookListAll.add(book);
                } else {
                    // parseIndexJson gives 0 for a missing index and -1 for unparsable JSON, so
                    // both land in the unpositioned marketing group.
                    int bookIndex = parseIndexJson(book.shenCeInfo);
                    //带有位置信息的营销书籍
                    if (bookIndex > 0) {
                        shelfBookSetTop.add(book);
                    } else {
                        //营销相关
                        marketingBooks.add(book);
                    }
                }
            }
            // Works on a copy, so removing read books does not change the list being iterated.
            ArrayList<BookInfo> subBookListSubOne = new ArrayList<>(subBookListAll);
            for (BookInfo bookInfo : subBookListAll) {
                if (bookInfo.hasRead == 1) {
                    shelfBookIsRead.add(bookInfo);
                    subBookListSubOne.remove(bookInfo);
                    // Stops at the third read book; further read books stay in their place among
                    // the other non-marketing books.
                    if (shelfBookIsRead.size() == 3) {
                        break;
                    }
                }
            }


            if (!ListUtils.isEmpty(shelfBookIsRead)) {
                shelfBookList.addAll(shelfBookIsRead);
            }
            shelfBookList.addAll(marketingBooks);
            shelfBookList.addAll(subBookListSubOne);
            BookInfo bookInfo;

            // When this flag is on, every position moves down by one extra slot: the offset
            // becomes -2 instead of -1 and shelf indexes start at 2 instead of 1.
            boolean addMarketSameBooks = AppPrefs.initWithContext(shelfView.getContext()).getBoolean("", false);
            // Ascending by index, so earlier slots are filled first and later inserts land behind
            // them.
            Collections.sort(shelfBookSetTop, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo bookInfo, BookInfo bookInfo2) {
                    return parseIndexJson(bookInfo.shenCeInfo) - parseIndexJson(bookInfo2.shenCeInfo);
                }

            });
            // After the ascending sort this is the smallest index, or -1 when there are no
            // positioned books.
            int maxBookIndex = ListUtils.isEmpty(shelfBookSetTop) ? -1 : parseIndexJson(shelfBookSetTop.get(0).shenCeInfo);
            int sameBookOffset = addMarketSameBooks ? -2 : -1;
            // If the list is too short even for the smallest target slot, all positioned books are
            // appended in index order. For example, a list of 3 with offset -1 and smallest index
            // 6 gives 3 < 5, so they all go to the end.
            if (shelfBookList.size() < maxBookIndex + sameBookOffset) {
                shelfBookList.addAll(shelfBookSetTop);
            } else {
                // Otherwise each book is inserted at its index plus the offset. For example, a
                // list of 5 with offset -1 and indexes 2 and 4 puts the first at slot 1, growing
                // the list to 6, then the second at slot 3. A slot past the end, or below 0,
                // appends instead.
                for (int i = 0; i < shelfBookSetTop.size(); i++) {
                    bookInfo = shelfBookSetTop.get(i);
                    int bookIndex = parseIndexJson(bookInfo.shenCeInfo);
                    int index = bookIndex + sameBookOffset;
                    if (shelfBookList.size() < index || index < 0) {
                        shelfBookList.add(bookInfo);
                    } else {
                        shelfBookList.add(bookIndex + sameBookOffset, bookInfo);
                    }
                }
            }
            // The shelf index is taken after all insertions, so it matches the final order; the
            // report gets the zero-based position i.
            for (int i = 0; i < shelfBookList.size(); i++) {
                bookInfo = shelfBookList.get(i);
                if (bookInfo.isMarketBook()) {
                    if (addMarketSameBooks) {
                        bookInfo.sjIndex = i + 2;
                    } else {
                        bookInfo.sjIndex = i + 1;
                    }
                    reportMarketingBook(bookInfo, i);
                }
            }
            return shelfBookList;
        } else {
            return shelfBooks;
        }

    }

    /**
     * Reads the add_book_infos array and inserts each pushed book that is not already in the
     * store, together with its chapters. Bad JSON, a missing array or an empty array returns
     * without writing anything.
     */
    private void addPushBooks(String jsonData) {

        JSONArray bookList;
        try {
            JSONObject json = new JSONObject(jsonData);
            bookList = json.optJSONArray("add_book_infos");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (bookList == null || bookList.length() == 0) {
            return;
        }
        int pushCount = bookList.length();
        // 推送书籍总数
        List<BookInfo> books = new ArrayList<>();
        List<CatelogInfo> catelogInfos = new ArrayList<>();
        List<String> bookIds = new ArrayList<>();
        // Every inserted book gets the same time: the first shelf book's time, or the current time
        // when there is none.
        String preBookTime = getSortTime();

        // Walks the array from its last element to its first; the position i also goes into the
        // tracking data.
        for (int i = pushCount - 1; i >= 0; i--) {
            JSONObject pushBook = bookList.optJSONObject(i);
            if (pushBook != null) {
                BookInfoResBeanInfo infoResBeanInfo = new BookInfoResBeanInfo();
                BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = infoResBeanInfo.new BookInfoResBean().parseJSON(pushBook);
                String bookid = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                String bookname = bookInfoResBean.getBookDetailInfoResBean().getBookName();
                // Books with an empty id or an id already in the store are skipped, together with
                // their chapters.
                if (!TextUtils.isEmpty(bookid) && null == BookDataStore.findBookByBookId(AppState.getAppContext(), bookid)) {
                    BookInfo book = BookConverter.toBookInfo(bookInfoResBean.getBookChapterBeanList(), bookInfoResBean.getBookDetailInfoResBean(), true, true);
                    String preInfo = TrackDataHelper.buildContentTrackData("init_book", "init_book", "", "0", "zone_init_book", "", "20", bookid, bookname, i + "", "5").toString();
                    book.readerFrom = preInfo;
                    book.time = preBookTime;
                    books.add(book);

                    List<BookInfoResBeanInfo.ChapterInfo> bookChapterList = bookInfoResBean.getBookChapterBeanList();
                    int chapterSize = 0;
                    if (bookChapterList != null) {
                        chapterSize = bookChapterList.size();
                    }
                    for (int k = 0; k < chapterSize; k++) {
                        BookInfoResBeanInfo.ChapterInfo chapter = bookChapterList.get(k);
                        if (chapter != null) {
                            catelogInfos.add(BookConverter.toCatelogInfo(chapter, bookid));
                        }
                    }
                    bookIds.add(bookid);
                }
            }
        }
        // Books are written before their chapter catalogs.
        BookDataStore.insertBooksIfAbsent(AppState.getAppContext(), books);
        BookDataStore.insertNewCatelogs(AppState.getAppContext(), catelogInfos);
    }

    /**
     * Returns the "index" value, 0 when the key is missing, or -1 when the string is not valid
     * JSON.
     */
    private int parseIndexJson(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            return json.optInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Falls back to the current time in milliseconds as a string when there is no first shelf book
     * or its time is empty.
     */
    private String getSortTime() {
        String nowTime = "" + System.currentTimeMillis();
        BookInfo book;
        book = BookDataStore.findFirstShelfBook(AppState.getAppContext());
        if (book != null && !TextUtils.isEmpty(book.time)) {
            nowTime = book.time;
        }
        return nowTime;
    }

    /**
     * Off the main thread, builds tracking data for a marketing book at the given position, sends
     * it as a statistics event and writes it to the store as the book's readerFrom. Any exception
     * is printed and the book is left unchanged.
     */
    private void reportMarketingBook(final BookInfo bookInfo, final int sjIndex) {
        if (bookInfo != null) {
            if (bookInfo.isMarketBook()) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BookInfo dest = null;
                            String expId = "";
                            String extra;
                            switch (bookInfo.marketingType) {
                                case 4:
                                    extra = "";
                                    break;
                                case 3:
                                    extra = "";
                                    break;
                                case 2:
                                    extra = "";
                                    break;
                                case 1:
                                    extra = "";
                                    break;
                                default:
                                    extra = "";
                                    break;
                            }
                            // Only the book id and readerFrom are set on the record passed to
                            // updateBook.
                            dest = new BookInfo();
                            dest.bookid = bookInfo.bookid;

                            if (TextUtils.isEmpty(dest.readerFrom)) {
                                // A non-empty experiment id is added with a leading underscore, so
                                // the zone becomes "sjmarketing_" plus that id, and plain
                                // "sjmarketing" when there is none.
                                if (!TextUtils.isEmpty(bookInfo.getExpId())) {
                                    expId = "_" + bookInfo.getExpId();
                                }
                                String preInfo = TrackDataHelper.buildContentTrackData("", "", "", "0", "sjmarketing" + expId, expId, "0", bookInfo.bookid, bookInfo.bookname, sjIndex + "", extra).toString();
                                dest.readerFrom = preInfo;
                                StatisticsManager.getInstance().reportEvent("", "1", "", "", "0", "sjmarketing" + expId, expId, "0", bookInfo.bookid, bookInfo.bookname, sjIndex + "", extra, DateUtils.nowCompact());
                            }
                            BookDataStore.updateBook(shelfView.getContext(), dest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Disposes every observer added by loadShelfData, so no pending response reaches the view
     * afterwards.
     */
    public void dispose() {
        subscriptions.disposeAll();
    }
}
