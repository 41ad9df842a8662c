/*
 * Lists a comic's chapters, and on a tap saves the comic locally and opens the comic reader at
 * that chapter. loadChapters fetches the catalogue on an I/O thread and hands the result to
 * addItem on the main thread. The first call passes no block and asks for the whole catalogue;
 * when that has more than one block, it fills the block dialog and shows the picker row. After
 * that, a picked block reloads the list with only that block's chapters. The chapters list and the
 * adapter rows are kept in step, and both background jobs live in one DisposableContainer that is
 * disposed in onDestroy.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRepository;
import app.common.BookDataStore;
import app.dialog.ChapterSelectDialog;
import app.presenter.BookInfoConverter;
import app.rx.DisposableContainer;
import app.shelf.ComicBookConverter;
import app.view.ComicChapterListView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityNavigator;

/**
 * The chapter list of a comic, opened from its detail page or the comic reader (extra
 * book_detail_Bean): the chapters come from the comic chapter list (276); a tap on one stores the
 * comic with its chapters (when it is not stored yet) and opens the comic reader there. A long
 * catalogue comes in blocks, picked in the chapter block dialog.
 */
public class ComicDetailChapterActivity extends ActivityNavigator implements ComicChapterListView {

    private DianZhongCommonTitle commonTitle;
    private ListView listView;
    /**
     * The "选择区段" row above the list. It stays hidden until a catalogue with more than one block
     * arrives, and a tap on it then shows blockDialog.
     */
    private TextView blockView;
    /**
     * Created in initData only when the extra is valid. Without that extra, blockView stays
     * hidden, so the dialog is never shown.
     */
    private ChapterSelectDialog blockDialog;
    private ArrayAdapter<String> adapter;
    /**
     * The comic from the intent extra. loadChapters and openChapter both read its bookId, so
     * neither may run before initData sets it.
     */
    private BookDetailInfoResBean detail;
    /**
     * Parallel to the adapter's rows: each chapter here has its catalogName at the same position
     * in the adapter.
     */
    private final List<ComicChapterBean> chapters = new ArrayList<>();
    /**
     * Holds the running tasks under the keys "chapters" and "open".
     */
    private final DisposableContainer tasks = new DisposableContainer();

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
        blockView = new TextView(this);
        blockView.setText("选择区段");
        blockView.setPadding(32, 24, 32, 24);
        blockView.setVisibility(View.GONE);
        column.addView(blockView);
        listView = new ListView(this);
        // Zero height with weight 1 lets the list fill all the space below the block row, whether
        // that row is shown or gone.
        column.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("目录");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        Object extra = getIntent().getSerializableExtra("book_detail_Bean");
        if (!(extra instanceof BookDetailInfoResBean)) {
            return;
        }
        detail = (BookDetailInfoResBean) extra;
        commonTitle.setTitle(detail.bookName);
        // A tapped block reloads the list with only that block's chapters.
        blockDialog = new ChapterSelectDialog(this);
        blockDialog.setBlockListener(new ChapterSelectDialog.BlockClickListener() {
            @Override
            public void onBlockClick(BookInfoResBeanInfo.BlockBean block) {
                loadChapters(block);
            }
        });
        // The first load passes no block, which asks for the whole catalogue together with its
        // block list.
        loadChapters(null);
    }

    /** All chapters with the catalogue's blocks, or the chapters of one block. */
    private void loadChapters(final BookInfoResBeanInfo.BlockBean block) {
        // Copied into a final local so that the background subscribe can read it.
        final String bookId = detail.bookId;
        tasks.add("chapters", Observable.create(new ObservableOnSubscribe<ComicChapterBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ComicChapterBeanInfo> emitter) throws Exception {
                ApiRepository api = ApiRepository.getInstance(ComicDetailChapterActivity.this);
                // The two calls differ only in their arguments. One is the whole-catalogue form
                // with empty ids; the other is the block form, bounded by the block's startId and
                // endId.
                emitter.onNext(block == null ? api.getComicChapter(bookId, "1", "", "", "", "1")
                        : api.getComicChapter(bookId, "0", block.startId, "", block.endId, "0"));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicChapterBeanInfo>() {
                    @Override
                    public void onNext(ComicChapterBeanInfo info) {
                        // A block load counts as a reload: tagreload is true, so addItem replaces
                        // the rows instead of appending to them.
                        addItem(info, block != null, block);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows a message and keeps the current rows.
                        showMessage(R.string.net_work_notcool);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void addItem(ComicChapterBeanInfo comicChapterBeanInfo, boolean tagreload, BookInfoResBeanInfo.BlockBean blockBean) {
        // A failed response, or one with no chapter list, leaves chapters and rows untouched. An
        // error during a block switch therefore keeps the previous list.
        if (!comicChapterBeanInfo.isSuccess() || comicChapterBeanInfo.getChapterInfoList() == null) {
            showMessage(R.string.chapter_list_error);
            return;
        }
        // Both are cleared together so chapters and rows stay aligned. The first whole-catalogue
        // load appends onto the still-empty list.
        if (tagreload) {
            chapters.clear();
            adapter.clear();
        }
        // Blocks are taken only from the whole-catalogue load, and only when there are at least
        // two. A catalogue with one block or none keeps the picker hidden.
        if (blockBean == null && comicChapterBeanInfo.blockList != null && comicChapterBeanInfo.blockList.size() > 1) {
            blockDialog.updateBlocks(comicChapterBeanInfo.blockList);
            blockView.setVisibility(View.VISIBLE);
        }
        for (ComicChapterBean chapter : comicChapterBeanInfo.getChapterInfoList()) {
            chapters.add(chapter);
            adapter.add(chapter.catalogName);
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes chapters directly, because rows were added in the same
                // order.
                openChapter(chapters.get(position));
            }
        });
    }

    /**
     * Stores the comic (or only its new chapters when it is stored) and opens the chapter.
     */
    private void openChapter(final ComicChapterBean chapter) {
        final Activity activity = this;
        // The copy is taken on the main thread, so the background job works on a fixed list even
        // if a block load changes chapters meanwhile.
        final List<ComicChapterBean> snapshot = new ArrayList<>(chapters);
        tasks.add("open", Observable.create(new ObservableOnSubscribe<ComicCatalogInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ComicCatalogInfo> emitter) {
                // A comic not yet on the device is converted and stored from the whole snapshot.
                // One already stored gets the snapshot's chapters saved under its book id.
                if (BookDataStore.findBookByBookId(activity, detail.bookId) == null) {
                    ComicBookConverter.convert(activity, snapshot, detail, false, BookInfoConverter.readerFrom());
                } else {
                    ComicBookConverter.saveChapters(activity, snapshot, detail.bookId, null);
                }
                // The tapped chapter is then read back from storage by catalogId, so the reader
                // opens with the stored entry rather than the network bean.
                ComicCatalogInfo catalog = BookDataStore.findComicCatalog(activity, detail.bookId, chapter.catalogId);
                if (catalog == null) {
                    // If storage holds no entry for this chapter, the error path shows the
                    // load-failure message instead of opening the reader.
                    emitter.onError(new IllegalStateException("chapter not stored: " + chapter.catalogId));
                    return;
                }
                emitter.onNext(catalog);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicCatalogInfo>() {
                    @Override
                    public void onNext(ComicCatalogInfo catalog) {
                        intoReaderComicCatelogInfo(catalog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showMessage(R.string.preload_load_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
        // Opens a non-comic entry at its currentPos.
        ReaderUtils.intoReader(this, catelogInfo, catelogInfo.currentPos);
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo) {
        ReaderUtils.intoReader(this, comicCatalogInfo, true, getTagName());
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Disposes the held tasks, so their observers stop getting results once the page is
        // destroyed.
        tasks.disposeAll();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "ComicDetailChapterActivity";
    }
}
