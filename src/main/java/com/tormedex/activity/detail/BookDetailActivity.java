package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tormedex.view.comment.CommentBookDetailViewV2;

import java.util.HashMap;

import app.common.ImageLoader;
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
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView introView;
    private Button readButton;
    private Button shelfButton;
    private Button catalogButton;
    private Button commentButton;
    private Button downloadButton;
    private Button shareButton;
    private CommentBookDetailViewV2 commentView;
    private LinearLayout otherBooksView;
    /** requestCode of the event that carries a book's comments after one was sent. */
    public static final int EVENT_COMMENTS_CHANGED = 30025;
    private BookDetailPresenter presenter;
    private String bookId;
    private String bookName;
    private String cover;

    public static void launch(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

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
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        ScrollView scroll = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        coverView = new ImageView(this);
        column.addView(coverView, new LinearLayout.LayoutParams(padding * 6, padding * 8));
        nameView = new TextView(this);
        nameView.setTextSize(18);
        column.addView(nameView);
        authorView = new TextView(this);
        column.addView(authorView);
        introView = new TextView(this);
        introView.setPadding(0, padding / 2, 0, padding / 2);
        column.addView(introView);
        readButton = new Button(this);
        readButton.setText("开始阅读");
        column.addView(readButton);
        shelfButton = new Button(this);
        shelfButton.setText("加入书架");
        column.addView(shelfButton);
        catalogButton = new Button(this);
        catalogButton.setText("目录");
        column.addView(catalogButton);
        commentButton = new Button(this);
        commentButton.setText("评论");
        column.addView(commentButton);
        downloadButton = new Button(this);
        downloadButton.setText("下载全本");
        column.addView(downloadButton);
        shareButton = new Button(this);
        shareButton.setText("分享");
        column.addView(shareButton);
        commentView = new CommentBookDetailViewV2(this, null);
        column.addView(commentView);
        otherBooksView = new LinearLayout(this);
        otherBooksView.setOrientation(LinearLayout.VERTICAL);
        column.addView(otherBooksView);
        scroll.addView(column);
        content.addView(scroll);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        commonTitle.setTitle("书籍详情");
        presenter = new BookDetailPresenter(this, bookId);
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
                presenter.addToShelf(new HashMap<String, String>());
            }
        });
        catalogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCatalog();
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openComments();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClick(downloadButton.getText().toString());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.share();
            }
        });
    }

    public BookDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPageData(BookInfoResBeanInfo.BookInfoResBean bookInfoResBean) {
        BookDetailInfoResBean detail = bookInfoResBean != null ? bookInfoResBean.getBookDetailInfoResBean() : null;
        if (detail == null) {
            showEmptyPage();
            return;
        }
        bookName = detail.bookName;
        cover = detail.coverWap;
        commonTitle.setTitle(detail.bookName);
        nameView.setText(detail.bookName);
        authorView.setText(detail.author);
        introView.setText(detail.introduction);
        if (!TextUtils.isEmpty(detail.coverWap)) {
            ImageLoader.getInstance().loadImage(this, coverView, detail.coverWap, R.drawable.aa_default_icon);
        }
        commentView.bindData(bookInfoResBean.commentList, detail.bookId, detail.bookName, detail.score, detail.coverWap, detail.bookCommentNum);
        otherBooksView.removeAllViews();
        for (final BookInfoResBeanInfo.OtherBook otherBook : bookInfoResBean.otherBooks) {
            TextView item = new TextView(this);
            item.setPadding(0, 16, 0, 16);
            item.setText(otherBook.getOtherName() + " / " + otherBook.getAuthor());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onOtherBookClick(otherBook);
                }
            });
            otherBooksView.addView(item);
        }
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
    public void refreshMenu(BookDetailInfoResBean bookDetailInfoResBean, int currentPage, BookInfo bookInfo, boolean isBookShelfUpate, boolean isFull) {
        boolean started = bookInfo != null && !TextUtils.isEmpty(bookInfo.currentCatelogId) && bookInfo.hasRead == 1;
        readButton.setText(started ? getString(R.string.str_book_detail_menu_jxyd) : "开始阅读");
        setBookShelfMenu(bookInfo == null || bookInfo.isAddBook != 2);
    }

    @Override
    public void showEmptyPage() {
        introView.setText("书籍信息获取失败");
    }

    @Override
    public void showNoNetView() {
        introView.setText(getString(R.string.net_work_notuse));
    }

    @Override
    public void skipToCommentList() {
        BookCommentMoreActivity.launch(this, bookId, bookName, cover);
    }

    @Override
    public void initTitleColor(int color) {
    }

    @Override
    public void intoReaderCatelogInfo(CatelogInfo catelogInfo) {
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
        if (event.getRequestCode() == EVENT_COMMENTS_CHANGED && TextUtils.equals(bookId, event.getType())) {
            presenter.loadBookDetail(bookId);
        }
    }

    @Override
    protected void onDestroy() {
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
