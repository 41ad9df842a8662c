/*
 * Book detail page. initData creates BookDetailPresenter for the book id in the intent and asks it
 * to load the details. The presenter answers through the BookDetailView callbacks: setPageData
 * fills the header, introduction, chapters, comment preview and other books, and refreshMenu sets
 * the read and shelf buttons. Button clicks and the scroll position go back to the presenter. An
 * event carrying this book's id reloads the whole page, for example after a comment is sent from
 * BookCommentSendActivity.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.bookdetail.DetailBookIntroViewStyle7;
import com.tormedex.view.bookdetail.DetailCatelogsView;
import com.tormedex.view.bookdetail.DetailHorizonPeopleView;
import com.tormedex.view.bookdetail.DetailTopViewStyle12;
import com.tormedex.view.bookdetail.DetailTopViewStyle7;
import com.tormedex.view.bookdetail.DetailTopViewStyle8;
import com.tormedex.view.comment.CommentBookDetailViewV2;

import java.util.HashMap;
import java.util.List;

import app.common.DeviceUtils;
import app.common.DeviceUtils2;
import app.common.ListUtils;
import app.presenter.BookDetailPresenter;
import app.view.BookDetailView;
import navigation.ActivityNavigator;

/**
 * Book detail page, opened with the id of the book ("bookId"; "trackData" how it was found):
 * cover, name, author and introduction, and the buttons to read (or go on reading), put the book
 * on the shelf, see its chapters, its first comments (with the way to all of them and to write one)
 * and other books.
 */
public class BookDetailActivity extends ActivityNavigator implements BookDetailView {

    private DianZhongCommonTitle commonTitle;
    private ScrollView scrollView;
    /**
     * Holds the header view for the active style and also serves as the height reference for
     * fading in the title bar.
     */
    private FrameLayout topLayout;
    private DetailBookIntroViewStyle7 introView;
    private DetailCatelogsView catelogsView;
    private CommentBookDetailViewV2 commentView;
    private DetailHorizonPeopleView peopleView;
    private TextView readButton;
    private TextView shelfButton;
    private TextView downloadButton;
    private TextView shareButton;
    /** requestCode of the event that carries a book's comments after one was sent. */
    public static final int EVENT_COMMENTS_CHANGED = 30025;
    private BookDetailPresenter presenter;
    private String bookId;
    /**
     * bookName and cover are set only in setPageData. The comment-list link uses them, and they
     * are null before the first successful load.
     */
    private String bookName;
    private String cover;

