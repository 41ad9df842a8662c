/*
 * Displays one recommended book row inside the tips cell: name, introduction, "author · category"
 * and cover. setData fills the row and reports a recommendation exposure at once. The exposure's
 * origin comes from the main activity's current tab.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.MainTabManager;

public class MainTipsBookView extends FrameLayout {

    public ImageView coverImage;
    public TextView nameText;
    public TextView descText;
    public TextView authorText;

    public MainTipsBookView(@NonNull Context context) {
        this(context, null);
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout, so the view fields are valid as soon as
        // construction finishes.
        inflateViews();
        initData();
    }

    public final void initData() {
    }

    public final void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tips_book, this);
        coverImage = (ImageView) findViewById(R.id.image_book);
        nameText = (TextView) findViewById(R.id.tv_book_name);
        descText = (TextView) findViewById(R.id.tv_book_desc);
        authorText = (TextView) findViewById(R.id.tv_book_author);
    }

    /**
     * Returns "sj" when the context is not Main2Activity or when the current tab is none of shelf,
     * store or sort. The tab returned for the current index is used without a null check.
     */
    private String getOrigin() {
        String origin = "sj";
        if (getContext() instanceof Main2Activity) {
            int currentTab = ((Main2Activity) getContext()).getCurrentTab();
            MainTabBean mainTab = MainTabManager.getInstance().getTab(currentTab);
            if (mainTab.isShelf()) {
                origin = "sj";
            } else if (mainTab.isStore()) {
                origin = "nsc";
            } else if (mainTab.isSort()) {
                origin = "flyj";
            }
        }
        return origin;
    }

    /**
     * Reports with type "1", while the cell's click tracking uses "2". The extra map carries the
     * book id under "bid_recommend", and readType stays empty for books that are neither reader
     * nor detail type.
     */
    public final void trackExposure(MainTipsBean.BookInfo bookInfo) {
        String readType = "";
        if (bookInfo.isTypeReader()) {
            readType = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            readType = "3";
        }
        String origin = getOrigin();
        HashMap<String, String> event = new HashMap<>();
        event.put("bid_recommend", bookInfo.bookId);

        StatisticsManager.getInstance().reportRecommend(
                origin,
                "1",
                "bottom_pullup",
                "底部运营位拉起",
                "",
                "hotbooks_express",
                "火爆书籍速递多本",
                "",
                bookInfo.bookId,
                bookInfo.bookName,
                "",
                readType,//阅读器14 书籍详情 3
                DateUtils.nowCompact(),
                event
        );
    }

    /**
     * Each call reports an exposure, so binding the same view again reports again. An author "A"
     * with category "B" is shown as "A · B".
     */
    public void setData(MainTipsBean.BookInfo bookInfo) {
        nameText.setText(bookInfo.bookName);
        descText.setText(bookInfo.introduction);
        String authorCategory = bookInfo.author + " · " + bookInfo.category;
        authorText.setText(authorCategory);
        ImageLoader.getInstance().showUrlImage(getContext(), coverImage, bookInfo.getCoverWap());
        trackExposure(bookInfo);
    }
}
