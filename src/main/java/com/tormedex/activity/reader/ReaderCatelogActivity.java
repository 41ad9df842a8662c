/*
 * Lets the reader pick a place in the book from three tabs: the chapter catalogue, the book's
 * notes and its bookmarks. The catalogue is loaded through CatalogPresenter into a
 * SingCatalogView. Notes and bookmarks are read from BookDataStore into lists that one shared
 * adapter shows in a ListView, and the showNotes and showMarks flags tell the adapter which list
 * to use. Picking a note, a bookmark or a book's current chapter calls backToReader, which builds
 * the chapter document on a worker thread. It then starts ReaderActivity from the application
 * context, while this page finishes at once.
 */
package com.tormedex.activity.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.SingCatalogView;
import com.tormedex.view.reader.ReaderNoteItemView;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AppConstants;
import app.comic.AppConfigManager;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.shelf.ChapterRequest;
import app.task.TaskExecutor;
import app.presenter.CatalogPresenter;
import app.view.CatalogView;
import navigation.ActivityNavigator;

/**
 * The catalogue of the book being read ("docInfo"): its chapters (the catalog view, the current
 * one marked), the notes made in it and its bookmarks. A chapter opens in the reader; a note or a
 * bookmark opens the reader at its place, and a long press deletes a note.
 */
public class ReaderCatelogActivity extends ActivityNavigator implements CatalogView {

