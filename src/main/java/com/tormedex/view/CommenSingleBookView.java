/*
 * Inflates a book list row and fills it from one of three data shapes: a category detail entry, a
 * search-style book record, or a store template sub-item. Construction inflates the search or
 * normal layout according to searchMode, so searchMode must be set before initView runs, and
 * caches the child views in public fields. bindSubTemplet stores the template, the sub-item and
 * both indices, which reportItemShow reads when the view is attached to a window and hands to the
 * listener for exposure reporting. bindBookInfo also highlights the search text when a SearchView
 * has been set, and it logs a search-result exposure on every call.
 */
package com.tormedex.view;

import app.presenter.SearchView;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.ViewUtils2;

import app.util.ArrayUtils;

import app.analytics2.StatisticsManager;

/**
 * ItemView，支持搜索相关功能
 *
 */
public class CommenSingleBookView extends RelativeLayout {

    public TextView           authorText;
    public   TextView         titleText;
    public  AdapterImageView coverImage;
    public  TextView          introText;
    public  TextView          statusText;
    public  TextView          readerNumText;
    public  TextView          limitMarkText;
    public   TextView         markOneText;
    public  TextView          markTwoText;

    /**
     * Chooses the search layout in initView; only the three-argument constructor sets it, and it
     * does so before initView, so changing it later has no effect on the layout already inflated.
     */
    public boolean searchMode = false;

    /**
     * Receives exposure reports in reportItemShow; only the listener constructor sets it, and only
     * after initialization has finished, so the init methods never see it.
     */
    public StoreTempletController listener;
    /**
     * These four are set together by bindSubTemplet and read by reportItemShow; they keep their
     * defaults until a non-null sub-item is bound.
     */
    public int                    index;
    public int                    templetIndex;
    public TempletInfo            templetInfo;
    public SubTempletInfo         subTemplet;
    /**
     * When non-null, bindBookInfo highlights matches of its history text in the title and author;
     * it is set through setSearchPresenter.
     */
    public SearchView     searchPresenter;


    public CommenSingleBookView(StoreTempletController listener, Context context) {
        // Delegates with null attributes, so this row always uses the non-search layout.
        this(context, null);
        this.listener = listener;
    }


    /**
     * Used for inflation and image loading; each constructor assigns it before calling initView,
     * which reads it.
     */
    public Context context;

