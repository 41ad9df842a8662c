/*
 * Renders one row of the search suggestion list and picks its look from the bean type given to
 * bindResult. The bean can be a local book, a server suggestion (book, comic, author, tag or plain
 * keyword), or a system recommendation that is either a section header or a recommended book. Rows
 * are reused, so each branch sets the visibility of the views it touches and records the row kind
 * in resultType. bindIcon and setImgSize size and fill the icon and the divider area.
 * formatTitleWithKey reads the presenter, so setSearchPresenter must come before a header is
 * bound.
 */
package com.tormedex.view.search;

import app.presenter.SearchView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.iss.bean.BaseBean;

import app.common.ChineseInitialUtils;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.ImageLoader;
import app.common.ViewUtils2;

import app.analytics2.StatisticsManager;

public class SearchKeysView extends LinearLayout {
    public TextView titleView;
    public TextView authorView;
    public TextView tipView;
    public ImageView markView;
    public SearchView searchPresenter;
    public Context context;
    public TextView actionView;
    public LinearLayout dividerLine;
    public TextView allBooksView;
    public LinearLayout bigTitleLayout;
    public TextView bigTitleView;
    public LinearLayout contentLayout;
    public View lineView;
    /**
     * Kind of row last bound: 1 local book, 2 suggested or recommended book, 3 author or tag, 4
     * plain keyword, 5 section header. It is 0 before any match, and a bind that reaches none of
     * these assignments leaves the previous value.
     */
    public int resultType = 0;
    /**
     * Read only when a header is bound, so setShowViewLine takes effect at the next bindResult.
     */
    public boolean showLine = true;


    /**
    * 构造函数 初始化相关
    * */
    public SearchKeysView(Context context) {
        this(context, null);
    }