    private DianZhongCommonTitle commonTitle;
    private ListView listView;
    private SingCatalogView catalogView;
    private TextView catalogTab;
    private TextView noteTab;
    private CatalogPresenter presenter;
    private DzFile doc;
    /**
     * These hold the rows for the notes tab and are cleared and refilled each time that tab is
     * shown.
     */
    private final List<BookNote> notes = new ArrayList<>();
    /**
     * At most one of showNotes and showMarks is true. When both are false, the catalogue tab is
     * showing and the adapter reports no rows.
     */
    private boolean showNotes;
    private final List<BookMark> marks = new ArrayList<>();
    private boolean showMarks;
    private TextView markTab;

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
        LinearLayout tabs = new LinearLayout(this);
        catalogTab = tab("目录");
        noteTab = tab("笔记");
        tabs.addView(catalogTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(noteTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        markTab = tab("书签");
        tabs.addView(markTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(tabs);
        catalogView = new SingCatalogView(this, null);
        catalogView.setOrientation(LinearLayout.VERTICAL);
        // The catalogue view and the list both have zero height and weight 1. Only one of them is
        // visible at a time, so the visible one fills the column under the tabs.
        column.addView(catalogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView = new ListView(this);
        column.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column);
    }

    private TextView tab(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        // 12 dp is converted to pixels by hand. At a density of 3 this gives 36 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public void initData() {
        // The document can be missing. The title then falls back to the fixed text, and every load
        // below is skipped because doc is null.
        doc = getIntent().getParcelableExtra("docInfo");
        commonTitle.setTitle(doc != null && doc.bookName != null ? doc.bookName : "目录");
        presenter = new CatalogPresenter(this);
        catalogView.setPresenter(presenter);
        // The adapter must be attached before any tab is shown, because showNotes and showMarks
        // notify it.
        listView.setAdapter(adapter);
        showCatalogs();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.close();
            }
        });
        catalogTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatalogs();
            }
        });
        noteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotes();
            }
        });
        markTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarks();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only bookmark rows react to a plain tap here. The bounds check keeps a stale
                // position from reading past the list after it has been reloaded.
                if (showMarks && position < marks.size()) {
                    // The page finishes straight away. The chapter lookup and the reader start
                    // happen later in backToReader's background task.
                    backToReader(marks.get(position).chapterId, marks.get(position).startPos);
                    finish();
                }
            }
        });
    }

    /**
     * Showing the catalogue clears both flags and hides the list. The presenter then loads the
     * chapters, passing the chapter being read.
     */
    private void showCatalogs() {
        showNotes = false;
        showMarks = false;
        markTab.setTextColor(Color.GRAY);
        catalogTab.setTextColor(Color.BLACK);
        noteTab.setTextColor(Color.GRAY);
        catalogView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (doc != null) {
            presenter.loadCatalogs(doc.bookId, doc.chapterId);
        }
    }

    private void showNotes() {
        showNotes = true;
        showMarks = false;
        markTab.setTextColor(Color.GRAY);
        catalogTab.setTextColor(Color.GRAY);
        noteTab.setTextColor(Color.BLACK);
        catalogView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The old rows are cleared first, so a missing document or a null result from the store
        // leaves an empty list rather than stale notes.
        notes.clear();
        if (doc != null) {
            List<BookNote> list = BookDataStore.loadBookNotes(this, doc.bookId);
            if (list != null) {
                notes.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The book's bookmarks (those the reader's title keeps), newest first, each with its chapter and time; a tap opens its page. */
    private void showMarks() {
        showNotes = false;
        showMarks = true;
        catalogTab.setTextColor(Color.GRAY);
        noteTab.setTextColor(Color.GRAY);
        markTab.setTextColor(Color.BLACK);
        catalogView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        marks.clear();
        if (doc != null) {
            List<BookMark> list = BookDataStore.loadBookMarks(this, doc.bookId, 2);
            if (list != null) {
                marks.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindData(ArrayList<CatelogInfo> bookCatalogInfoArrayList) {
        // This is the CatalogView callback through which the presenter's loaded chapter list
        // reaches the catalogue view.
        catalogView.setData(bookCatalogInfoArrayList);
    }

    /**
     * Back to the reader; with a book, at its current chapter.
     */
    @Override
    public void finshSelfByAnim(BookInfo bookInfo, boolean isBookShelfAdd) {
        if (bookInfo != null) {
            // A position of -1 tells backToReader to keep the chapter's saved position. Without a
            // book, the page only closes.
            backToReader(bookInfo.currentCatelogId, -1);
        }
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void onBookNoteItemClick(BookNote note) {
        if (note == null) {
            return;
        }
        // The reader reopens at the note's start position in its chapter.
        backToReader(note.chapterId, note.startPos);
        finish();
    }

    public void onBookNoteItemLongClick(final BookNote note) {
        if (note == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("删除这条笔记？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the delete, showNotes rereads the store, so the list drops the
                        // removed note.
                        BookDataStore.deleteBookNote(ReaderCatelogActivity.this, note);
                        showNotes();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the chapter in the reader below (at pos, or at its saved position when pos is -1),
     * loading it first when it is not on disk.
     */
    private void backToReader(final String chapterId, final long pos) {
        // Without a document there is no book id to look anything up with, so nothing opens. This
        // page still finishes in its callers.
        if (doc == null || chapterId == null) {
            return;
        }
        // The application context is captured because the task keeps running after this activity
        // has finished.
        final Context appContext = getApplicationContext();
        final String bookId = doc.bookId;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo book = BookDataStore.findBookByBookId(appContext, bookId);
                CatelogInfo catelog = BookDataStore.findCatelogByBookAndId(appContext, bookId, chapterId);
                if (book == null || catelog == null) {
                    return;
                }
                // A chapter that is not available is loaded on this worker thread, and its record
                // is then read again. If it is still missing or unavailable, the method returns
                // without opening anything.
                if (!catelog.isAvailable(book.isSing())) {
                    ChapterRequest request = new ChapterRequest("1", book);
                    request.pageName = getTagName();
                    AppConfigManager.getInstance().loadChapter(appContext, book, catelog, request);
                    catelog = BookDataStore.findCatelogByBookAndId(appContext, bookId, chapterId);
                }
                if (catelog == null || !catelog.isAvailable(book.isSing())) {
                    return;
                }
                DzFile chapterDoc = ReaderUtils.generateDoc(appContext, book, catelog);
                // Only a position of zero or more overrides the one from generateDoc. -1 keeps the
                // position generateDoc set.
                if (pos >= 0) {
                    chapterDoc.currentPos = pos;
                }
                final Intent intent = new Intent(appContext, ReaderActivity.class);
                // NEW_TASK is needed because the start comes from the application context. With
                // CLEAR_TOP and SINGLE_TOP, a ReaderActivity already in the task is brought to the
                // front and gets the document through onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("docInfo", chapterDoc);
                intent.putExtra("openFrom", AppConstants.OPERATE_FROM_F);
                // The start is posted to the main thread, since this code runs on a worker thread.
                TaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        appContext.startActivity(intent);
                    }
                });
            }
        });
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // In catalogue mode the count is 0, so getItem and getView are never asked for a row
            // in that mode.
            return showMarks ? marks.size() : showNotes ? notes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return showMarks ? marks.get(position) : notes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep note item views and bookmark text rows in separate recycling
            // pools. The instanceof checks in getView also make sure a recycled view of the wrong
            // kind is never reused.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showNotes ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (showNotes) {
                ReaderNoteItemView item = convertView instanceof ReaderNoteItemView
                        ? (ReaderNoteItemView) convertView : new ReaderNoteItemView(ReaderCatelogActivity.this);
                item.bind(notes.get(position));
                return item;
            }
            // A bookmark row is built through tab() to get its padding, then set to vertical
            // centring. It shows the chapter name with the mark's formatted time below it.
            TextView row = convertView instanceof TextView ? (TextView) convertView : tab("");
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setText(marks.get(position).chapterName + "\n" + DateUtils.formatTime(marks.get(position).time, "yyyy-MM-dd HH:mm:ss"));
            row.setTextColor(Color.DKGRAY);
            return row;
        }
    };

    @Override
    public String getTagName() {
        return "ReaderCatelogActivity";
    }
}
