/*
 * A search-result row for one book, showing its cover, name, score, author, comic tag and
 * introduction, with a button that adds the book to the cloud shelf or continues reading it.
 * bindData stores the bean and looks up the local BookInfo record, and both click listeners read
 * those fields, so setSearchBooksPresenter and bindData must run before the row is tapped. Tapping
 * the row opens the book's detail screen. The button allows one action per second.
 */
package com.tormedex.view.search;

import app.presenter.CloudBookShelfPresenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ChineseInitialUtils;
import app.common.BookDataStore;
import app.common.ImageLoader;

/**
 * SearchBooksView
 *
 */

public class SearchBooksView extends RelativeLayout {
    public AdapterImageView coverImage;

    public TextView nameView;

    public TextView fractionView;

    public TextView authorView;

    public TextView introView;

    public TextView comicView;

    public Button operateButton;

    /**
     * Set by bindData. While it is null, the row click skips opening the detail screen.
     */
    public BookDetailInfoResBean bookDetail;

    public CloudBookShelfPresenter presenter;

    /**
     * Time of the last button press in milliseconds, compared against a 1000 ms window.
     */
    public long lastClickTime = 0;

    /**
     * Local shelf record found by bindData. When isAddBook is 2, both the button label and the
     * button action switch to continue reading.
     */
    public BookInfo bookInfo;

    public SearchBooksView(Context context) {
        this(context, null);
    }

    /**
     * initViews must run before initListeners because the listeners attach to operateButton, which
     * initViews looks up.
     */
    public SearchBooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        setupExtra();

        initListeners();
    }

    public final void setupExtra() {
    }

    /**
     * initViews
     */
    public final void initViews() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this and the lookups below find its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_searchbooks, this);

        coverImage = view.findViewById(R.id.iv_book_icon);
        nameView = view.findViewById(R.id.tv_book_name);
        fractionView = view.findViewById(R.id.tv_book_fraction);
        authorView = view.findViewById(R.id.tv_book_author);
        introView = view.findViewById(R.id.tv_book_chapter_profile);
        comicView = view.findViewById(R.id.tv_comic);
        operateButton = view.findViewById(R.id.bt_operate);

        ChineseInitialUtils.applyChineseFont(nameView);
    }

    /**
     * initListeners
     */
    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bookDetail != null) {
                    BookDetailActivity.launch(presenter.getActivity(), bookDetail.bookId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        operateButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime is updated on every press, including ignored ones, so rapid
                // tapping keeps extending the block. For example, presses at 0, 800 and 1700 ms:
                // the first acts, 800 is ignored (800 ≤ 1000), and 1700 is also ignored because
                // 1700 − 800 = 900.
                if (currentTime - lastClickTime > 1000) {
                    // Uses the same isAddBook == 2 test as bindData, so the action matches the
                    // label the user sees.
                    if (bookInfo != null && bookInfo.isAddBook == 2) {
                        presenter.continueReading(bookInfo);
                    } else {
                        presenter.addCloudBook(bookDetail.bookId, bookDetail.isComic());
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSearchBooksPresenter(CloudBookShelfPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * bindData
     * @param bookDetail bookDetail
     * @param pos pos
     */
    public void bindData(BookDetailInfoResBean bookDetail, int pos) {
        this.bookDetail = bookDetail;
        // VIP takes precedence over the free tag. The free branch sets a status instead of a mark,
        // and only the last branch passes an empty mark.
        if (bookDetail.isVip()) {
            coverImage.setMark("VIP");
        } else if (bookDetail.isFreeBookOrUser()) {
            coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
        } else {
            coverImage.setMark("");
        }
        ImageLoader.getInstance().loadImage(getContext(), coverImage, bookDetail.coverWap);
        nameView.setText(bookDetail.bookName);
        fractionView.setText(bookDetail.getFraction() + "分");
        authorView.setText(bookDetail.author);
        if (bookDetail.isComic()) {
            comicView.setVisibility(VISIBLE);
        } else {
            comicView.setVisibility(GONE);
        }
        // The store is queried on every bind, so a reused row reflects the current shelf state
        // rather than that of the previous book.
        bookInfo = BookDataStore.findBookByBookId(getContext(), bookDetail.bookId);
        if (bookInfo != null && bookInfo.isAddBook == 2) {
            operateButton.setText("继续阅读");
        } else {
            operateButton.setText("加入书架");
        }
        // The introduction is rendered as HTML. An empty value clears the text so a reused row
        // does not keep the previous book's introduction.
        if (!TextUtils.isEmpty(bookDetail.introduction)) {
            introView.setText(Html.fromHtml(bookDetail.introduction));
        } else {
            introView.setText("");
        }
    }

}
