/*
 * A chapter-end recommendation panel for the reader screen. It inflates one layout and switches
 * between four blocks: a single-book card, a row of up to four similar books, a recharge cell, and
 * a reward-feed prompt. setRecommendData is the entry point. It hides every block, shows the
 * reward-feed prompt alone when the presenter allows it, and otherwise fills the book blocks by
 * viewType and then the cell, unless the user has dismissed recommendations. Click and exposure
 * handlers share the source-book fields, viewType, showCount and cellShowCount for their
 * statistics reports, and each click sets clicked and clickTime, which reportResume later turns
 * into an elapsed-time event. Many handlers cast getContext() to ReaderActivity, so the view
 * relies on being hosted by that activity.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.ad.view.ad.FreeVipSkipAdView;
import com.dz.lib.bridge.declare.ad.listener.RewardVideoListener;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.UnLikeRecPop;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.recharge.MaskView;

import abtest.AbTestGate;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.AdConfig;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.RechargeActionRouter;
import app.common.TrackDataHelper;
import app.common.ViewUtils2;
import app.common.ViewVisibilityWatcher;
import app.presenter.ReaderPresenter;
import reader.core.ReaderSettings;

import app.util.ResourceColorUtils;
import app.task.TaskExecutor;

import java.util.HashMap;
import java.util.List;

/**
 * All child views are public fields bound once in initView; the view stays disabled until
 * setRecommendData finds something to show.
 */
public class ReaderRecommendView extends FrameLayout {

    public FreeVipSkipAdView skipAdView;
    /**
     * cell按钮
     */
    public FrameLayout cellLayout;
    /**
     * Overlay that applyThemeMask shows or hides together with bookMaskView.
     */
    public MaskView cellMaskView;
    public TextView cellDescText;
    public TextView cellOpenText;
    public ImageView unlikeButton;
    public ImageView coverImage;
    public TextView nameText;
    public TextView descText;
    public TextView authorText;
    public TextView similarText;
    public TextView similarTitle;
    public LinearLayout tagLayout;
    public ReaderRecommendTagView tagView1;
    public ReaderRecommendTagView tagView2;
    public LinearLayout mainLayout;
    /**
     * 单条推荐布局
     */
    public View bookLayout;
    /**
     * 多条推荐布局
     */
    public LinearLayout similarLayout;
    public LinearLayout itemContainer;
    public LinearLayout rewardFeedLayout;
    public TextView rewardFeedAlert;
    public MaskView bookMaskView;
    public TextView readOrAddButton;
    /**
     * Cell from the last setRecommendData call that got past the reward-feed and unlike checks;
     * null means no cell, and the cell click and exposure handlers then do nothing.
     */
    public CellRechargeBean cellBean;
    /**
     * Chapter passed to the last setRecommendData call; the reward-feed check is made against it.
     */
    public String chapterId;
    /**
     * Passed to the reward-video load on skipAdView clicks; stays null if setVideoListener is
     * never called.
     */
    public RewardVideoListener videoListener;
    /**
     * List stored by setRecommendData before it calls showSingleBook, which reads its first
     * element from here rather than from its parameter.
     */
    public List<BookSimpleBean> books;
    /**
     * Starts at -1 and is incremented once per showSimilarBooks or showSingleBook call, so the
     * first display reports "0".
     */
    public int showCount = -1;
    /**
     * 1 means the current book is not on the shelf (button reads add to shelf), 2 means it is
     * (button reads go read); while it is still -1, the read/add button does nothing and a card
     * click only logs.
     */
    public int bookStatus = -1;
    /**
     * Starts at -1 and is bumped by each setupCellExposure call, so the first cell exposure
     * reports "0".
     */
    public int cellShowCount = -1;
    //1：单本 2：多本
    public int viewType;

