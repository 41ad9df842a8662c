/*
 * Book detail section showing the introduction, an optional recommendation line and a chapter row,
 * using one of two layouts chosen by style config at construction. bind fills the texts and
 * estimates whether the introduction runs past three lines; if so it trims it and shows the expand
 * row. onClick toggles between the full and trimmed introduction once that row is visible, and
 * opens the comic or book chapter list from the chapter row or catalog label. bind must run before
 * onClick, which reads the stored bean.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.StyleConfig;
import app.common.DeviceUtils3;
import app.common.EventTracker;

import app.view.BookDetailView;

import navigation.ActivityNavigator;

import app.util.ArrayUtils;

/**
 * 详情：简介章节分缝线下面
 *
 */
public class DetailBookIntroViewStyle7 extends LinearLayout implements View.OnClickListener {

    /**
     * 简介的总体布局
     */
    public RelativeLayout introLayout;
    /**
     * Set by bind and read in onClick; it stays null until bind runs, which the chapter branch
     * checks for.
     */
    public BookDetailInfoResBean bookDetailInfo;

    //章节部分
    public TextView titleView;
    public TextView contentView;
    public TextView statusView;
    public RelativeLayout chaptersLayout;
    /**
     * Trimmed introduction without the trailing "...", set only when bind's deferred check cuts
     * the text; onClick falls back to the full introduction while it is null.
     */
    public String briefText;
    /**
     * 简介更多
     */
    public RelativeLayout introMoreLayout;
    public TextView briefView;
    public TextView moreView;
    public TextView catalogView;
    public ImageView moreImage;
    public BookInfoResBeanInfo.ChapterInfo chapterInfo;


    /**
     * 推荐语
     */
    public TextView recommendBriefView;

    public RelativeLayout recommendBriefLayout;

