/*
 * Drives the book detail screen. It loads a book's detail on an IO thread, stores it in bookBean
 * and pushes it to the BookDetailView. It then rebuilds the action menu from the local shelf
 * record and the pay module's market status. User actions such as continue reading, download, free
 * reading, add to shelf and share first pass checkBookAvailable and record click statistics, then
 * either navigate or start a background task built by the BookInfoConverter superclass. Each task
 * is kept in disposables under a name, and both constructors register with the event bus, so
 * onDestroy must be called once when the screen goes away.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShareBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;

import app.analytics2.StatisticsManager;
import app.common.BookDataStore;
import app.common.EventTracker;
import app.common.ListUtils;
import app.common.TrackDataHelper;
import app.comic.ComicLoadResult;
import navigation.ActivityNavigator;
import app.rx.DisposableContainer;
import app.share3.ShareHelper;
import app.ui.ToastHelper;
import app.util.ArrayUtils;
import app.util.ChapterCache;
import app.view.BookDetailView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class BookDetailPresenter extends BookInfoConverter {

    /**
     * Screen this presenter drives; every UI update and every Context or Activity used for
     * storage, statistics and navigation is taken from it.
     */
    public BookDetailView view;
    /**
     * Loaded book data. It is null when the presenter was built from an id, until loadBookDetail
     * succeeds and replaces it, and the guarded actions return early while it has no detail.
     */
    public BookInfoResBeanInfo.BookInfoResBean bookBean;
    /**
     * Set only by the id constructor and never updated by loadBookDetail; getBookId falls back to
     * it while bookBean has no detail.
     */
    public String bookId;
    /**
     * Holds each running task under a name (downloadBook, freeReading, getBookDetail, refreshMenu,
     * addToShelf) so onDestroy can clear them in one call.
     */
    public DisposableContainer disposables = new DisposableContainer();

    /**
     * 构造方法
     *
     * @param view 视图
     * @param bean 书籍信息
     */
    public BookDetailPresenter(BookDetailView view, BookInfoResBeanInfo.BookInfoResBean bean) {
        // Used when the caller already has the book data, so actions work without a loadBookDetail
        // call first.
        super(view);
        this.view = view;
        this.bookBean = bean;
        registerEventBus();
    }

    /**
     * 构造方法
     *
     * @param view   视图
     * @param bookid 书籍id
     */
    public BookDetailPresenter(BookDetailView view, String bookid) {
        // Used when only the id is known: bookBean stays null until loadBookDetail stores a
        // result.
        super(view);
        this.view = view;
        this.bookId = bookid;
        registerEventBus();
    }

    public void registerEventBus() {
        EventBusUtils.register(this);
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Undoes the registration made in both constructors and clears every named task; call it
        // once per presenter.
        EventBusUtils.unregister(this);
        disposables.clear();
    }

    /**
     * 触发菜单点击
     *
     * @param name 按钮名称
     */
    public void onMenuClick(String name) {
        BookDetailInfoResBean bean = getBookDetailInfo();
        // A missing detail or empty id returns silently, while a blocked market status also shows
        // a toast.
        if (!checkBookAvailable(bean)) {
            return;
        }
        // These click and event records are sent for both menu choices, before the chosen name is
        // looked at.
        StatisticsManager.getInstance().logClick("sjxq", "plxz", bean.getBookId(), null, "");
        EventTracker.onEvent(view.getHostActivity(), "d002");
        EventTracker.onEventValue(view.getHostActivity(), "b_detail", "book_detail_download_value", 1L);
        // The name is compared with the localized label; any other name, not only the download
        // label, takes the download branch.
        String jxyd = view.getContext().getResources().getString(R.string.str_book_detail_menu_jxyd);
        if (TextUtils.equals(name, jxyd)) {//继续阅读
            // With no local shelf record there is no saved chapter, so this falls back to
            // startFreeReading, which repeats the availability check and records its own click
            // events as well.
            BookInfo bookInfo = BookDataStore.findBookByBookId(view.getContext(), bean.getBookId());
            if (bookInfo == null) {
                startFreeReading();
            } else if (bookInfo.isComic()) {
                // Comics resume at the record's currentCatelogId in the comic catalog; if that
                // entry is missing, the free-reading task is used instead.
                ComicCatalogInfo comicCatalogInfo = BookDataStore.findComicCatalog(view.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
                if (comicCatalogInfo != null) {
                    view.intoReaderComicCatelogInfo(comicCatalogInfo);
                } else {
                    startFreeReading();
                }
            } else {
                // Text books resume only when the saved chapter exists and isAvailable accepts it
                // for the detail's isSingBook flag. Records marked isSing then open the audio
                // player instead of the reader, and every other case falls back to free reading.
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
                if (catelogInfo != null && catelogInfo.isAvailable(bean.isSingBook())) {
                    if (bookInfo.isSing()) {
                        AudioActivity.launch(view.getContext(), bookInfo, false);
                    } else {
                        view.intoReaderCatelogInfo(catelogInfo);
                    }
                } else {
                    startFreeReading();
                }
            }
        } else {//下载全本
            // Passes the whole bookBean, not just the checked detail, to the superclass task. The
            // work runs on IO and the observer from createLoadObserver(2) receives results on the
            // main thread.
            Observable<ComicLoadResult> observable = createDownloadTask(view.getHostActivity(), bookBean)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            DisposableObserver observer = createLoadObserver(2);
            observable.subscribeWith(observer);
            // DisposableObserver is itself a Disposable, so the cast holds; storing it lets
            // onDestroy stop a running download.
            disposables.add("downloadBook", (Disposable) observer);
        }
    }

    /**
     * 开始免费阅读
     */
    public void startFreeReading() {
        BookDetailInfoResBean bean = getBookDetailInfo();
        // Checked again because this public method can be reached without going through
        // onMenuClick.
        if (!checkBookAvailable(bean)) {
            return;
        }
        StatisticsManager.getInstance().logClick("sjxq", "mfsd", bean.getBookId(), null, "");
        EventTracker.onEvent(view.getHostActivity(), "d003");
        EventTracker.onEventValue(view.getHostActivity(), "b_detail", "book_detail_start_reader_value", 1L);
        // Same pipeline as the download branch, but with the free-reading task and its own key.
        Observable<ComicLoadResult> observable = createFreeReadingTask(view.getHostActivity(), bookBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver observer = createLoadObserver(2);
        observable.subscribeWith(observer);
        disposables.add("freeReading", (Disposable) observer);
    }

    /**
     * 加载书籍信息
     *
     * @param bookId 书籍id
     */
    public void loadBookDetail(String bookId) {
        // Fetches the detail for the given id, which need not match the bookId field. The dialog
        // is shown from onStart as soon as subscribeWith is called, and is dismissed in both
        // onNext and onError.
        Observable<BookInfoResBeanInfo> observable = createBookDetailTask(view.getContext(), bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver observer = new DisposableObserver<BookInfoResBeanInfo>() {
                    @Override
                    public void onStart() {
                        view.showLoadDataDialog();
                    }

                    @Override
                    public void onNext(BookInfoResBeanInfo info) {
                        view.dismissLoadDataDialog();
                        // A failed flag or a missing bean shows the empty page, and bookBean keeps
                        // its previous value.
                        if (info.isSuccess() && info.getBookInfoBean() != null) {
                            bookBean = info.getBookInfoBean();
                            view.setPageData(bookBean);
                            BookDetailInfoResBean bookDetailInfoResBean = bookBean.getBookDetailInfoResBean();
                            if (bookDetailInfoResBean != null) {
                                // Checks the chapter list that matches the book type: comic
                                // chapters for comics, text chapters otherwise. An empty list only
                                // shows a toast; the page data stays set.
                                if (bookDetailInfoResBean.isComic()) {
                                    if (ListUtils.isEmpty(bookBean.getComicChapters())) {
                                        ToastHelper.showShortResource(R.string.chapter_list_error);
                                    }
                                } else {
                                    if (ListUtils.isEmpty(bookBean.getBookChapterBeanList())) {
                                        ToastHelper.showShortResource(R.string.chapter_list_error);
                                    }
                                }
                            }
                            // This must run after bookBean is assigned, because refreshMenu reads
                            // the field.
                            refreshMenu();
                        } else {
                            view.showEmptyPage();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.dismissLoadDataDialog();
                        // Any error from the task ends in the no-network view, and bookBean is
                        // left unchanged.
                        view.showNoNetView();
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        observable.subscribeWith(observer);
        disposables.add("getBookDetail", (Disposable) observer);
    }

    /**
     * Null when nothing is loaded yet or the bean carries no detail; checkBookAvailable treats
     * that as unavailable.
     */
    public final BookDetailInfoResBean getBookDetailInfo() {
        if (bookBean != null) {
            return bookBean.getBookDetailInfoResBean();
        }
        return null;
    }

    /**
     * Prefers the loaded detail's id. Example: built with id "42" and not yet loaded, it returns
     * "42"; after a load whose detail has id "57", it returns "57".
     */
    public String getBookId() {
        if (bookBean != null && bookBean.getBookDetailInfoResBean() != null) {
            return bookBean.getBookDetailInfoResBean().getBookId();
        }
        return bookId;
    }

    /**
     * 其他书籍的点击事件
     *
     * @param otherBook 书籍
     */
    public void onOtherBookClick(BookInfoResBeanInfo.OtherBook otherBook) {
        // Records the clicked book as other_bid against the current book, then opens a new detail
        // screen for the clicked id; no availability check is made here.
        HashMap<String, String> map = new HashMap<>();
        map.put("other_bid", otherBook.getOtherId());
        String bookid = getBookId();//书籍id
        StatisticsManager.getInstance().logClick("sjxq", "qtsj", bookid, map, null);
        BookDetailActivity.launch(view.getHostActivity(), otherBook.getOtherId());
    }

    /**
     * 推荐书籍的点击事件
     *
     * @param otherBook 书籍
     */
    public void onRecommendBookClick(BookInfoResBeanInfo.OtherBook otherBook) {
        // Same flow as onOtherBookClick, but under a different click tag and with an extra event
        // counter.
        EventTracker.onEventValue(view.getHostActivity(), "b_detail", "book_detail_recommend_value", 1L);
        HashMap<String, String> map = new HashMap<>();
        map.put("other_bid", otherBook.getOtherId());
        String bookid = getBookId();//书籍id
        StatisticsManager.getInstance().logClick("sjxq", "hzk", bookid, map, null);
        BookDetailActivity.launch(view.getHostActivity(), otherBook.getOtherId());
    }

    /**
     * The parameter shadows the bookBean field. Only the market-status case shows a toast: status
     * 2 or 10 gives the book_down_shelf message, while a null detail or empty id fails silently.
     * For example, status 1 with a non-empty id passes.
     */
    public final boolean checkBookAvailable(BookDetailInfoResBean bookBean) {
        if (bookBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(bookBean.getBookId())) {
            return false;
        }
        int marketStatus = bookBean.getMarketStatus();
        if (marketStatus == 2 || marketStatus == 10) {
            ToastHelper.showShortToast(view.getHostActivity().getString(R.string.book_down_shelf));
            return false;
        }
        return true;
    }

    public boolean isSuperVip() {
        // Needs loaded detail; true only when the flag is exactly 1.
        return getBookDetailInfo().isSuperVip == 1;
    }

    public boolean isVipBook() {
        // Needs loaded detail, and both flags must be exactly 1; for example, isVip 1 with
        // isVipBook 0 gives false.
        BookDetailInfoResBean bookBook = getBookDetailInfo();
        return bookBook.isVip == 1 && bookBook.isVipBook == 1;
    }

    /**
     * 上报阅读数据
     *
     * @param isOut double参数
     * @param s     未使用
     */
    public void reportReadStats(boolean isOut, String s) {
        String bookId = getBookId();
        // Nothing is reported while no id is known from either the loaded detail or the
        // constructor.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookId);
        // isOut maps to the double parameter as "1" or "0".
        map.put("double", isOut ? "1" : "0");
        // Track parameters are merged last, so a key they share with bid or double replaces the
        // value set above.
        HashMap<String, String> extra = ChapterCache.toParamMap(TrackDataHelper.currentTrackData);
        if (extra != null) {
            map.putAll(extra);
        }
        StatisticsManager.getInstance().reportReading(view.getHostActivity(), map, null);
    }


    /**
     * Snapshot of everything the view's menu needs. refreshMenu builds it off the main thread and
     * hands it over in one onNext; as an inner class, each instance also refers to this presenter.
     */
    public class MenuState {
        public BookDetailInfoResBean bookDetail;
        public BookInfo bookInfo;
        public boolean freeControl;
        public boolean showFreeStatus;
        public int marketStatus;


        public MenuState(BookDetailInfoResBean bookDetail, BookInfo bookInfo, boolean freeControl, boolean showFreeStatus, int marketStatus) {
            this.bookDetail = bookDetail;
            this.bookInfo = bookInfo;
            this.freeControl = freeControl;
            this.showFreeStatus = showFreeStatus;
            this.marketStatus = marketStatus;
        }

    }


    /**
     * 刷新按钮状态
     */
    public void refreshMenu() {
        // The database and pay-module lookups run on IO, and the view is only touched from the
        // main-thread observer.
        Observable observable = Observable.create(new ObservableOnSubscribe<MenuState>() {
            @Override
            public void subscribe(ObservableEmitter<MenuState> emitter) throws Exception {
                // bookBean is read when the task runs, not when refreshMenu is called.
                BookDetailInfoResBean bookDetail = null;
                if (bookBean != null) {
                    bookDetail = bookBean.getBookDetailInfoResBean();
                }
                // With no detail, the menu is left as it is: RxJava 2 turns a null onNext into an
                // error, which the empty onError below ignores.
                if (bookDetail == null) {
                    emitter.onNext(null);
                } else {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(view.getHostActivity(), bookDetail.getBookId());
                    boolean freeControl = false;
                    boolean showFreeStatus = false;
                    // Without a shelf record, both free flags stay false.
                    if (bookInfo != null) {
                        freeControl = bookInfo.isFreeControl(view.getHostActivity());
                        showFreeStatus = bookInfo.isShowFreeStatus(view.getHostActivity(), true);
                    }
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("ishugui.bookid", bookDetail.getBookId());
                    extra.put("ishugui.marketstatus", bookDetail.getMarketStatus());
                    // The pay module gives the final market status from the book id and the
                    // server's status passed under these keys; the view receives that result, not
                    // the raw server value.
                    int marketStatus = UtilDzpay.getDefault().getMarketStatus(view.getHostActivity(), extra);
                    emitter.onNext(new MenuState(bookDetail, bookInfo, freeControl, showFreeStatus, marketStatus));
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver observer = new DisposableObserver<MenuState>() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(MenuState info) {
                        if (info != null) {
                            view.refreshMenu(info.bookDetail, info.marketStatus, info.bookInfo, info.freeControl, info.showFreeStatus);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                };
        observable.subscribeWith(observer);
        // Kept so onDestroy can stop a lookup that is still running.
        disposables.add("refreshMenu", (Disposable) observer);
    }


    /***
     * 设置标题颜色
     */
    public void setTitleColor(int alpha) {
        view.initTitleColor(alpha);
    }

    /**
     * 触发分享
     */
    public void share() {
        BookDetailInfoResBean bookBeanInfo = getBookDetailInfo();
        if (!checkBookAvailable(bookBeanInfo)) {
            return;
        }
        StatisticsManager.getInstance().logClick("sjxq", "fx", bookBeanInfo.getBookId(), null, "");
        EventTracker.onEventValue(view.getHostActivity(), "b_detail", "book_detail_share_value", 1L);
        // The share URL comes from the outer bookBean and every other field from its detail; both
        // exist once the check passes, because the detail was read from bookBean.
        String shareUrl = bookBean.getShareUrl();//分享链接
        String introduction = ArrayUtils.cleanText(bookBeanInfo.getIntroduction());
        String bookName = bookBeanInfo.getBookName();//书名
        String cover = bookBeanInfo.getCoverWap();//封面
        String bookId = bookBeanInfo.getBookId();
        String launcherCover = bookBeanInfo.getLauncherCover();

        ShareBeanInfo shareBeanInfo = new ShareBeanInfo();
        shareBeanInfo.setShareParam(bookName, introduction, shareUrl, cover, bookId, launcherCover);

        ALog.v("分享参数：" + shareBeanInfo.toString());
        ShareHelper.share(view.getHostActivity(), shareBeanInfo, 1, "书籍详情");
    }

    /***
     * 跳转评论列表
     */
    public void openComments() {
        view.skipToCommentList();
    }

    /***
     *  跳转到目录
     */
    public void openCatalog() {
        // Only a null bookBean blocks the catalog; a missing detail still opens it.
        if (bookBean == null) {
            return;
        }
        EventTracker.onEvent(view.getContext(), "d005");
        EventTracker.onEventValue(view.getContext(), "b_detail", "book_detail_catalog_value", 1L);
        BookDetailInfoResBean bookDetailInfoResBean = bookBean.getBookDetailInfoResBean();//书籍信息
        Intent intent = null;
        // A null detail falls to the text chapter screen, and no book_detail_Bean extra is
        // attached.
        if (bookDetailInfoResBean != null && bookDetailInfoResBean.isComic()) {
            intent = new Intent(view.getContext(), ComicDetailChapterActivity.class);
        } else {
            intent = new Intent(view.getContext(), BookDetailChapterActivity.class);
        }
        if (bookDetailInfoResBean != null) {
            intent.putExtra("book_detail_Bean", bookDetailInfoResBean);
        }
        view.getContext().startActivity(intent);
        ActivityNavigator.showActivity(view.getContext());
    }

    /***
     * 打开章节
     *
     * @param chapterInfo 章节信息
     */
    public void openChapter(BookInfoResBeanInfo.ChapterInfo chapterInfo) {
        // Hands the text chapter list, the detail and the tapped chapter to the superclass
        // readChapter; bookBean must already be loaded.
        readChapter(bookBean.getBookChapterBeanList(), bookBean.getBookDetailInfoResBean(), chapterInfo);
    }

    /***
     * 刷新数据库中书籍状态
     * @param bean 书籍
     */
    public void updateBookStatus(BookDetailInfoResBean bean) {
        // Syncs the local shelf record with the server detail. It returns without writing when the
        // book is not on the shelf or the detail has no unit.
        if (bean == null) {
            return;
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(view.getHostActivity(), bean.getBookId());
        if (bookInfo == null || bean.getUnit() == null) {
            return;
        }

        // Unit "1" maps to status 1 and any other non-null unit to 2; for example, "0" and "2"
        // both give 2.
        int bookstatus = "1".equals(bean.getUnit()) ? 1 : 2;
        // A record in lock status keeps its own stored market status; otherwise the server's value
        // is taken.
        int marketStatus = bookInfo.isLockStatus(view.getHostActivity()) ? bookInfo.getMarketStatus(view.getHostActivity()) : bean.getMarketStatus();
        String marketId = bean.getMarketId();

        // Writes only when something changed; a null server marketId never counts as a change.
        if (bookstatus != bookInfo.bookstatus ||
                marketStatus != bookInfo.getMarketStatus(view.getHostActivity()) ||
                (marketId != null && !marketId.equals(bookInfo.marketId))
                ) {
            // A fresh BookInfo carries just the id and the three synced fields to
            // BookDataStore.updateBook.
            BookInfo bookUpdate = new BookInfo();
            bookUpdate.bookstatus = bookstatus;
            bookUpdate.marketStatus = marketStatus;
            bookUpdate.marketId = marketId;
            bookUpdate.bookid = bookInfo.bookid;
            BookDataStore.updateBook(view.getHostActivity(), bookUpdate);
        }
    }

    /***
     *  点击加入书架
     * @param map map
     */
    public void addToShelf(HashMap<String, String> map) {
        BookDetailInfoResBean bean = getBookDetailInfo();
        if (!checkBookAvailable(bean)) {
            return;
        }
        StatisticsManager.getInstance().logClick("sjxq", "jrsj", bean.getBookId(), map, null);
        EventTracker.onEvent(view.getHostActivity(), "d004");
        EventTracker.onEventValue(view.getHostActivity(), "b_detail", "book_detail_join_bookshelf_value", 1L);
        // Passes both the checked detail and the whole bookBean to the superclass task.
        Observable<BookInfo> observable = createAddShelfTask(view.getContext(), bean, bookBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver observer = new DisposableObserver<BookInfo>() {
            @Override
            public void onError(Throwable throwable) {
                ToastHelper.showShortResource(R.string.add_bookshelf_fail);
            }

            @Override
            public void onNext(BookInfo empty) {
                // A null BookInfo counts as failure, like an error; on success,
                // setBookShelfMenu(false) is called before the success toast.
                if (empty != null) {
                    view.setBookShelfMenu(false);
                    ToastHelper.showShortResource(R.string.add_bookshelf_success);
                } else {
                    ToastHelper.showShortResource(R.string.add_bookshelf_fail);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        disposables.add("addToShelf", (Disposable) observer);
    }
}
