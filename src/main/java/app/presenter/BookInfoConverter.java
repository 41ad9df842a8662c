package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.comic.ComicCatalogActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.List;

import app.api.ApiRepository;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.common.BookDataStore;
import app.common.TrackDataHelper;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.shelf.ChapterRequest;
import app.shelf.ComicBookConverter;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.ChapterCatalogView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the book detail presenter: the background tasks that turn a book of the detail reply
 * into a stored book (with its chapters) and open, download or shelve it, and the observer that
 * opens the reader (or the player) with the chapter a task made ready.
 */
public abstract class BookInfoConverter {

    public final ChapterCatalogView catalogView;
    public final DisposableContainer readTasks = new DisposableContainer();

    public BookInfoConverter(ChapterCatalogView view) {
        this.catalogView = view;
    }

    /**
     * The book's detail (277) from the server; an empty reply ends in onError.
     */
    public Observable<BookInfoResBeanInfo> createBookDetailTask(final Context context, final String bookId) {
        return Observable.create(new ObservableOnSubscribe<BookInfoResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfoResBeanInfo> emitter) throws Exception {
                BookInfoResBeanInfo info = ApiRepository.getInstance(context).getBookInfo(bookId, 1);
                if (info == null) {
                    emitter.onError(new IllegalStateException("no book detail for " + bookId));
                    return;
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores the book (not shelved) and makes its current chapter (the first for a new book)
     * readable.
     */
    public Observable<ComicLoadResult> createFreeReadingTask(final Activity activity, final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                BookInfo book = saveBook(activity, bean, false);
                emitter.onNext(book == null ? new ComicLoadResult(17)
                        : AppConfigManager.getInstance().loadBook(activity, book.bookid, false));
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores and shelves the book, then loads every chapter not on disk yet. Success carries only
     * a message: nothing is opened. A comic opens its batch download page instead.
     */
    public Observable<ComicLoadResult> createDownloadTask(final Activity activity, final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                final BookInfo book = saveBook(activity, bean, true);
                if (book != null && book.isComic()) {
                    // a comic is downloaded from its batch download page, where its chapters are picked
                    TaskExecutor.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ComicCatalogActivity.launch(activity, book.bookid);
                        }
                    });
                    emitter.onNext(new ComicLoadResult(1, (String) null));
                    emitter.onComplete();
                    return;
                }
                CatelogInfo first = book == null || book.isComic() ? null : BookDataStore.findFirstCatelog(activity, book.bookid);
                if (first == null) {
                    emitter.onNext(new ComicLoadResult(17));
                } else {
                    ComicLoadResult result = AppConfigManager.getInstance().downloadChapters(activity, book, first, new ChapterRequest("4", book));
                    emitter.onNext(result.isSuccess() ? new ComicLoadResult(1, "全本下载完成") : result);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores and shelves the book; onError when it could not be stored.
     */
    public Observable<BookInfo> createAddShelfTask(final Context context, final BookDetailInfoResBean detail, final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfo> emitter) {
                BookInfo book = saveBook(context, bean, true);
                if (book == null) {
                    emitter.onError(new IllegalStateException("book not stored: " + (detail != null ? detail.getBookId() : null)));
                    return;
                }
                emitter.onNext(book);
                emitter.onComplete();
            }
        });
    }

    /**
     * Stores the book and opens it at the given chapter.
     */
    public void readChapter(final List<BookInfoResBeanInfo.ChapterInfo> chapters, final BookDetailInfoResBean detail,
                            final BookInfoResBeanInfo.ChapterInfo chapter) {
        if (detail == null || chapter == null) {
            return;
        }
        final Activity activity = catalogView.getHostActivity();
        Observable<ComicLoadResult> task = Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                BookInfo book = BookConverter.convert(activity, chapters, detail, false, readerFrom());
                emitter.onNext(book == null ? new ComicLoadResult(17)
                        : AppConfigManager.getInstance().loadBook(activity, book.bookid, chapter.chapterId, false));
                emitter.onComplete();
            }
        });
        readTasks.add("readChapter", task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createLoadObserver(2)));
    }

    /**
     * Shows the dialog of the given type while the task runs, then opens what the task made
     * ready: the player for an audio book, the comic reader at the current picture chapter, or the
     * reader at the loaded chapter. A success without a book only shows its message; a failure
     * shows why.
     */
    public DisposableObserver<ComicLoadResult> createLoadObserver(final int dialogType) {
        return new DisposableObserver<ComicLoadResult>() {
            @Override
            public void onStart() {
                catalogView.showDialogByType(dialogType);
            }

            @Override
            public void onNext(ComicLoadResult result) {
                catalogView.dissMissDialog();
                Context context = catalogView.getContext();
                if (result == null || !result.isSuccess()) {
                    String message = result != null ? result.getMessage(context) : null;
                    ToastHelper.showShortToast(TextUtils.isEmpty(message) ? context.getString(R.string.preload_load_fail) : message);
                    return;
                }
                BookInfo book = result.book;
                if (book == null) {
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastHelper.showShortToast(result.message);
                    }
                    return;
                }
                if (book.isSing()) {
                    AudioActivity.launch(context, book, false);
                } else if (book.isComic()) {
                    ComicCatalogInfo catalog = BookDataStore.findComicCatalog(context, book.bookid, book.currentCatelogId);
                    if (catalog == null) {
                        List<ComicCatalogInfo> catalogs = BookDataStore.loadComicCatalogs(context, book.bookid);
                        catalog = catalogs == null || catalogs.isEmpty() ? null : catalogs.get(0);
                    }
                    if (catalog != null) {
                        catalogView.intoReaderComicCatelogInfo(catalog);
                    } else {
                        ToastHelper.showShortResource(R.string.chapter_list_error);
                    }
                } else if (result.catelog != null) {
                    catalogView.intoReaderCatelogInfo(result.catelog);
                }
            }

            @Override
            public void onError(Throwable e) {
                catalogView.dissMissDialog();
                ToastHelper.showShortResource(R.string.net_work_notcool);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Stores the book of a detail reply with its chapters (comics with their picture chapters);
     * null when the reply holds no book.
     */
    public static BookInfo saveBook(Context context, BookInfoResBeanInfo.BookInfoResBean bean, boolean onShelf) {
        if (bean == null || bean.getBookDetailInfoResBean() == null) {
            return null;
        }
        BookDetailInfoResBean detail = bean.getBookDetailInfoResBean();
        if (detail.isComic()) {
            return ComicBookConverter.convert(context, bean.getComicChapters(), detail, onShelf, readerFrom());
        }
        return BookConverter.convert(context, bean.getBookChapterBeanList(), detail, onShelf, readerFrom());
    }

    /**
     * The tracking data of the page the book was opened from, stored with the book.
     */
    public static String readerFrom() {
        return TrackDataHelper.currentTrackData != null ? TrackDataHelper.currentTrackData.toString() : null;
    }
}
