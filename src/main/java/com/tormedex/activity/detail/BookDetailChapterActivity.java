/*
 * Shows a book's chapter names in a plain list under a title bar and turns a tapped row into a
 * reading session. initView puts a ListView into the shared page layout. initData and setListener
 * both use the views initView creates, so initView has to run first. initData reads the detail
 * extra and starts the chapter request on an I/O thread, with the rows filled on the main thread.
 * The loaded book bean is kept so that a tap can hand the whole chapter list and the tapped entry
 * to the converter. The two intoReader methods open the reader for a plain or a comic catalogue
 * entry.
 */
package com.tormedex.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BookInfoConverter;
import app.view.ChapterCatalogView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityNavigator;

/**
 * The chapter list of a book, opened from its detail page (extra book_detail_Bean): the chapters
 * come from the book's detail (277); a tap on one stores the book and opens it there.
 */
public class BookDetailChapterActivity extends ActivityNavigator implements ChapterCatalogView {

    private DianZhongCommonTitle commonTitle;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Set only when a chapter list arrives in a successful response. Rows are added in list order,
     * so a row position is also an index into this bean's chapter list.
     */
    private BookInfoResBeanInfo.BookInfoResBean bookBean;
    /**
     * Built with this activity as its view. Its readTasks holds the running request under the key
     * "chapters", and is cleared in onDestroy.
     */
    private final BookInfoConverter converter = new BookInfoConverter(this) {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        listView = new ListView(this);
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        // This generic title stays if the extra is missing or is not a BookDetailInfoResBean. In
        // that case no request starts and the list stays empty.
        commonTitle.setTitle("目录");
        // The adapter starts on its own empty ArrayList, so onNext can append rows with add.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        Object extra = getIntent().getSerializableExtra("book_detail_Bean");
        if (!(extra instanceof BookDetailInfoResBean)) {
            return;
        }
        BookDetailInfoResBean detail = (BookDetailInfoResBean) extra;
        commonTitle.setTitle(detail.bookName);
        // The converter builds the request for the book id. It runs on an I/O thread and delivers
        // on the main thread, because onNext touches the adapter. The result is kept under
        // "chapters" so that onDestroy can clear it.
        converter.readTasks.add("chapters", converter.createBookDetailTask(this, detail.bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookInfoResBeanInfo>() {
                    @Override
                    public void onNext(BookInfoResBeanInfo info) {
                        // All three checks must pass before any row is added. A failed response, a
                        // missing book bean or a missing chapter list shows the chapter-list error
                        // and leaves bookBean as it was.
                        if (info.isSuccess() && info.getBookInfoBean() != null && info.getBookInfoBean().getBookChapterBeanList() != null) {
                            bookBean = info.getBookInfoBean();
                            for (BookInfoResBeanInfo.ChapterInfo chapter : bookBean.getBookChapterBeanList()) {
                                // One row per chapter in list order, so row n shows chapter n of
                                // bookBean.
                                adapter.add(chapter.chapterName);
                            }
                        } else {
                            showMessage(R.string.chapter_list_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure shows the network message, and the list keeps
                        // whatever rows it already had.
                        showMessage(R.string.net_work_notcool);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the rows were built from, so
                // chapters.get(position) is the tapped chapter. The full list and the book's
                // detail bean are passed along with it.
                List<BookInfoResBeanInfo.ChapterInfo> chapters = bookBean.getBookChapterBeanList();
                converter.readChapter(chapters, bookBean.getBookDetailInfoResBean(), chapters.get(position));
            }
        });
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
        // Opens the reader at the catalogue entry's currentPos.
        ReaderUtils.intoReader(this, catelogInfo, catelogInfo.currentPos);
    }

    @Override
    public void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo) {
        // A comic entry opens the reader with this page's tag name passed along.
        ReaderUtils.intoReader(this, comicCatalogInfo, true, getTagName());
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Empties the converter's task holder, which holds the chapter request, before the
        // activity is torn down.
        converter.readTasks.clear();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "BookDetailChapterActivity";
    }
}
