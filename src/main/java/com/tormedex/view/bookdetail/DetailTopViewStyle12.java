/*
 * Shows the top block of a book detail screen from a BookDetailInfoResBean. The constructor
 * inflates a fixed layout and caches its child views. bindData then fills in the cover, name,
 * author, score stars, comment count and an optional VIP tip. The view is also its own click
 * handler: onClick picks an action by the clicked view's id, such as opening the VIP page,
 * starting a comment, starting free reading through the presenter, or sending a like in the
 * background. Clicks and VIP tip exposure are reported to analytics. setPresenter must run before
 * bindData whenever the model has vipTips, because bindData calls the presenter without a null
 * check.
 */
package com.tormedex.view.bookdetail;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.ChineseInitialUtils;
import app.common.EventTracker;
import app.common.ImageLoader;
import app.presenter.BookDetailPresenter;
import app.presenter.CommentSendPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.TaskExecutor;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class DetailTopViewStyle12 extends DetailTopViewBase implements View.OnClickListener {

    /**
     * Read without a null check in bindData when vipTips is non-empty, while onClick checks it for
     * null before starting free reading.
     */
    public BookDetailPresenter presenter;

    public ImageView coverView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView scoreView;
    public TextView commentCountView;
    public TextView vipTipsView;
    public RelativeLayout vipTipsLayout;
    public CommentRatingBarView ratingBar;
    public TextView comicView;
    public View lineView;

    /**
     * bookId and bookInfo are set by bindData and read later by onClick for navigation, comments
     * and analytics; before the first bind they are null.
     */
    public String bookId;
    public BookDetailInfoResBean bookInfo;
    /**
     * Flipped on each like click and never set from the model, so every instance starts out not
     * liked.
     */
    public boolean liked = false;
    public Context context;

    /**
     * The layout is inflated and every view field is looked up here, so the fields are ready
     * before any bindData call.
     */
    public DetailTopViewStyle12(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView(context);
    }


    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean model) {

        this.bookId = model.getBookId();
        this.bookInfo = model;
        model.getTagList();
        // The tip is shown whenever it has text, but this method attaches the click listener only
        // for a non-VIP book whose vipClickable is 1.
        if (!TextUtils.isEmpty(model.vipTips)) {
            if (presenter.isVipBook()) {
                vipTipsLayout.setVisibility(VISIBLE);
                vipTipsView.setText(model.vipTips);
            } else {
                vipTipsLayout.setVisibility(VISIBLE);
                vipTipsView.setText(model.vipTips);
                if (model.vipClickable == 1) {
                    vipTipsLayout.setOnClickListener(this);
                }
            }
        } else {
            vipTipsLayout.setVisibility(GONE);
        }

        // resFormat 3 shows the comic label, hides the separator line and joins the two author
        // fields: cartoonAuthorName "A" with author "B" gives "A | B", and an empty author gives
        // just "A".
        if (model.resFormat == 3) {
            comicView.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            authorView.setText(model.cartoonAuthorName + (TextUtils.isEmpty(model.author) ? "" : " | " + model.author));
        } else {
            if (!TextUtils.isEmpty(model.getAuthor())) {
                String str =
                        String.format(getContext().getResources().getString(R.string.str_book_detail_author), model.getAuthor());
                authorView.setText(str);
                // This listener only reports the click to the Sensors tracker; it starts no
                // navigation.
                authorView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // 封面链接
        String imgUrl = model.getCoverWap();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(getContext(), coverView, imgUrl);
        }

        if (!TextUtils.isEmpty(model.bookName)) {
            bookNameView.setText(model.bookName);
        }

        // The score string is rounded half up to an int, so "8.6" becomes 9.1, truncated to 9, and
        // 4.5 goes through float52point5 to the rating bar. A null or non-numeric score falls back
        // to 0 stars, while scoreView still shows the raw string.
        int rating = 0;
        try {
            rating = (int) (Float.parseFloat(model.score) + 0.5);
        } catch (Exception e) {
            rating = 0;
        }
        scoreView.setText(model.score);

        float starCount = CommentItemView.float52point5(rating / 2f);
        ratingBar.setStar(starCount);

        // Counts of ten thousand or more are shortened with 万: 25000 gives "2万+评论", 20000 gives
        // "2万条评论" and 9999 gives "9999条评论". An empty string or a count of zero or less shows the
        // str_comment_qx text.
        if (!TextUtils.isEmpty(model.bookCommentNum)) {
            int commentNum = Integer.parseInt(model.bookCommentNum);
            if (commentNum > 0) {
                int tenThousands = commentNum / 10000;
                if (tenThousands >= 1 && commentNum % 10000 > 0) {
                    commentCountView.setText(tenThousands + "万+评论");
                } else if (tenThousands >= 1) {
                    commentCountView.setText(tenThousands + "万条评论");
                } else {
                    commentCountView.setText(commentNum + "条评论");
                }
            } else {
                commentCountView.setText(context.getString(R.string.str_comment_qx));
            }
        } else {
            commentCountView.setText(context.getString(R.string.str_comment_qx));
        }
        // Runs after the visibility decision above, so a model without vipTips sends no exposure
        // report; the book name falls back to an empty string.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == VISIBLE) {
            String bookName = "";
            if (bookInfo != null) {
                bookName = bookInfo.bookName;
            }
            reportVipExposure(bookId, bookName);
        }
    }


    /**
     * Fills this vertical LinearLayout with the style12 layout and keeps its children. The VIP tip
     * starts hidden until bindData shows it, and only the comment count and the cover get this
     * view as their click listener here.
     */
    public void initView(Context context) {

        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_book_detail_top_style12, this, true);

        coverView = findViewById(R.id.imageView_cover);
        authorView = findViewById(R.id.textView_author);
        bookNameView = findViewById(R.id.tv_bookName);
        ChineseInitialUtils.applyChineseFont(bookNameView);
        scoreView = findViewById(R.id.tv_score);
        commentCountView = findViewById(R.id.textView_CommentCount);
        commentCountView.setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar);
        vipTipsLayout = findViewById(R.id.relative_open_vip_tips);
        vipTipsView = findViewById(R.id.tv_detail_vip_tips);
        comicView = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);

        vipTipsLayout.setVisibility(GONE);

        coverView.setOnClickListener(this);
    }


    /**
     * Each branch relies on the bookId and bookInfo left by bindData. The Sensors report at the
     * end runs on every call, even when the view is null.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.relative_open_vip_tips_style7) {//跳转vip
                String bookName = "";
                if (bookInfo != null) {
                    bookName = bookInfo.bookName;
                }
                openVipPage(bookId, bookName);

            } else if (v.getId() == R.id.relative_open_vip_tips) {//跳转vip
                String bookName = "";
                if (bookInfo != null) {
                    bookName = bookInfo.bookName;
                }
                openVipPage(bookId, bookName);

            } else if (v.getId() == R.id.layout_like) {//点赞
                // A like only flips the local flag, logs the click and sends sendAction on a
                // background task. Errors from that task are logged and swallowed, and no view in
                // this layout changes.
                StatisticsManager.getInstance().logClick("sjxq", "dz", bookId, null, "");
                EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                EventTracker.onEvent(getContext(), "d006");
                if (liked) {
                    liked = false;
                } else {
                    liked = true;
                }
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiRepository.getInstance(getContext()).sendAction(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });

            } else if (v.getId() == R.id.textView_CommentCount) {//跳转评论
                // Starting a comment needs bookInfo, but the qxpl click is logged with type 0 even
                // before any bind.
                if (bookInfo != null) {
                    CommentSendPresenter.checkAndSendComment(context, bookInfo.bookId, bookInfo.bookName, 1);
                }
                HashMap<String, String> statisticMap = new HashMap<>();
                statisticMap.put("type", 0 + "");
                StatisticsManager.getInstance().logClick("sjxq", "qxpl", bookId, statisticMap, "");

            } else if (v.getId() == R.id.imageView_cover) {// 封面
                if (this.presenter != null) {
                    this.presenter.startFreeReading();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * The presenter can be replaced at any time; each cover click uses whatever value is stored at
     * that moment.
     */
    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