    public DetailBookIntroViewStyle7(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * bind
     *
     * @param result        BookDetailInfoResBean
     * @param latestChapter 最新章节
     * @param view          BookDetailView
     */
    public void bind(BookDetailInfoResBean result, BookInfoResBeanInfo.ChapterInfo latestChapter, BookDetailView view) {
        this.bookDetailInfo = result;
        this.chapterInfo = latestChapter;

        //简介显示
        final String introduction = ArrayUtils.nullToEmpty(result.getIntroduction());
        briefView.setText(introduction);


        //推荐语
        String nullStr = ArrayUtils.nullToEmpty(this.bookDetailInfo.recommendDes);
        // Shown only when non-empty and different from the introduction; otherwise the whole
        // recommendation block is hidden.
        if (!TextUtils.isEmpty(nullStr) && !TextUtils.equals(nullStr, introduction)) {
            recommendBriefView.setText(nullStr);
        } else {
            recommendBriefLayout.setVisibility(GONE);
        }

        try {
            // Screen width arrives as a string; a non-numeric value throws, and the catch below
            // skips the trimming.
            int availableWidth = Integer.parseInt(DeviceUtils3.getScreenWidthString(getContext()));
            availableWidth -= DensityUtils.dpToPx(getContext(), 15) * 2;
            final int textViewLength = (int) (this.briefView.getPaint().measureText(this.briefView.getText().toString().trim()));
            final int textLength = introduction.length();
            // Available width divided by average pixels per character gives a rough line capacity.
            // Example: width 1080 with 15 dp = 45 px off each side leaves 990; text measuring 3000
            // px over 100 characters averages 30 px, so charsPerLine = 33.
            final int charsPerLine = availableWidth / (textViewLength / textLength);
            // Continuing the example, 3000 > 990 * 3 = 2970, so the text counts as longer than
            // three lines.
            if (textViewLength > availableWidth * 3) {
                // Posted to the text view's queue, so the trim and the expand row take effect
                // after bind returns rather than inside it.
                briefView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textLength > charsPerLine * 3) {
                            // With 100 > 33 * 3 = 99, the text becomes its first 93 characters
                            // before "..." is appended.
                            briefText = introduction.substring(0, charsPerLine * 3 - 6);
                            briefView.setText(briefText + "...");
                        }
                        // Shown whenever the measured width passed three lines, even when the
                        // character count stayed under the trim threshold.
                        introMoreLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        //章节显示
        if (result.isChapterUpdateEnd()) {
            titleView.setText("目录");
            String totalNum = this.bookDetailInfo.getTotalChapterNum();
            if (!TextUtils.isEmpty(totalNum)) {
                if (totalNum.contains("章")) {
                    this.contentView.setText("共" + totalNum);
                } else {
                    this.contentView.setText("共" + totalNum + "章");
                }
                this.contentView.setVisibility(View.VISIBLE);
            }
        } else {
            // An ongoing book shows the latest chapter name, or blank text when none was passed.
            titleView.setText("最新");
            if (this.chapterInfo != null) {
                this.contentView.setText(this.chapterInfo.getChapterName());
            } else {
                this.contentView.setText("");
            }
        }
        statusView.setText(result.new_chapter_time);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The catalog label is null-checked below, so either layout may omit it; the other ids are
        // used without checks.
        if (StyleConfig.isStyle15Layout()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_book_intro_style15, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_book_intro_style7, this, true);
        }


        //简介总体
        introLayout = (RelativeLayout) findViewById(R.id.layout_intro);
        //简介更多
        introMoreLayout = (RelativeLayout) findViewById(R.id.layout_introMore);
        briefView = ((TextView) findViewById(R.id.textView_brief));
        moreView = (TextView) findViewById(R.id.textView_more);
        moreImage = (ImageView) findViewById(R.id.imageView_more);
        catalogView = (TextView) findViewById(R.id.tv_catelog);

        //章节
        chaptersLayout = (RelativeLayout) findViewById(R.id.layout_chapters);
        titleView = (TextView) findViewById(R.id.textview_title);
        contentView = (TextView) findViewById(R.id.textview_content);
        statusView = (TextView) findViewById(R.id.textview_status);


        //推荐语
        recommendBriefView = (TextView) findViewById(R.id.tv_recommend_brief);
        recommendBriefLayout = (RelativeLayout) findViewById(R.id.rl_recommend_brief);


        introLayout.setOnClickListener(this);
        chaptersLayout.setOnClickListener(this);
        if (catalogView != null) {
            catalogView.setOnClickListener(this);
        }

        // 隐藏最新章节
        if (StyleConfig.isChaptersHidden()) {
            chaptersLayout.setVisibility(View.GONE);
            View imageview_line = findViewById(R.id.imageview_line);
            // Cast to LinearLayout.LayoutParams, so the divider's parent must be a LinearLayout;
            // with the chapter row gone the divider becomes 1 dp high with a 30 dp top margin.
            LayoutParams layoutParams = (LayoutParams) imageview_line.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getContext(), 1);
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 30);
            imageview_line.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_intro:
                // Taps on the introduction do nothing until bind has shown the expand row.
                if (!introMoreLayout.isShown()) {
                    break;
                }
                EventTracker.trackEvent(getContext(), "b_detail", "book_detail_brief_value", 1L);

                // The current label decides direction: "展开" (expand) shows the full introduction
                // over unlimited lines and switches the label to "收起".
                if (!TextUtils.isEmpty(moreView.getText().toString()) && "展开".equals(moreView.getText().toString())) {
                    briefView.setEllipsize(null);
                    briefView.setSingleLine(false);
                    briefView.setText(ArrayUtils.orEmpty(this.bookDetailInfo.getIntroduction()));
                    moreView.setText("收起");
                    moreImage.setImageResource(R.drawable.bookdetail_intro_load_more_hide);
                } else {
                    // Collapsing restores the text trimmed in bind, or the full introduction, with
                    // a three-line limit and end ellipsis.
                    briefView.setEllipsize(TextUtils.TruncateAt.END);
                    briefView.setSingleLine(false);
                    if (!TextUtils.isEmpty(briefText)) {
                        briefView.setText(briefText + "...");
                    } else {
                        briefView.setText(ArrayUtils.orEmpty(this.bookDetailInfo.getIntroduction()));
                    }
                    briefView.setMaxLines(3);
                    moreView.setText("展开");
                    moreImage.setImageResource(R.drawable.bookdetail_intro_load_more);
                }
                break;

            case R.id.layout_chapters:
            case R.id.tv_catelog:
                //埋点：点击目录按钮
                EventTracker.trackSimpleEvent(getContext(), "d005");
                EventTracker.trackEvent(getContext(), "b_detail", "book_detail_catalog_value", 1L);
                Intent intent = null;
                // A comic opens the comic chapter list; anything else, including a null bean,
                // opens the book chapter list.
                if (this.bookDetailInfo != null && this.bookDetailInfo.isComic()) {
                    intent = new Intent(getContext(), ComicDetailChapterActivity.class);
                } else {
                    intent = new Intent(getContext(), BookDetailChapterActivity.class);
                }
                if (this.bookDetailInfo != null) {
                    intent.putExtra("book_detail_Bean", this.bookDetailInfo);
                }
                getContext().startActivity(intent);
                ActivityNavigator.showActivity(getContext());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