    public static void launch(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        // Starting an activity from a non-Activity context such as an Application or a Service
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * The other two launches differ from the first only in the extras they add next to "bookId".
     */
    public static void launch(Activity context, String bookId, String trackData) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("trackData", trackData);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String bookId, String alias, String from) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("alias", alias);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_book_detail);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        scrollView = findViewById(R.id.scrollview_detail);
        topLayout = findViewById(R.id.layout_detail_top);
        introView = findViewById(R.id.detail_intro);
        catelogsView = findViewById(R.id.detail_catelogs);
        commentView = findViewById(R.id.detail_comments);
        peopleView = findViewById(R.id.detail_people);
        readButton = findViewById(R.id.tv_detail_read);
        shelfButton = findViewById(R.id.tv_detail_shelf);
        downloadButton = findViewById(R.id.tv_detail_download);
        shareButton = findViewById(R.id.tv_detail_share);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        commonTitle.setTitle("书籍详情");
        // The chapter view gets the presenter before the load starts, so it already holds it when
        // setPageData binds chapters.
        presenter = new BookDetailPresenter(this, bookId);
        catelogsView.setPresenter(presenter);
        presenter.loadBookDetail(bookId);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "continue reading" goes on where the book was left; otherwise reading starts
                if (TextUtils.equals(readButton.getText(), getString(R.string.str_book_detail_menu_jxyd))) {
                    presenter.onMenuClick(readButton.getText().toString());
                } else {
                    presenter.startFreeReading();
                }
            }
        });
        shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the presenter an empty map.
                presenter.addToShelf(new HashMap<String, String>());
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter acts on the button's current label.
                presenter.onMenuClick(downloadButton.getText().toString());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.share();
            }
        });
        // the title bar shows as the header scrolls away
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title alpha is scrollY scaled to the header height and capped at 255. For
                // example, a 400 px header scrolled 200 px gives 200 * 255 / 400 = 127.
                // Math.max(1, ...) avoids dividing by zero while the header has no height yet.
                presenter.setTitleColor(Math.min(255, scrollY * 255 / Math.max(1, topLayout.getHeight())));
            }
        });
    }

    public BookDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPageData(BookInfoResBeanInfo.BookInfoResBean bookInfoResBean) {
        // Both a null response and a response without detail info show the failure text and bind
        // nothing else.
        BookDetailInfoResBean detail = bookInfoResBean != null ? bookInfoResBean.getBookDetailInfoResBean() : null;
        if (detail == null) {
            showEmptyPage();
            return;
        }
        bookName = detail.bookName;
        cover = detail.coverWap;
        commonTitle.setTitle(detail.bookName);
        // Clears any earlier header, so a reload after a comment event replaces it instead of
        // stacking a second one.
        topLayout.removeAllViews();
        // The header style is chosen by device setting: style 7 first, then style 12, and style 8
        // in every other case.
        if (DeviceUtils.isStyle7()) {
            DetailTopViewStyle7 top = new DetailTopViewStyle7(this, null);
            top.setPresenter(presenter);
            top.bindData(detail);
            topLayout.addView(top);
        } else if (DeviceUtils2.isStyle12()) {
            DetailTopViewStyle12 top = new DetailTopViewStyle12(this, null);
            top.setPresenter(presenter);
            top.bindData(detail);
            topLayout.addView(top);
        } else {
            DetailTopViewStyle8 top = new DetailTopViewStyle8(this, null);
            top.setPresenter(presenter);
            top.bindData(detail);
            topLayout.addView(top);
        }
        List<BookInfoResBeanInfo.ChapterInfo> chapters = bookInfoResBean.getBookChapterBeanList();
        // The introduction gets the last chapter in the list, or null when there are no chapters.
        introView.bind(detail, ListUtils.isEmpty(chapters) ? null : chapters.get(chapters.size() - 1), this);
        // A null chapter list leaves the chapter view as it was.
        if (chapters != null) {
            catelogsView.bindChapters(chapters);
        }
        commentView.bindData(bookInfoResBean.commentList, detail.bookId, detail.bookName, detail.score, detail.coverWap, detail.bookCommentNum);
        peopleView.bindBooks(bookInfoResBean.otherBooks, detail);
    }

    @Override
    public void setBookShelfMenu(boolean enabled) {
        shelfButton.setEnabled(enabled);
        shelfButton.setText(enabled ? "加入书架" : "已在书架");
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(2);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void refreshMenu(BookDetailInfoResBean bookDetailInfoResBean, int marketStatus, BookInfo bookInfo, boolean freeControl, boolean showFreeStatus) {
        // The book counts as started only if it is saved locally, has a current chapter id and has
        // hasRead equal to 1. Only then does the button say "continue reading", which is the exact
        // text the read click handler compares against.
        boolean started = bookInfo != null && !TextUtils.isEmpty(bookInfo.currentCatelogId) && bookInfo.hasRead == 1;
        // free while the book's free reading time lasts or its market status is a free one
        boolean free = freeControl || showFreeStatus || new BookInfo().isShowFreeStatus(marketStatus);
        readButton.setText(started ? getString(R.string.str_book_detail_menu_jxyd) : free ? "免费阅读" : "开始阅读");
        // The shelf button stays enabled unless the saved book has isAddBook equal to 2. When no
        // saved book exists, it stays enabled.
        setBookShelfMenu(bookInfo == null || bookInfo.isAddBook != 2);
    }

    @Override
    public void showEmptyPage() {
        // Errors are shown in the introduction's brief text, not on a separate page.
        introView.briefView.setText("书籍信息获取失败");
    }

    @Override
    public void showNoNetView() {
        introView.briefView.setText(getString(R.string.net_work_notuse));
    }

    @Override
    public void skipToCommentList() {
        BookCommentMoreActivity.launch(this, bookId, bookName, cover);
    }

    @Override
    public void initTitleColor(int color) {
        // The value from the scroll listener is used as alpha over white, so 0 is transparent and
        // 255 is solid white.
        commonTitle.setBackgroundColor(Color.argb(color, 255, 255, 255));
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
        // Reading resumes at the chapter's stored position.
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

    /**
     * A comment was sent on this book (the event's type is the book id): the page is loaded again,
     * so the preview and the count of comments include it.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Ignores events for other books. A match reloads the full detail, and the new comment
        // list and count arrive through setPageData.
        if (event.getRequestCode() == EVENT_COMMENTS_CHANGED && TextUtils.equals(bookId, event.getType())) {
            presenter.loadBookDetail(bookId);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base activity tears down, and it may be null if
        // initData never ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "BookDetailActivity";
    }
}
