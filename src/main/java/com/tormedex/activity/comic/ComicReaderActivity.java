/*
 * Shows one comic chapter at a time as a vertical list of pictures and moves between chapters.
 * load runs the chapter lookup through ComicPreloader on an io thread and delivers the result on
 * the main thread. There, show replaces the picture list, stores the chapter as read progress and
 * starts read-ahead on TaskExecutor. catalogId is the shared cursor: load reads it as the starting
 * chapter, and show overwrites it with the chapter actually displayed. Next and previous therefore
 * step from the last chapter shown, and a failed load leaves the cursor unchanged. A new load
 * disposes the previous one's subscription, so only the latest result is shown.
 */
package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.comic.ComicLoadResult;
import app.comic.ComicPreloader;
import app.comic.download.ComicDownloadManager;
import app.common.BookDataStore;
import app.common.DensityUtils;
import app.common.ImageLoader;
import app.rx.DisposableContainer;
import app.shelf.ChapterRequest;
import app.shelf.ComicBookConverter;
import app.task.TaskExecutor;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityNavigator;

/**
 * The comic reader: the pictures of one chapter from top to bottom (the downloaded file of a
 * picture, else its address on the server), loaded by ComicPreloader (stored pictures, else the
 * chapter ordered from the server); the previous and next chapter, the catalog and the batch
 * download at the bottom. Once a chapter shows it is kept as the book's current chapter and the
 * chapters after it are read ahead.
 */
public class ComicReaderActivity extends ActivityNavigator {

    /**
     * Looked up from storage by the intent's book id; if the lookup gives null, initData finishes
     * the page and load returns at once.
     */
    public BookInfo book;
    public String catalogId;
    /**
     * The pictures of the chapter on screen and the adapter's backing list; show replaces it whole
     * on the main thread.
     */
    public final List<ComicCatalogPic> pics = new ArrayList<>();
    private String openFrom;
    private DianZhongCommonTitle commonTitle;
    private ListView pictureList;
    private PictureAdapter adapter;
    /**
     * Holds the running load under the key "load"; it is disposed in onDestroy so a late result
     * does not reach a destroyed page.
     */
    private final DisposableContainer tasks = new DisposableContainer();

    /**
     * Opens the comic at the chapter.
     */
    public static void launch(Activity activity, ComicCatalogInfo catalog, String openFrom) {
        // Passes on the catalog's own book and chapter ids.
        launch(activity, catalog.bookId, catalog.catalogId, openFrom);
    }