    public CommenSingleBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initState();
    }

    public CommenSingleBookView(Context context, AttributeSet attrs, boolean searchMode) {
        super(context, attrs);
        // Assigned before initView so that the inflated layout follows it.
        this.searchMode = searchMode;
        this.context = context;
        initView();
        initData();
        initState();
    }

    public final void initData() {
    }

    public final void initState() {
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View view;
        if (searchMode) {
            // Inflating with this as root attaches the layout's children to this RelativeLayout
            // and returns it, so the lookups below search those children.
            view = LayoutInflater.from(context).inflate(R.layout.item_native_type_detail_search, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_native_type_detail, this);
        }
        coverImage = (AdapterImageView) view.findViewById(R.id.imageview);
        titleText = (TextView) view.findViewById(R.id.textview_title);
        authorText = (TextView) view.findViewById(R.id.textview_author);
        introText = (TextView) view.findViewById(R.id.textview_intro);
        limitMarkText = (TextView) view.findViewById(R.id.tv_limit_mark);
        markOneText = (TextView) view.findViewById(R.id.tv_mark_1);
        markTwoText = (TextView) view.findViewById(R.id.tv_mark_2);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        // bindBookInfo checks readerNumText for null before using it, so a layout may leave that
        // view out.
        readerNumText = (TextView) view.findViewById(R.id.tv_reader_num);
    }

    /**
     * 绑定书
     *
     * @param detailItem 分类详情条目
     */
    public void bindMainTypeDetail(MainTypeDetailBean.BookInfo detailItem) {
        // A null item leaves every child view as it was, so a reused row keeps its previous
        // content.
        if (detailItem != null) {
            // The marketStatus check wins: a book with value 12 gets the VIP mark even if it is
            // also free. Otherwise a free book gets a status label and colour from string
            // resources, and anything else clears the mark.
            if (detailItem.marketStatus == 12) {
                coverImage.setMark("VIP");
            } else if (detailItem.isFreeBookOrUser()) {
                coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverImage.setMark("");
            }
            coverImage.setSingBook(detailItem.isSingBook());
            ImageLoader.getInstance().loadImage(context, coverImage, detailItem.coverUrl);
            titleText.setText(detailItem.title);
            // The empty-string concatenation converts the author to a String; a null author is
            // shown as the text null.
            authorText.setText("" + detailItem.author);
            introText.setText(ArrayUtils.formatText(detailItem.desc));
            if (detailItem.isLimitFree()) {
                limitMarkText.setVisibility(VISIBLE);
            } else {
                limitMarkText.setVisibility(GONE);

            }
            // At most two marks are shown. With two or more, the first two fill the labels and the
            // rest are ignored; with one, the second label is hidden; with a null or empty list,
            // both labels are hidden.
            List<String> book_marks = detailItem.bookMarks;
            if (book_marks == null || book_marks.size() <= 0) {
                markOneText.setVisibility(GONE);
                markTwoText.setVisibility(GONE);
            } else {
                if (book_marks.size() > 1) {
                    markOneText.setText(book_marks.get(0));
                    markOneText.setVisibility(VISIBLE);
                    markTwoText.setText(book_marks.get(1));
                    markTwoText.setVisibility(VISIBLE);
                } else {
                    markOneText.setText(book_marks.get(0));
                    markOneText.setVisibility(VISIBLE);
                    markTwoText.setVisibility(GONE);
                }

                // Only the first label is restyled here, and only when the list is non-empty.
                markOneText.setBackgroundResource(R.drawable.shape_type_mark_bk);
                markOneText.setTextColor(context.getResources().getColor(R.color.color_b5b5b5));


            }
        }

    }


    /**
     * The exposure report at the end runs on every call, including for a null record, in which
     * case reportBookExposure returns at once.
     */
    public void bindBookInfo(SimpleBookInfo simpleBookInfo) {
        if (simpleBookInfo != null) {
            if (simpleBookInfo.marketStatus == 12) {
                coverImage.setMark("VIP");
            } else if (simpleBookInfo.isFreeBookOrUser()) {
                coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverImage.setMark("");
            }
            coverImage.setSingBook(simpleBookInfo.isSingBook());
            ImageLoader.getInstance().loadImage(context, coverImage, simpleBookInfo.getCoverWap());
            // A non-empty alias replaces the book name as the title. The check reads the field,
            // while the text comes from the getter.
            if (!TextUtils.isEmpty(simpleBookInfo.bookAlia)) {
                titleText.setText(simpleBookInfo.getBookAlia());
            } else {
                titleText.setText(simpleBookInfo.getBookName());
            }
            introText.setText(ArrayUtils.formatText(simpleBookInfo.getIntroduction()));
            if (readerNumText != null) {
                // The click count is formatted into the str_reader_num resource pattern.
                readerNumText.setText(String.format(getResources().getString(R.string.str_reader_num), simpleBookInfo.clickNum));
            }
            //状态
            if (!TextUtils.isEmpty(simpleBookInfo.getStatus())) {
                // Status 1 shows 完本 and status 2 shows 连载, each with its own background. Status 4
                // shows 限免 but hides the label for a free book. Any other code, or an empty one,
                // hides the label.
                statusText.setVisibility(VISIBLE);

                if ("1".equals(simpleBookInfo.getStatus())) {
                    statusText.setBackgroundResource(R.drawable.bg_search_list_all);
                    statusText.setText("完本");
                } else if ("2".equals(simpleBookInfo.getStatus())) {
                    statusText.setBackgroundResource(R.drawable.bg_searchlist_coniction);
                    statusText.setText("连载");
                } else if ("4".equals(simpleBookInfo.getStatus())) {
                    if (simpleBookInfo.isFreeBookOrUser()) {
                        statusText.setVisibility(GONE);
                    }
                    statusText.setBackgroundResource(R.drawable.bg_search_list_all);
                    statusText.setText("限免");
                } else {
                    statusText.setVisibility(GONE);
                }
            } else {
                statusText.setVisibility(GONE);
            }
            //作者
            if (!TextUtils.isEmpty(simpleBookInfo.roleName)) {
                // A non-empty role name replaces the author line and gets a label prefix.
                authorText.setText("角色名： " + simpleBookInfo.roleName);
            } else {
                authorText.setText("" + simpleBookInfo.getAuthor());
            }

            // Highlighting runs after all text is set, so it works on the final title and author
            // strings.
            if (searchPresenter != null) {
                //关键词高亮
                ViewUtils2.highlightText(titleText, searchPresenter.getHistoryText(), getResources().getColor(R.color.color_100_ff5213));

                if (!TextUtils.isEmpty(simpleBookInfo.roleName)) {

                    // For a role-name row, the role name itself is highlighted in a second colour
                    // instead of the search text.
                    ViewUtils2.highlightText(authorText, simpleBookInfo.roleName, getResources().getColor(R.color.color_100_fb761f));

                } else {
                    ViewUtils2.highlightText(authorText, searchPresenter.getHistoryText(), getResources().getColor(R.color.color_100_ff5213));
                }
            }
        }
        reportBookExposure(simpleBookInfo);
    }


    /**
     * The four arguments are stored only when subTemplet is non-null. A later reportItemShow uses
     * them, so a call with null keeps the previous row's values.
     */
    public void bindSubTemplet(TempletInfo templetInfo, SubTempletInfo subTemplet, int index, int templetIndex) {
        if (subTemplet != null) {
            this.templetIndex = templetIndex;
            this.templetInfo = templetInfo;
            this.subTemplet = subTemplet;
            this.index = index;
            // The VIP flag takes precedence over the free check, as with marketStatus in the other
            // binders.
            if (subTemplet.isVipBook()) {
                coverImage.setMark("VIP");
            } else if (subTemplet.isFreeBookOrUser()) {
                coverImage.setStatus(getContext().getString(R.string.free), getContext().getString(R.string.color_book_free_tag));
            } else {
                coverImage.setMark("");
            }
            coverImage.setSingBook(subTemplet.isSingBook());
            // A null or empty img_url skips loading, as in loadCoverImage.
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                ImageLoader.getInstance().loadImage(context, coverImage, subTemplet.img_url.get(0));
            }
            titleText.setText(subTemplet.title);
            authorText.setText("" + subTemplet.author);
            introText.setText(ArrayUtils.formatText(subTemplet.desc));
            // Uses the same two-label rule as bindMainTypeDetail, but does not restyle the first
            // label.
            List<String> book_marks = subTemplet.book_marks;
            if (subTemplet.isLimitFree()) {
                limitMarkText.setVisibility(VISIBLE);
            } else {
                limitMarkText.setVisibility(GONE);

            }
            if (book_marks == null || book_marks.size() <= 0) {
                markOneText.setVisibility(GONE);
                markTwoText.setVisibility(GONE);
            } else {
                if (book_marks.size() > 1) {
                    markOneText.setText(book_marks.get(0));
                    markOneText.setVisibility(VISIBLE);
                    markTwoText.setText(book_marks.get(1));
                    markTwoText.setVisibility(VISIBLE);
                } else {
                    markOneText.setText(book_marks.get(0));
                    markOneText.setVisibility(VISIBLE);
                    markTwoText.setVisibility(GONE);
                }

            }
        }

    }

    public void clearImage() {
        if (coverImage != null) {
            // Cancels any pending Glide request on the cover, then displays a null path with the
            // same last argument that loadCoverImage uses, so a reused row does not show the
            // previous cover.
            Glide.with(getContext()).clear(coverImage);
            ImageLoader.getInstance().displayImage(getContext(), coverImage, null, -10);
        }
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * item曝光，埋点
     *
     */
    public final void reportItemShow() {
        // Reporting needs a listener from the listener constructor and a bound sub-item. It is
        // also skipped whenever the listener reports a non-default channel.
        if (listener == null) {
            return;
        }

        if (subTemplet == null) {
            return;
        }

        if (listener.isNscNonDefaultChannel()) {
            return;
        }
        // Sets the common type on the shared bean itself before handing it to the listener.
        subTemplet.setCommonType("3");
        listener.reportTempletExposure(templetInfo, templetIndex, subTemplet, index);

    }


    public void loadCoverImage() {
        // Reloads the first cover URL of the bound sub-item. Nothing is loaded when no sub-item is
        // bound, the list is null or empty, or the first entry is empty.
        if (coverImage != null && subTemplet != null) {
            String path = "";
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                path = subTemplet.img_url.get(0);
            }
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.getInstance().displayImage(getContext(), coverImage, path, -10);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach triggers reportItemShow, so a row that is detached and attached again
        // reports again.
        reportItemShow();
    }

    public final void reportBookExposure(SimpleBookInfo simpleBookInfo) {

        // Logs a fixed search-results event. The book id, the book name and the current compact
        // timestamp are the only values taken from input; every other argument is a constant.
        if (simpleBookInfo == null) {
            return;
        }
        //搜索结果页面书籍推广
        StatisticsManager.getInstance().logItemEvent(
            "ssjgym", "1", "ssjgym", "搜索结果页面", "0", "mzpp", "recommendbook", "0", simpleBookInfo.getBookId(), simpleBookInfo.getBookName(), "0", "3", DateUtils.nowCompact());
    }
}
