/*
 * Shows a bookshelf banner for the last-read book, with its cover, name and last chapter, and lets
 * the user resume reading or close it. The child view fields stay null until initView runs, and
 * onViewAttached routes clicks on the root, the button and the close icon to onClick. setBook
 * stores the book, fills the views and reports an exposure. A resume click calls continueReading
 * and then dismiss. continueReading sends comics to the comic reader, and other books to the audio
 * player, to the reader, or to openChapter, which loads the chapter in the background or hands it
 * to the hosting ActivityNavigator.
 */
package com.tormedex.view.main;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import navigation.ActivityNavigator;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.EventTracker;
import app.common.ImageLoader;
import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.shelf.ChapterRequest;
import app.ui.ToastHelper;

public class LastReadBookView extends FrameLayout implements LayoutView {

    public RelativeLayout rootLayout;
    public ImageView coverImage;
    public TextView bookNameText;
    public TextView descText;
    public Button continueButton;
    public ImageView closeImage;
    public LastReadBookDismissListener dismissListener;
    /**
     * Set by setBook and cleared by dismiss. continueReading does nothing while it is null, and
     * trackClick dereferences it, so setBook must run before any tracking.
     */
    public BookInfo bookInfo;

    public LastReadBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child view fields are null until initView runs, so setBook must not be called before
        // then.
        ViewLayoutAttacher.attach(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewAttached() {
        // Each of the three views is handled in this view's onClick, which tells them apart by
        // identity.
        rootLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public void setBook(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        bookNameText.setText(bookInfo.bookname);
        // If the book has no current chapter id, or the store has no such chapter, descText keeps
        // whatever text it had before.
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
            if (catelog != null) {
                descText.setText("上次阅读到：" + catelog.catelogname);
            }
        }
        continueButton.setText(R.string.keep_read);
        setBookCoverImage(bookInfo.coverurl);
        // Every call reports click type "1", which trackClick also sends as a shelf exposure.
        trackClick("1");
    }

    /**
     * After dismiss has cleared bookInfo this is a no-op, so no open and no click type "2" is
     * reported.
     */
    public final void continueReading() {
        if (bookInfo != null) {
            openBook(bookInfo);
            trackClick("2");
        }
    }

    /**
     * The event is reported before the null check, so it is counted even when no book is passed;
     * the context must be an Activity or the cast throws.
     */
    public void openBook(BookInfo bookInfo) {
        final Activity activity = (Activity) getContext();
        EventTracker.reportEvent(activity, "p_center_cloudself", "person_center_cloudself_continueread_value", 1L);
        if (bookInfo == null) {
            return;
        }

        if (bookInfo.isComic()) {
            openComicBook(bookInfo, activity);
        } else {
            openNormalBook(bookInfo, activity);
        }
    }

    public void dismiss() {
        bookInfo = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The context must be a ActivityNavigator, and catalog must be non-null because its id is read
     * below.
     */
    public final void openChapter(final BookInfo book, final CatelogInfo catalog) {
        // The context must be an ActivityNavigator, which provides the dialog, message and
        // loadChapter calls used below.
        if (book == null) {
            return;
        }
        final ActivityNavigator activity = (ActivityNavigator) getContext();
        // baseCatelogInfo is read without a null check, so the book needs at least one stored
        // catalog entry. A match loads the chapter through AppConfigManager; any other chapter
        // goes to activity.loadChapter.
        CatelogInfo baseCatelogInfo = BookDataStore.findAnyCatelog(activity, book.bookid);
        if (TextUtils.equals(catalog.catelogid, baseCatelogInfo.catelogid)) {
            // The source emits exactly one result and completes. subscribeOn(io) keeps the load
            // off the UI thread, and observeOn(mainThread) lets the observer touch views and the
            // dialog.
            Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                    final ComicLoadResult result = AppConfigManager.getInstance().loadComicChapter(activity, book.bookid, false);
                    // Marking the result ready for audio books makes onNext launch the audio
                    // player instead of the reader.
                    result.setReady(book.isSing());
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ComicLoadResult>() {

                        @Override
                        public void onNext(ComicLoadResult result) {
                            // The dialog opened in onStart is closed first on every path,
                            // including a null or failed result.
                            activity.dissMissDialog();
                            // A null result gets the same network message as onError.
                            if (result == null) {
                                ALog.v("LoadResult null");
                                activity.showMessage(R.string.net_work_notcool);
                                return;
                            }
                            if (result.isSuccess()) {
                                if (result.isReady()) {
                                    AudioActivity.launch(activity, book, false);
                                } else {
                                    //跳转阅读器
                                    CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(activity, result.catelog.bookid, result.catelog.catelogid);
                                    // The catalog is read again from the store by the ids in the
                                    // result, so the reader opens at the stored currentPos.
                                    ReaderUtils.intoReader(activity, catelog, catelog.currentPos);
                                }
                            } else {
                                ALog.v("LoadResult:" + result.code);
                                // A failed load passes the result's message and the book id to
                                // dialogOrToast; the code is only logged.
                                ReaderUtils.dialogOrToast(activity, result.getMessage(activity), true, book.bookid);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // An error closes the dialog and shows the network message.
                            activity.dissMissDialog();
                            ALog.v("LoadResult error:" + throwable);
                            activity.showMessage(R.string.net_work_notcool);
                        }

                        // Runs when subscribeWith attaches, on the calling thread, before the io
                        // work starts, so the dialog is up before any result arrives.
                        @Override
                        public void onStart() {
                            activity.showDialog();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            ChapterRequest chapterRequest = new ChapterRequest("3", book);
            // The request records the hosting activity's simple class name as its source.
            chapterRequest.sourceName = activity.getClass().getSimpleName();
            chapterRequest.sourceType = "10";
            activity.loadChapter(activity, catalog, book, chapterRequest);
        }
    }

    /**
     * Click type "1" also reports a shelf exposure and "2" a shelf click; any other value sends
     * only the bookshelf click. bookInfo must be non-null.
     */
    public final void trackClick(String clickType) {
        StatisticsManager.getInstance().reportBookshelfClick(
                "sj",
                clickType,
                "sj",
                "书架",
                "0",
                "dbjxyd",
                "书架底部继续阅读",
                "0",
                bookInfo.bookid,
                bookInfo.bookname,
                "",
                "",
                DateUtils.nowCompact());
        if (clickType.equals("1")) {
            EventTracker2.reportShelfContinueExpose(bookInfo.bookid);
        } else if (clickType.equals("2")) {
            EventTracker2.reportShelfContinueClick(bookInfo.bookid);
        }
    }

    public final void openNormalBook(BookInfo bookInfo, final Activity activity) {
        if (bookInfo == null) {
            return;
        }
        // Audio books skip the chapter lookup entirely and open the player.
        if (bookInfo.isSing()) {
            //跳转听书
            AudioActivity.launch(getContext(), bookInfo, false);
            return;
        }
        CatelogInfo catalog = BookDataStore.findCatelogByBookAndId(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catalog != null) {
            catalog.openFrom = "云书架";
            // The audio case has already returned, so isAvailable is always asked with false here.
            if (catalog.isAvailable(bookInfo.isSing())) {
                ReaderUtils.intoReader(activity, catalog, catalog.currentPos);
            } else {
                // A fresh record holding only the book id, the chapter id and isdownload "1" is
                // written to the store; the local catalog object passed to openChapter still holds
                // "0".
                if ("0".equals(catalog.isdownload)) {
                    CatelogInfo catelogInfoNew = new CatelogInfo(bookInfo.bookid, catalog.catelogid);
                    catelogInfoNew.isdownload = "1";
                    BookDataStore.updateCatelog(activity, catelogInfoNew);
                }
                openChapter(bookInfo, catalog);
            }
        } else {
            ToastHelper.showShortToast(activity.getResources().getString(R.string.preload_loading_fail));
        }
    }

    public final void openComicBook(BookInfo bookInfo, Activity activity) {
        // Comics are looked up in the comic catalog; if nothing is found, the only result is the
        // failure toast.
        ComicCatalogInfo catalog = BookDataStore.findComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catalog != null) {
            ReaderUtils.intoReader(activity, catalog, true, CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastHelper.showShortToast(activity.getResources().getString(R.string.preload_loading_fail));
        }
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        bookNameText = (TextView) findViewById(R.id.tv_book_name);
        descText = (TextView) findViewById(R.id.tv_des);
        continueButton = (Button) findViewById(R.id.btn_continue_read);
        closeImage = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // continueReading must run before dismiss, because dismiss nulls bookInfo; the other order
        // would make resuming do nothing.
        if (v == rootLayout || v == continueButton) {
            continueReading();
            dismiss();
        } else if (v == closeImage) {
            dismiss();
        }
        // Runs for every click, including views that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示书籍封面.
     */
    public void setBookCoverImage(String bookUrl) {
        if (!TextUtils.isEmpty(bookUrl)) {
            // Network URLs go to Glide. A URL containing ".gif" anywhere is tried as an animated
            // GIF, and if asGif throws synchronously the catch falls back to a plain load.
            if (URLUtil.isNetworkUrl(bookUrl)){
                if (bookUrl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(bookUrl).into(coverImage);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(bookUrl).into(coverImage);
                    }
                } else {
                    Glide.with(getContext()).load(bookUrl).into(coverImage);
                }
            } else if (bookUrl.contains("assets")) {
                String[] assetFiles = bookUrl.split(":");
                if (assetFiles.length > 1) {
                    String assetFileNew = " file:///android_asset/" + assetFiles[1];
                    Glide.with(getContext()).load(Uri.parse(assetFileNew.trim())).into(coverImage);
                }
            } else {
                // Any other non-empty value is treated as a local file path.
                Glide.with(getContext()).load(new File(bookUrl.trim())).into(coverImage);
            }
        } else {
            // Null or empty covers show the ImageLoader placeholder.
            ImageLoader.getInstance().showPlaceholder(getContext(), coverImage, -1);
        }
    }

    public void setOnDismissListener(LastReadBookDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_last_read_book;
    }

    public interface LastReadBookDismissListener {
        void onDismiss();
    }
}