    public SearchKeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public final void initView() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_searchkeys, this);
        titleView = v.findViewById(R.id.textview_title);
        actionView = v.findViewById(R.id.textview_read);
        ChineseInitialUtils.applyChineseFont(actionView);
        authorView = v.findViewById(R.id.textview_author);
        tipView = v.findViewById(R.id.textview_tip);
        markView = v.findViewById(R.id.imageview_mark);
        dividerLine = v.findViewById(R.id.view_divider_line);
        allBooksView = v.findViewById(R.id.tv_all_books);
        bigTitleLayout = v.findViewById(R.id.linearlayout_bigtitle);
        bigTitleView = v.findViewById(R.id.textview_bigtitle);
        ChineseInitialUtils.applyChineseFont(bigTitleView);
        contentLayout = v.findViewById(R.id.ll_search_content);
        lineView = v.findViewById(R.id.view_line);
    }


    /**
    * 数据重绑定，或者某控件需要赋值绑定数据操作
    * */
    public void bindResult(String searchKey, BaseBean bean, boolean hasDivideLine, boolean hasBook, int i, int itemPos) {
        // Made visible first because the header branch hides it, and this row may have been a
        // header before.
        contentLayout.setVisibility(View.VISIBLE);
        if (bean instanceof BookInfo) {
            BookInfo bookinfo = (BookInfo) bean;
            titleView.setText(bookinfo.bookname);
            titleView.setVisibility(View.VISIBLE);
            authorView.setText(bookinfo.author);
            // Tag "0" gives the cover size and runs bindIcon's divider and all-books logic, with i
            // passed as the book count.
            bindIcon("0", bookinfo.coverurl, hasDivideLine, hasBook, i);
            authorView.setVisibility(View.VISIBLE);
            // Highlights the search key inside the author name. The title is highlighted once at
            // the end, for each branch that reaches it.
            ViewUtils2.highlightText(authorView, searchKey, this.getResources().getColor(R.color.color_100_ff5213));

            if (bookinfo.isSing()) {
                actionView.setText("收听");
            } else {
                actionView.setText("阅读");
            }
            actionView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            bigTitleLayout.setVisibility(View.GONE);

            resultType = 1;
        } else if (bean instanceof AutoSearchLenovoBeanInfo.AutoSearchLenovoBean) {
            actionView.setVisibility(View.GONE);
            // 如果包含特殊书名信息，以特殊书名展示
            AutoSearchLenovoBeanInfo.AutoSearchLenovoBean book = (AutoSearchLenovoBeanInfo.AutoSearchLenovoBean) bean;
            // An alias replaces the title only when a title exists; with an empty title the
            // previous row's text stays.
            if (!TextUtils.isEmpty(book.title)) {
                if (!TextUtils.isEmpty(book.book_alia)) {
                    titleView.setText(book.book_alia);
                } else {
                    titleView.setText(book.title);
                }
                titleView.setVisibility(View.VISIBLE);
            }

            // The suggestion type doubles as the icon tag. Type "5" matches no bindIcon branch, so
            // the icon keeps its earlier size and the divider is left alone.
            bindIcon(book.type, book.cover_wap, hasDivideLine, hasBook, i);
            // Each bind of a book-like suggestion sends an exposure record with itemPos as its
            // position, so rebinding the same row records it again.
            if ("1".equals(book.type) || "4".equals(book.type) || "5".equals(book.type)) {
                StatisticsManager.getInstance().logEvent("ssym", "1", "lxcsssj", "联想词搜索书籍", "0", "sjss",
                    searchKey, "0",
                    book.book_id, book.title,
                    ("" + itemPos),
                    "3", DateUtils.getCurrentTime()
                );
                // A role-name match highlights the role name instead of the search key.
                if (!TextUtils.isEmpty(book.roleName)) {
                    authorView.setVisibility(View.VISIBLE);
                    authorView.setText("角色名：" + book.roleName);
                    ViewUtils2.highlightText(authorView, book.roleName, this.getResources().getColor(R.color.color_100_fb761f));
                } else {
                    // Without an author name, authorView keeps its earlier text and visibility,
                    // and the highlight still runs on it.
                    if (!TextUtils.isEmpty(book.author_name)) {
                        authorView.setVisibility(View.VISIBLE);
                        authorView.setText(book.author_name);
                    }
                    ViewUtils2.highlightText(authorView, searchKey, this.getResources().getColor(R.color.color_100_ff5213));
                }
                tipView.setVisibility(View.VISIBLE);
                // resultType becomes 2 only when there is a book id; otherwise it keeps its
                // previous value.
                if (!TextUtils.isEmpty(book.book_id)) {
                    resultType = 2;
                }
                // Type "4" gets the comic tip; "1" and "5" get the book tip.
                String bookTip = "4".equals(book.type) ? "「漫画」" : "「书籍」";
                tipView.setText(bookTip);


            } else if ("2".equals(book.type) || "3".equals(book.type)) {
                authorView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                String authortip = "2".equals(book.type) ? "「作者」" : "「标签」";
                tipView.setText(authortip);
                resultType = 3;
            } else if ("".equals(book.type)) {
                tipView.setVisibility(View.GONE);
                authorView.setVisibility(View.GONE);
                resultType = 4;
            }

            this.bigTitleLayout.setVisibility(View.GONE);
        } else if (bean instanceof SearchSystemRecBean) {
            SearchSystemRecBean sysrec = (SearchSystemRecBean) bean;
            // itemType 1 is a section header: the whole content area is hidden and only the big
            // title, with an optional line, is shown.
            if (sysrec.itemType == 1) {
                contentLayout.setVisibility(View.GONE);
                titleView.setText(sysrec.itemTitle);
                titleView.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
                authorView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                bigTitleView.setText(formatTitleWithKey(sysrec.itemTitle));
                if (showLine) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
                this.bigTitleLayout.setVisibility(View.VISIBLE);
                resultType = 5;
            } else {
                // A recommendation without detail data returns before the title highlight. The row
                // keeps its earlier content, except that contentLayout has already been made
                // visible.
                if (sysrec.detailInfoResBean == null) {
                    return;
                }
                StatisticsManager.getInstance().logEvent("ssym", "1", "lxctjsj", "联想词推荐书籍", "0", "sjss",
                    searchKey, "0",
                    sysrec.detailInfoResBean.bookId, sysrec.detailInfoResBean.bookName,
                    ("" + itemPos),
                    "3", DateUtils.getCurrentTime()
                );
                titleView.setText(sysrec.detailInfoResBean.bookName);
                titleView.setVisibility(View.VISIBLE);
                authorView.setText(sysrec.detailInfoResBean.author);
                bindIcon("0", sysrec.detailInfoResBean.coverWap, hasDivideLine, hasBook, i);

                tipView.setText("「书籍」");
                actionView.setVisibility(View.GONE);
                // The author line is hidden even though its text was set above; only the title,
                // icon and tip show.
                authorView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                this.bigTitleLayout.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                resultType = 2;
            }
        }
        ViewUtils2.highlightText(titleView, searchKey, this.getResources().getColor(R.color.color_100_ff5213));

    }

    /**
     * Fills a title that contains the "%1$s" placeholder with the presenter's current input key:
     * "%1$s related" with key "abc" gives "abc related". Other titles are returned as they are.
     * itemTitle must not be null, and searchPresenter must be set whenever the placeholder is
     * present.
     */
    public final String formatTitleWithKey(String itemTitle) {
        if (itemTitle.contains("%1$s")) {
            return String.format(itemTitle, searchPresenter.getInputKey());
        }
        return itemTitle;
    }


    /**
     * Tags "0", "1" and "4" are book covers: default cover placeholder, cover size and the divider
     * block. Tags "2", "3" and the empty tag use fixed icons at the padded square size and hide
     * the divider. Every call ends by loading url into markView and showing it.
     */
    public void bindIcon(String tag, String url, boolean hasDivideiver, boolean hasBook, int all) {
        int imgId = -10;
        if ("1".equals(tag) || "4".equals(tag) || "0".equals(tag)) {
            imgId = R.drawable.aa_default_icon;
            setImgSize(1);
            if (hasDivideiver) {
                dividerLine.setVisibility(View.VISIBLE);
                // all is the book count. Two or fewer hides the all-books label. Above that, the
                // label shows the count when hasBook is set (all 5 gives the string plus "(5)")
                // and the collapse text otherwise; its visibility is not set to visible here.
                if (all <= 2) {
                    allBooksView.setVisibility(View.GONE);
                } else if (hasBook) {
                    allBooksView.setText(getResources().getString(R.string.str_all_native_books) + "(" + all + ")");
                } else {
                    allBooksView.setText(getResources().getString(R.string.str_collapse));
                }
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        } else if ("2".equals(tag)) {
            imgId = R.drawable.ic_newstyle_author;
            setImgSize(0);
            dividerLine.setVisibility(View.GONE);
        } else if ("3".equals(tag)) {
            imgId = R.drawable.ic_newstyle_tag;
            setImgSize(0);
            dividerLine.setVisibility(View.GONE);
        } else if ("".equals(tag)) {
            imgId = R.drawable.ic_search_keys;
            setImgSize(0);
            dividerLine.setVisibility(View.GONE);
        }
        markView.setBackgroundResource(R.drawable.shape_newstyle_circle_search);
        ImageLoader.getInstance().loadImage(getContext(), markView, url, imgId);
        markView.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 gives the dp_42 by dp_32 cover with no padding. Any other value gives a dp_32 square
     * with 7 dp of padding on each side, so a small icon sits inside the background that bindIcon
     * sets.
     */
    private void setImgSize(int type) {
        ViewGroup.LayoutParams imgparams = markView.getLayoutParams();
        if (type == 1) {
            imgparams.height = (int) getResources().getDimension(R.dimen.dp_42);
            imgparams.width = (int) getResources().getDimension(R.dimen.dp_32);
            markView.setPadding(0, 0, 0, 0);
        } else {
            imgparams.height = (int) getResources().getDimension(R.dimen.dp_32);
            imgparams.width = (int) getResources().getDimension(R.dimen.dp_32);
            int padding = DensityUtils.dp2px(context, 7);
            markView.setPadding(padding, padding, padding, padding);
        }
        markView.setLayoutParams(imgparams);
    }

    /**
     * Returns dividerLine, which is null only when findViewById found no such view during
     * initView.
     */
    public View getDivideView() {
        if (dividerLine != null) {
            return dividerLine;
        }
        return null;
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public void setShowViewLine(boolean showViewLine) {
        showLine = showViewLine;
    }
}