    /**
     * Opens the comic at the chapter with this id, else at its first chapter.
     */
    public static void launch(Activity activity, String bookId, String catalogId, String openFrom) {
        Intent intent = new Intent(activity, ComicReaderActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("openFrom", openFrom);
        // a reader already open (under its catalog) takes the chapter instead of a second one
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        showActivity(activity);
    }

    /**
     * Opens the comic at its current chapter.
     */
    public static void continueRead(Activity activity, BookInfo book) {
        // Resumes at currentCatelogId, which show updates each time a chapter is displayed. If no
        // stored chapter matches that id, load(0) falls back to findAnyComicCatalog.
        launch(activity, book.bookid, book.currentCatelogId, "shelf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pictureList = new ListView(this);
        pictureList.setDividerHeight(0);
        column.addView(pictureList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 48)));
        addButton(bar, "上一章", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(-1);
            }
        });
        addButton(bar, "目录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCatalog();
            }
        });
        addButton(bar, "下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicCatalogActivity.launch(ComicReaderActivity.this, book.bookid);
            }
        });
        addButton(bar, "下一章", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void initData() {
        adapter = new PictureAdapter();
        pictureList.setAdapter(adapter);
        openFrom = getIntent().getStringExtra("openFrom");
        catalogId = getIntent().getStringExtra("catalogId");
        // The book must already be stored. If it is not found, the page ends after a message and
        // load is never called.
        book = BookDataStore.findBookByBookId(this, getIntent().getStringExtra("bookId"));
        if (book == null) {
            showMessage(R.string.preload_load_fail);
            finish();
            return;
        }
        commonTitle.setTitle(book.bookname);
        // 0 opens the chapter named in the intent rather than a neighbour.
        load(0);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the current chapter (0), the next (1) or the previous one (-1) and shows it.
     */
    public void load(final int which) {
        if (book == null) {
            return;
        }
        final Activity activity = this;
        // Captured on the main thread before the work moves to io, so a show that changes
        // catalogId in the meantime does not change which chapter this load steps from.
        final String fromId = catalogId;
        Observable<ComicLoadResult> task = Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                ChapterRequest request = new ChapterRequest("1", book);
                request.className = getTagName();
                request.openFrom = openFrom;
                ComicPreloader loader = ComicPreloader.getInstance();
                ComicLoadResult result;
                // The sign of which picks the preloader call; next and previous both step from
                // fromId.
                if (which > 0) {
                    result = loader.loadNextChapter(activity, book, fromId, request);
                } else if (which < 0) {
                    result = loader.loadPreviousChapter(activity, book, fromId, request);
                } else {
                    if (BookDataStore.findAnyComicCatalog(activity, book.bookid) == null) {
                        // a comic shelved without its picture chapters: they are fetched (276) first
                        List<ComicChapterBean> chapters = loader.fetchComicChapterList(book, "", "9999");
                        ComicBookConverter.saveChapters(activity, chapters, book.bookid, null);
                    }
                    // An unknown or missing chapter id falls back to findAnyComicCatalog. If the
                    // book still has no catalog, a result with code 17 is built and handled in
                    // onNext like any other result.
                    ComicCatalogInfo catalog = BookDataStore.findComicCatalog(activity, book.bookid, fromId);
                    if (catalog == null) {
                        catalog = BookDataStore.findAnyComicCatalog(activity, book.bookid);
                    }
                    result = catalog == null ? new ComicLoadResult(17) : loader.loadChapter(activity, book, catalog, request);
                }
                // One result is always emitted when the lookup returns; an exception thrown above
                // goes to onError instead, through Observable.create.
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
        // Work runs on io and results arrive on the main thread. addAndDisposeOld disposes a
        // previous load that is still pending, so quick repeated taps show only the newest
        // chapter.
        tasks.addAndDisposeOld("load", task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onStart() {
                        // Called while subscribing, on the main thread that called load, so the
                        // dialog opens before the io work starts.
                        showDialogByType(2);
                    }

                    @Override
                    public void onNext(ComicLoadResult result) {
                        dissMissDialog();
                        // A success with no pictures is treated as a failure, because show reads
                        // pics.get(0).
                        if (result.isSuccess() && result.pics != null && !result.pics.isEmpty()) {
                            show(result.pics);
                        } else if (result.code == 35) {
                            // Code 35 shows an end-of-book message chosen by direction: which > 0
                            // gives the last-chapter text, and otherwise, including load(0), the
                            // first-chapter text.
                            showMessage(which > 0 ? "已经是最后一章了" : "已经是第一章了");
                        } else {
                            String message = result.getMessage(ComicReaderActivity.this);
                            // Falls back to the general load-failure string when the result gives
                            // no message.
                            showMessage(TextUtils.isEmpty(message) ? getString(R.string.preload_load_fail) : message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissMissDialog();
                        // Any exception from the lookup ends in the same general failure message,
                        // and the dialog is closed first.
                        showMessage(R.string.preload_load_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Shows a chapter's pictures, keeps the place and reads the next chapters ahead.
     */
    private void show(List<ComicCatalogPic> chapterPics) {
        pics.clear();
        pics.addAll(chapterPics);
        adapter.notifyDataSetChanged();
        // Returns the list to the top, so a new chapter always starts at its first picture.
        pictureList.setSelection(0);
        // The chapter id is taken from the first picture, so catalogId follows the chapter
        // actually returned, which for next or previous is the neighbour of fromId.
        catalogId = chapterPics.get(0).catalogId;
        if (!TextUtils.isEmpty(chapterPics.get(0).chapterName)) {
            commonTitle.setTitle(chapterPics.get(0).chapterName);
        }
        // Saves progress at position 0 of this chapter and copies the id onto the in-memory book,
        // so the download and catalog actions and later loads see the same chapter.
        BookDataStore.updateComicReadProgress(this, book.bookid, catalogId, 0);
        book.currentCatelogId = catalogId;
        // The application context and final copies go to the background task, so it keeps no
        // reference to this activity and is not affected if book or catalogId change before it
        // runs.
        final Context context = getApplicationContext();
        final BookInfo readBook = book;
        final String readId = catalogId;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ComicPreloader.getInstance().preloadChapter(context, readBook, readId);
            }
        });
    }

    /**
     * The comic's chapter list (the detail page's catalog).
     */
    private void openCatalog() {
        // Builds a minimal detail bean from the stored book to open the chapter list page.
        BookDetailInfoResBean detail = new BookDetailInfoResBean();
        detail.bookId = book.bookid;
        detail.bookName = book.bookname;
        detail.resFormat = 3;
        Intent intent = new Intent(this, ComicDetailChapterActivity.class);
        intent.putExtra("book_detail_Bean", detail);
        startActivity(intent);
        showActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest launch, because the extras are read
        // again below.
        setIntent(intent);
        String bookId = intent.getStringExtra("bookId");
        // A different book is looked up and replaces the current one, together with that intent's
        // openFrom and chapter. If it is not stored, the current book stays on screen after the
        // message.
        if (bookId != null && (book == null || !bookId.equals(book.bookid))) {
            BookInfo newBook = BookDataStore.findBookByBookId(this, bookId);
            if (newBook == null) {
                showMessage(R.string.preload_load_fail);
                return;
            }
            book = newBook;
            openFrom = intent.getStringExtra("openFrom");
            catalogId = intent.getStringExtra("catalogId");
            commonTitle.setTitle(book.bookname);
            load(0);
            return;
        }
        // Same book: only a non-null chapter id triggers a reload, and openFrom is kept from the
        // earlier launch.
        if (book != null && intent.getStringExtra("catalogId") != null) {
            catalogId = intent.getStringExtra("catalogId");
            load(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending load stops its result from calling show or a dialog on a destroyed
        // page.
        tasks.disposeAll();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "ComicReaderActivity";
    }

    /**
     * One picture a row, as wide as the screen.
     */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public ComicCatalogPic getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the previous row view when it is an ImageView. Layout params are set every
            // time, because a newly created view has none.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ComicReaderActivity.this);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ComicCatalogPic pic = getItem(position);
            // A downloaded copy is used first; the server address is used only when the manager
            // returns null.
            String local = ComicDownloadManager.getInstance().getLocalPicPath(pic);
            String source = local != null ? local : pic.picUrl;
            // The description carries whichever source, file or address, the row is showing.
            view.setContentDescription(source);
            ImageLoader.getInstance().displayImage(ComicReaderActivity.this, view, source);
            return view;
        }
    }
}