    /**
     * First book of the single-book list; while null, the card is hidden and its click handlers do
     * nothing.
     */
    public BookSimpleBean currentBook;
    /**
     * 记录cell曝光
     */
    public ViewVisibilityWatcher cellExposure;
    /**
     * 记录单本推荐曝光
     */
    public ViewVisibilityWatcher bookExposure;

    /**
     * Time of the last accepted skipAdView click, used for the one-second throttle in
     * setupAdClickListener.
     */
    public long lastClickTime = 0L;
    /**
     * The book being read, sent as the source in every recommendation report.
     */
    public String sourceBookName;
    public String sourceBookId;
    /**
     * Set by every book or cell click and cleared by reportResume, so each click produces at most
     * one resume report.
     */
    public boolean clicked;
    public long clickTime;

    public ReaderRecommendView(Context context) {
        this(context, null);
    }

    /**
     * Views must be bound before any setter runs; initView also calls setEnabled(false), so a
     * fresh view starts disabled.
     */
    public ReaderRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setupAdView();
    }

    /**
     * Reports how long the user was away after a recommendation click, e.g. a click at 10,000 ms
     * and a call here at 13,500 ms sends "3500"; without a prior click it sends nothing.
     */
    public void reportResume() {
        if (clicked) {
            clicked = false;
            long nowClickTime = System.currentTimeMillis() - clickTime;
            HashMap<String, String> map = new HashMap<>();
            map.put("time", nowClickTime + "");
            StatisticsManager.getInstance().reportEvent("ydq_recommend_resume", map, null);
        }
    }

    public void hideRecommend() {
        hideMainLayout();
        skipAdView.setVisibility(GONE);
    }

    /**
     * Wires one item of the multi-book row: a book already on the shelf opens in the current
     * reader through the presenter, any other book opens its detail page, and both paths then send
     * the click reports.
     */
    public final void bindItemClick(View item, final BookSimpleBean book, final int position) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null) {
                    clicked = true;
                    clickTime = System.currentTimeMillis();
                    // The shelf lookup runs at click time, so a book added since the row was built
                    // opens directly in the reader.
                    if (BookDataStore.findShelfBook(getContext(), book.bookId) != null) {
                        ((ReaderActivity)getContext()).getPresenter().openBook(book.bookId);
                    } else {
                        BookDetailActivity.launch((Activity) getContext(), book.bookId);
                    }
                    setViewTypeLogClick(book);
                    TrackDataHelper.report("reader_recommend_book", null, null);
                    // The module click needs the open document's bookId as its source, so it is
                    // only sent when the reader has a document loaded.
                    DzFile document = ((ReaderActivity) getContext()).getDocument();
                    if (document != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("recommend_id", book.bookId);
                        StatisticsManager.getInstance().reportModuleClick("ydq", "zmtjsj", document.bookId, map, null);
                    }
                }
            }
        });
    }

    /**
     * Light palette for the single-book card (viewType 1) and the cell text; applyThemeMask picks
     * it.
     */
    public final void applyLightColors() {
        cellDescText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_ff333333));
        nameText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_70_000000));
        similarText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_80_000000));
        descText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_60_000000));
        authorText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_35_000000));
        tagView1.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_35_000000));
        tagView2.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_35_000000));

        tagView1.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_light_tag_color_35));
        tagView2.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_light_tag_color_35));

        readOrAddButton.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_85_ec3f31));
        readOrAddButton.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_light_button));
    }

    /**
     * Night counterpart of applyLightColors, covering the same views.
     */
    public final void applyNightColors() {
        nameText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));
        cellDescText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.white));
        similarText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));
        descText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));

        authorText.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));

        tagView1.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));
        tagView2.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));

        tagView1.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_night_tag_color_50));
        tagView2.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_night_tag_color_50));

        readOrAddButton.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_666666));
        readOrAddButton.setBackground(ResourceColorUtils.getDrawable(getContext(), R
                .drawable.shape_reader_recommend_night_button));
    }

    /**
     * Light palette for the multi-book row (viewType 2); the cast relies on itemContainer holding
     * only ReaderRecommendItemView children, which showSimilarBooks ensures.
     */
    public final void applyLightTheme() {
        similarTitle.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_ff333333));
        if (itemContainer != null && itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                ((ReaderRecommendItemView) itemContainer.getChildAt(i)).applyLightTheme();
            }
        }
    }

    /**
     * Night counterpart of applyLightTheme, delegating to each item view.
     */
    public final void applyNightTheme() {
        similarTitle.setTextColor(ResourceColorUtils.getColor(getContext(), R.color.color_ff999999));
        if (itemContainer != null && itemContainer.getChildCount() > 0) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                ((ReaderRecommendItemView) itemContainer.getChildAt(i)).applyNightTheme();
            }
        }
    }

    /**
     * 获取内容高度
     *
     * @return 高度
     */
    public int getMainViewHeight() {
        // Both specs are UNSPECIFIED, so the result is the content's natural height whatever the
        // parent's size, and it can be read before the view has been laid out.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mainLayout.measure(widthSpec, heightSpec);
        int height = mainLayout.getMeasuredHeight();
        return height;
    }

    /**
     * A visible mask forces the night palette; otherwise the reader's color style decides. For
     * example, color style 2 with visible false hides both masks but still applies night colors,
     * and a viewType other than 1 or 2 changes only the masks.
     */
    public void applyThemeMask(boolean visible) {
        int colorStyle = ReaderSettings.getInstance(getContext()).getColorStyle();
        bookMaskView.setVisibility(visible ? VISIBLE : GONE);
        cellMaskView.setVisibility(visible ? VISIBLE : GONE);
        if (colorStyle == 2 || visible) {
            if (viewType == 1) {
                applyNightColors();
            } else if (viewType == 2) {
                applyNightTheme();
            }
        } else {
            if (viewType == 1) {
                applyLightColors();
            } else if (viewType == 2) {
                applyLightTheme();
            }
        }
    }

    public void setReaderPresenter(ReaderPresenter presenter) {
    }

    /**
     * Precedence runs reward feed, then the unlike check, then books and cell. Each call first
     * resets every block, so nothing from a previous chapter lingers; mainLayout is hidden too and
     * only showMainLayout makes it visible again.
     */
    public void setRecommendData(List<BookSimpleBean> bookDatas, String bookTitle, int viewType, String bookId, String bookName, String chapterId, CellRechargeBean cellBean, String rewardFeedText) {
        this.sourceBookId = bookId;
        this.sourceBookName = bookName;
        this.chapterId = chapterId;
        mainLayout.setVisibility(GONE);
        bookLayout.setVisibility(GONE);
        similarLayout.setVisibility(GONE);
        cellLayout.setVisibility(GONE);
        unlikeButton.setVisibility(GONE);
        rewardFeedLayout.setVisibility(GONE);

        // With no books, no cell and no reward text, the view is disabled and every block stays
        // hidden.
        if (bookDatas == null && cellBean == null && TextUtils.isEmpty(rewardFeedText)) {
            setEnabled(false);
            return;
        }
        Context context = getContext();
        // The reward-feed prompt needs both text and the presenter's approval for this chapter;
        // when shown, it replaces books and cell, and books, viewType and cellBean keep their
        // earlier values.
        if (context instanceof ReaderActivity) {
            boolean showRewardFeed = ((ReaderActivity) context).getPresenter().canShowChapterEndRewardFeedCell(chapterId);
            if (!TextUtils.isEmpty(rewardFeedText) && showRewardFeed) {
                setEnabled(true);
                rewardFeedLayout.setVisibility(VISIBLE);
                rewardFeedAlert.setText(rewardFeedText);
                return;
            }
        }
        // Any recorded unlike count suppresses books and cell on every later call; the enabled
        // state is left as it was.
        if (AppPrefs.getInstance().getUnlikeReaderRecCount() > 0) {
            return;
        }
        this.books = bookDatas;
        this.viewType = viewType;
        // A non-empty list enables the view and shows the unlike button; a viewType other than 1
        // or 2 leaves both book layouts hidden.
        if (bookDatas != null && bookDatas.size() > 0) {
            unlikeButton.setVisibility(VISIBLE);
            setEnabled(true);
            switch (viewType) {
                case 2:
                    showSimilarBooks(bookDatas, bookTitle);
                    // The theme is applied after filling, because applyThemeMask picks its palette
                    // methods by the viewType stored above.
                    applyThemeMask(ReaderSettings.getInstance(getContext()).isNightMode());
                    break;
                case 1:
                    showSingleBook(bookDatas, bookTitle);
                    applyThemeMask(ReaderSettings.getInstance(getContext()).isNightMode());
                    break;
                default:
                    break;
            }
        } else {
            bookLayout.setVisibility(GONE);
            if (similarLayout != null) {
                similarLayout.setVisibility(GONE);
            }
        }

        // Stored even when null, so the cell click and exposure handlers always see the current
        // cell.
        this.cellBean = cellBean;
        if (cellBean != null) {
            setEnabled(true);
            cellDescText.setText(cellBean.getTitle());
            cellOpenText.setText(cellBean.getActionStr());

            setupCellExposure();
            cellLayout.setVisibility(VISIBLE);
            unlikeButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE still takes layout space, so the cell area keeps its room when there is no
            // cell.
            cellLayout.setVisibility(INVISIBLE);
        }
    }

    public void setAdInfo(boolean visible) {
        if (!AdConfig.isAdDisabled() && visible && AbTestGate.isAvailableReadFeed()) {
            ALog.debug("AdReaderView", "isAvailableReadFeed");
            skipAdView.setVisibility(GONE);
        } else {
            skipAdView.setVisibility(GONE);
        }
    }

    /**
     * Lets the caller refresh the button after the shelf state changes; the click handlers branch
     * on the bookStatus set here.
     */
    public void setButtonStatus(boolean isAddbook) {
        if (readOrAddButton == null) {
            return;
        }
        if (isAddbook) {
            readOrAddButton.setText("去阅读");
            bookStatus = 2;
        } else {
            readOrAddButton.setText("加入书架");
            bookStatus = 1;
        }
    }

    public void setVideoListener(RewardVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void hideMainLayout() {
        mainLayout.setVisibility(GONE);
    }

    public void showMainLayout() {
        mainLayout.setVisibility(VISIBLE);
    }

    /**
     * True if any of the four content blocks is VISIBLE, checked in order: single book, similar
     * row, cell, reward feed. An INVISIBLE cell counts as hidden, and mainLayout's own visibility
     * is not considered.
     */
    public boolean isContentVisible() {
        boolean contentVisible = bookLayout.getVisibility() == VISIBLE;
        if (contentVisible) {
            return contentVisible;
        }

        contentVisible = similarLayout.getVisibility() == VISIBLE;
        if (contentVisible) {
            return contentVisible;
        }

        contentVisible = cellLayout.getVisibility() == VISIBLE;
        if (contentVisible) {
            return contentVisible;
        }

        contentVisible = rewardFeedLayout.getVisibility() == VISIBLE;
        return contentVisible;
    }

    public boolean isMainVisible() {
        return mainLayout.getVisibility() == VISIBLE;
    }

    /**
     * Only a VISIBLE cell is changed, so an INVISIBLE placeholder keeps its space.
     */
    public void hideCellLayout() {
        if (cellLayout.getVisibility() == VISIBLE) {
            cellLayout.setVisibility(GONE);
        }

    }

    /**
     * The watcher is created once per view, and each call replaces its listener and bumps
     * cellShowCount, so the count tracks how many times a cell was set up.
     */
    public final void setupCellExposure() {
        if (cellExposure == null) {
            cellExposure = new ViewVisibilityWatcher(cellLayout);
        }
        cellShowCount++;
        cellExposure.setListener(new ViewVisibilityWatcher.VisibilityListener() {
            @Override
            public void onShow() {
                // cellBean is read when the exposure fires, so it reports the cell current at that
                // moment and nothing once the cell is null.
                if (cellBean != null) {
                    StatisticsManager.getInstance().reportCell("ydq", "1", "ydq", "阅读器", "0", "zmtjsjvip", "章末推荐开通VIP cell", "0", cellBean.getActionId(), cellBean.getTitle(), cellShowCount + "", cellBean.getType() + "", DateUtils.nowCompact(), cellBean.getSetId(), cellBean.getGroupId());
                    EventTracker2.reportPayment(cellBean.getSetId(), cellBean.getGroupId(), cellBean.getTopicId(), "ydq", "ydq", "阅读器", "0", "zmtjsjvip", "章末推荐开通VIP cell", "0", cellBean.getActionId(), cellBean.getTitle(), cellShowCount + "", cellBean.getType() + "");
                }
            }

            @Override
            public void onHide() {

            }
        });
    }

    /**
     * Exposure report ("1"); setViewTypeLogClick sends the same fields with "2". The module name
     * carries viewType, e.g. viewType 2 gives "zmtjsj2".
     */
    private void setViewTypeLogShow(BookSimpleBean book) {
        if (book != null) {
            reportBookLog("1", book);
            StatisticsManager.getInstance().reportRecommendBook("ydq", "1", sourceBookName, sourceBookId, "0", "zmtjsj" + viewType, "章末推荐" +
                            viewType, "0", book.bookId,
                    book.bookName, showCount + "", "3", DateUtils.nowCompact());
        }
    }

    private void setViewTypeLogClick(BookSimpleBean book) {
        if (book != null) {
            reportBookLog("2", book);
            StatisticsManager.getInstance().reportRecommendBook("ydq", "2", sourceBookName, sourceBookId, "0", "zmtjsj" + viewType, "章末推荐" + viewType, "0", book.bookId, book
                    .bookName, showCount + "", "3", DateUtils.nowCompact());
        }
    }

    /**
     * Builds exactly four equal-width slots (width 0, weight 1) and binds books to the first ones.
     * With two books, slots 0 and 1 are bound and visible, while slots 2 and 3 stay INVISIBLE so
     * the bound ones keep a quarter width each.
     */
    public final void showSimilarBooks(List<BookSimpleBean> bookDatas, String bookTitle) {
        showCount++;
        bookLayout.setVisibility(GONE);
        similarLayout.setVisibility(VISIBLE);
        similarTitle.setText(bookTitle);
        itemContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        boolean isTrue = false;
        for (int i = 0; i < 4; i++) {
            ReaderRecommendItemView item = new ReaderRecommendItemView(getContext());
            itemContainer.addView(item, params);
            // For slot i, the j loop only binds when j equals i; smaller j resets isTrue and
            // larger j stops the loop. For example, slot 2 with two books sees j=0 and j=1, ends
            // with isTrue false and stays invisible, and books past the fourth are never bound.
            for (int j = 0; j < bookDatas.size(); j++) {
                if (i == j) {
                    final BookSimpleBean book = bookDatas.get(j);
                    item.bindData(book);
                    // Each bound item watches its own visibility, so every item that comes on
                    // screen sends its own exposure report.
                    ViewUtils2.observeVisibility(item, new ViewUtils2.VisibilityListener() {
                        @Override
                        public void onShow() {
                            setViewTypeLogShow(book);
                        }

                        @Override
                        public void onHide() {
                        }
                    });
                    // Position is passed 1-based, so the first slot is 1.
                    bindItemClick(item, bookDatas.get(j), j + 1);
                    isTrue = true;
                } else if (i > j) {
                    isTrue = false;
                } else {
                    break;
                }
            }
            if (!isTrue) {
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Precondition: books must already hold the list, which setRecommendData assigns before
     * calling here; an empty list would fail on get(0).
     */
    public final void showSingleBook(List<BookSimpleBean> bookDatas, String bookTitle) {
        currentBook = books.get(0);
        showCount++;
        // The watcher is reused across calls and its listener reads currentBook when it fires, so
        // exposures always name the book being shown.
        if (bookExposure == null) {
            bookExposure = new ViewVisibilityWatcher(bookLayout);
        }
        bookExposure.setListener(new ViewVisibilityWatcher.VisibilityListener() {
            @Override
            public void onShow() {
                setViewTypeLogShow(currentBook);
            }

            @Override
            public void onHide() {

            }
        });
        if (similarLayout != null) {
            similarLayout.setVisibility(GONE);
        }

        if (currentBook == null) {
            bookLayout.setVisibility(GONE);
            return;
        }

        similarText.setText(bookTitle);
        // Shelf status is only looked up when bookId is non-empty; otherwise the previous
        // bookStatus decides the button label.
        if (!TextUtils.isEmpty(currentBook.bookId)) {
            if (BookDataStore.findShelfBook(getContext(), currentBook.bookId) != null) {
                bookStatus = 2;
            } else {
                bookStatus = 1;
            }
        }
        if (bookStatus == 2) {
            readOrAddButton.setText("去阅读");
        } else {
            readOrAddButton.setText("加入书架");
        }
        ImageLoader.getInstance().loadImage(getContext(), coverImage, currentBook.coverWap);

        if (TextUtils.isEmpty(currentBook.bookName)) {
            nameText.setText("");
        } else {
            nameText.setText(currentBook.bookName);
        }

        if (TextUtils.isEmpty(currentBook.introduction)) {
            descText.setText("");
        } else {
            descText.setText(currentBook.introduction);
        }

        if (TextUtils.isEmpty(currentBook.author)) {
            authorText.setText("");
        } else {
            // The author's name gets the "[著]" prefix; an empty author clears the text instead.
            authorText.setText("[著]" + currentBook.author);
        }

        // Two or more tags show the first two, one tag hides only the second (INVISIBLE), and no
        // tags or a null list hides the whole row while keeping its space.
        if (currentBook.tags != null) {
            int size = currentBook.tags.size();
            if (size >= 2) {
                tagLayout.setVisibility(VISIBLE);
                tagView2.setVisibility(VISIBLE);
                tagView1.setTag(currentBook.tags.get(0));
                tagView2.setTag(currentBook.tags.get(1));

            } else if (size == 1) {
                tagLayout.setVisibility(VISIBLE);
                tagView2.setVisibility(INVISIBLE);
                tagView1.setTag(currentBook.tags.get(0));
            } else {
                tagLayout.setVisibility(INVISIBLE);
            }
        } else {
            tagLayout.setVisibility(INVISIBLE);
        }
        bookLayout.setVisibility(VISIBLE);
    }

    /**
     * Throttles reward-video requests: clicks at 5,000 ms and 5,800 ms load once, and a click at
     * 6,100 ms loads again (gap 1,100 > 1000); a gap of exactly 1000 is ignored. Any exception,
     * such as a failed Activity cast, is caught and only printed, and lastClickTime is then left
     * as it was.
     */
    public final void setupAdClickListener() {
        skipAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) {
                        RechargeActionRouter.loadRewardVideo((Activity) getContext(), 3, videoListener);
                        lastClickTime = currentTime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final void setupAdView() {
        setupAdClickListener();
    }

    /**
     * Must run before any other method, since every view field is null until it is bound here.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_recommend, this, true);
        bookLayout = findViewById(R.id.layout_recommend_style1);
        readOrAddButton = (TextView) findViewById(R.id.recommend_readerOrAdd);

        similarLayout = (LinearLayout) findViewById(R.id.recommendLayout2);
        similarTitle = (TextView) findViewById(R.id.showSimilar);
        itemContainer = (LinearLayout) findViewById(R.id.recomend_line);

        coverImage = (ImageView) findViewById(R.id.imageView_cover);
        nameText = (TextView) findViewById(R.id.textView_name);
        similarText = (TextView) findViewById(R.id.recommendation_similar);
        descText = (TextView) findViewById(R.id.textView_desc);
        authorText = (TextView) findViewById(R.id.textView_author);
        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        tagView1 = (ReaderRecommendTagView) findViewById(R.id.textView_tag01);
        tagView2 = (ReaderRecommendTagView) findViewById(R.id.textView_tag02);
        bookMaskView = (MaskView) findViewById(R.id.bookImg_maskView);
        cellMaskView = (MaskView) findViewById(R.id.cell_maskView);
        mainLayout = (LinearLayout) findViewById(R.id.llMain);

        skipAdView = findViewById(R.id.skipAdView);
        skipAdView.init();

        cellLayout = (FrameLayout) findViewById(R.id.layout_cell);
        cellDescText = (TextView) findViewById(R.id.cell_tv_des);
        cellOpenText = (TextView) findViewById(R.id.cell_tv_open);
        unlikeButton = (ImageView) findViewById(R.id.iv_unlike);
        // Status 2 opens the book in the reader and sends the click reports; status 1 only asks
        // the presenter to add the book, with no reports, and the label changes only when
        // setButtonStatus or showSingleBook runs again.
        readOrAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBook != null && bookStatus == 2) {
                    clicked = true;
                    clickTime = System.currentTimeMillis();
                    //已经加入书架
                    setViewTypeLogClick(currentBook);
                    TrackDataHelper.report("reader_recommend_book", null, null);
                    ReaderActivity readerActivity = ((ReaderActivity) getContext());
                    readerActivity.getPresenter().openBook(currentBook.bookId);

                    DzFile document = readerActivity.getDocument();
                    if (document != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("recommend_id", currentBook.bookId);
                        StatisticsManager.getInstance().reportModuleClick("ydq", "zmtjsj", document.bookId, map, null);
                    }

                } else if (bookStatus == 1) {
                    //点击加入书架
                    ((ReaderActivity) getContext()).getPresenter().requestAddToShelf(currentBook.bookId);
                }
            }
        });

        // The cell click reports the click, then hands the cell to RechargeActionRouter, which
        // picks the destination from the cell.
        findViewById(R.id.linearlayout_cell).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellBean != null) {
                    clicked = true;
                    clickTime = System.currentTimeMillis();
                    StatisticsManager.getInstance().reportCell("ydq", "2", "ydq", "阅读器", "0", "zmtjsjvip", "章末推荐开通VIP cell", "0", cellBean.getActionId(), cellBean.getTitle(), cellShowCount + "", cellBean.getType() + "", DateUtils.nowCompact(), cellBean.getSetId(), cellBean.getGroupId());
                    EventTracker2.reportDetail(cellBean.getGroupId(), cellBean.getSetId(), cellBean.getTopicId());
                    RechargeActionRouter.jumpByType((Activity) getContext(), cellBean, "阅读器", "章末推荐开通VIP cell");
                }
            }
        });

        // Status 2 opens the book in the current reader and status 1 opens its detail page; any
        // other status skips navigation, but the click reports are still sent.
        bookLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBook != null) {
                    clicked = true;
                    clickTime = System.currentTimeMillis();
                    if (bookStatus == 2) {
                        // 书籍已经加入书架时，
                        ReaderActivity readerActivity = ((ReaderActivity) getContext());
                        readerActivity.getPresenter().openBook(currentBook.bookId);
                    } else if (bookStatus == 1) {
                        //打开书籍详情
                        BookDetailActivity.launch((Activity) getContext(), currentBook.bookId);
                    }
                    setViewTypeLogClick(currentBook);
                    TrackDataHelper.report("reader_recommend_book", null, null);
                    DzFile document = ((ReaderActivity) getContext()).getDocument();
                    if (document != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("recommend_id", currentBook.bookId);
                        StatisticsManager.getInstance().reportModuleClick("ydq", "zmtjsj", document.bookId, map, null);
                    }
                }
            }
        });
        // Keeps the view disabled until setRecommendData enables it for real content.
        setEnabled(false);

        // Confirming in the popup hides the book, similar and cell blocks and the unlike button,
        // and stores the count; a positive count makes later setRecommendData calls stop before
        // showing books or a cell. The reward-feed block is not touched, and dismissing the popup
        // returns the reader to full screen.
        unlikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context activityContext = getContext();
                UnLikeRecPop unLikePopMenu = new UnLikeRecPop(activityContext);
                unLikePopMenu.setUnlikeCallback(new UnLikeRecPop.UnlikeCallback() {
                    @Override
                    public void onUnlikeClick(int unlikeCount) {
                        bookLayout.setVisibility(GONE);
                        similarLayout.setVisibility(GONE);
                        cellLayout.setVisibility(GONE);
                        unlikeButton.setVisibility(GONE);
                        AppPrefs.getInstance().setUnlikeReaderRec(unlikeCount);
                    }

                    @Override
                    public void onDialogDismiss() {
                        if (activityContext instanceof ReaderActivity) {
                            ((ReaderActivity) activityContext).applyFullscreenReader(0);
                        }
                    }
                });
                unLikePopMenu.showAsDropDown(unlikeButton);
            }
        });

        rewardFeedLayout = findViewById(R.id.ll_reward_feed_cell);
        rewardFeedAlert = findViewById(R.id.tv_show_reward_feed_alert);
        // The prompt hides itself on every click; a reward feed reload happens only when a
        // presenter exists and allows it.
        rewardFeedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ReaderPresenter presenter = ((ReaderActivity) getContext()).getPresenter();
                if (presenter != null && presenter.canShowRewardFeed()) {
                    ALog.debug("loadRewardFeed", "bottomCell click");
                    presenter.reloadRewardFeed();
                }

                rewardFeedLayout.setVisibility(GONE);
            }
        });
    }

    /**
     * Runs on TaskExecutor because it queries the book database. The flag passed as isAddBook is
     * true when the book has an id and either has no stored record or its record's isAddBook is
     * not 2; an empty id leaves it false. "1" goes to reportAdPayEvent, and any other value to
     * reportAdEvent.
     */
    public final void reportBookLog(final String isShow, final BookSimpleBean book) {
        if (book == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isAddBook = false;
                if (!TextUtils.isEmpty(book.bookId)) {
                    BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), book.bookId);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isAddBook = true;
                    }
                }
                if ("1".equals(isShow)) {
                    EventTracker2.reportAdPayEvent("context_recommend",
                            book.expId, book.strategyId, book.retrieveId, book.logId, "阅读页", "阅读页", "章末", showCount,
                            sourceBookName, sourceBookId, book.bookId, book.bookName, isAddBook, "ydq", "1",
                            "ydq", "阅读器", "0", "zmtjsj" + viewType,
                            "章末推荐" + viewType, "0", showCount + "", "3");

                } else {
                    EventTracker2.reportAdEvent("context_recommend",
                            book.expId, book.strategyId, book.retrieveId, book.logId, "阅读页", "阅读页", "章末", showCount,
                            sourceBookName, sourceBookId, book.bookId, book.bookName, isAddBook, "ydq", "2",
                            "ydq", "阅读器", "0", "zmtjsj" + viewType,
                            "章末推荐" + viewType, "0", showCount + "", "3");
                }
            }
        });

    }

    /**
     * Returns the chapter from the last setRecommendData call, or null before the first call.
     */
    public String getChapterId() {
        return chapterId;
    }
}
