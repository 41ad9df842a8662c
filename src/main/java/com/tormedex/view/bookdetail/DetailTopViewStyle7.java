/*
 * Shows the top block of a book detail screen, with tags, status, length, click and like counts,
 * score stars, comment count and an optional VIP tip. The constructor inflates a fixed layout and
 * caches its views. bindData copies a BookDetailInfoResBean into them, and onClick handles taps on
 * the like, score, cover and VIP areas. A like click updates the count label and plays a pulse on
 * the icon straight away. It then sends the action on a background task, and the shown state does
 * not depend on whether that request succeeds. The view shares bookId, bookInfo, likeCount and
 * liked between bindData and onClick, so bindData must run first for those actions to have data.
 */
package com.tormedex.view.bookdetail;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.ChineseInitialUtils;
import app.common.EventTracker;
import app.common.ImageLoader;
import app.common.ListUtils;
import app.presenter.BookDetailPresenter;
import app.presenter.CommentSendPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.TaskExecutor;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.tormedex.view.tips.TipFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class DetailTopViewStyle7 extends DetailTopViewBase implements View.OnClickListener {

    public BookDetailPresenter presenter;

    public ImageView coverView;
    public TextView bookNameView;
    public TextView authorView;
    public TextView statusView;
    public TextView wordsView;
    public TextView scoreView;
    public TextView clicksView;
    public TextView commentCountView;
    public TipFlowLayout tagLayout;
    public LinearLayout scoreLayout;
    public LinearLayout vipLayout;
    public CommentRatingBarView ratingBar;
    public ImageView vipArrow;
    public TextView vipTipsView;
    public LinearLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeCountView;
    public TextView comicView;
    public View lineView;

    /**
     * Set from praiseNum in bindData and moved by one on each like click. The label shows a
     * 万-shortened form of this raw total.
     */
    public int likeCount = 0;
    public String bookId;
    public BookDetailInfoResBean bookInfo;
    /**
     * Not taken from isPraise, so the first like click after construction always counts as adding
     * a like.
     */
    public boolean liked = false;
    public Context context;

    public DetailTopViewStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView(context);
    }


    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean model) {

        this.bookId = model.getBookId();
        this.bookInfo = model;
        // Old tags are cleared first so a second bind does not stack them. At most six tags are
        // added; each is inflated without a parent and searches for its own text when tapped.
        tagLayout.removeAllViews();
        List<String> list = model.getTagList();
        if (!ListUtils.isEmpty(list)) {
            tagLayout.setVisibility(VISIBLE);
            for (int i = 0; i < list.size() && i < 6; i++) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_book_detail_tip_textview, null);
                // Kept in a final local so that each listener captures the tag from its own pass
                // of the loop.
                final String tag = list.get(i);
                textView.setText(list.get(i));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SearchActivity.toSearch(getContext(), tag, "3");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tagLayout.addView(textView);
            }
        } else {
            tagLayout.setVisibility(GONE);
        }

        // The tip is hidden for ad-free users even when the model has one.
        if (!TextUtils.isEmpty(model.vipTips) && !AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            vipLayout.setVisibility(VISIBLE);
            vipTipsView.setText(model.vipTips);
            // Both branches set the listener and the arrow, so rebinding with a non-clickable
            // model removes a listener left by an earlier clickable one.
            if (model.vipClickable == 1) {
                vipLayout.setOnClickListener(this);
                vipArrow.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setOnClickListener(null);
                vipArrow.setVisibility(View.GONE);
            }
        } else {
            vipLayout.setVisibility(GONE);
        }

        // Comic format also hides the word count. Joining "A" and "B" gives "A | B", and an empty
        // author leaves just "A".
        if (model.resFormat == 3) {
            comicView.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            wordsView.setVisibility(GONE);
            authorView.setText(model.cartoonAuthorName + (TextUtils.isEmpty(model.author) ? "" : " | " + model.author));/** 漫画 作者和绘师 */
        } else {
            if (!TextUtils.isEmpty(model.getAuthor())) {
                String str =
                        String.format(getContext().getResources().getString(R.string.str_book_detail_author), model.getAuthor());
                authorView.setText(str);
                authorView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        clicksView.setText(model.getClickNum());


        // The status color depends only on unit being "0", which gives color_ee3333; any other
        // value, including null, gives color_77cc22.
        if (TextUtils.equals(model.getUnit(), "0")) {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_ee3333));
        } else {
            statusView.setTextColor(getContext().getResources().getColor(R.color.color_77cc22));
        }
        // The status text is only replaced when statusShow is non-empty, so an empty value keeps
        // whatever text the label already had.
        if (!TextUtils.isEmpty(model.getStatusShow())) {
            statusView.setText(model.getStatusShow());
        }

        // Shows the word count with 字 when it exists, for example "35000字"; otherwise it shows the
        // chapter count with 章.
        if (!TextUtils.isEmpty(model.getTotalWordSize())) {
            wordsView.setText(model.getTotalWordSize() + "字");
        } else {
            wordsView.setText(model.getTotalChapterNum() + "章");
        }

        // For example, 15000 gives "1万+", 30000 gives "3万" and 812 stays "812". When praiseNum is
        // null or empty, likeCount and the label keep their previous values.
        if (model.getPraiseNum() != null && !"".equals(model.getPraiseNum())) {
            likeCount = Integer.parseInt(model.getPraiseNum());
            String countStr = "";
            int tenThousands = likeCount / 10000;
            if (tenThousands >= 1 && likeCount % 10000 > 0) {
                countStr = (likeCount / 10000) + "万+";
            } else if (tenThousands >= 1) {
                countStr = (likeCount / 10000) + "万";
            } else {
                countStr = likeCount + "";
            }
            likeCountView.setText(String.format(context.getString(R.string.str_like_num), countStr));
        }

        // A book the user has already praised gets the filled icon and a disabled like area;
        // otherwise the area is enabled again and shows the outline icon.
        if (model.isPraise == 1) {
            likeLayout.setClickable(false);
            likeLayout.setEnabled(false);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like);
        } else {
            likeLayout.setClickable(true);
            likeLayout.setEnabled(true);
            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
        }

        // 封面链接
        String imgUrl = model.getCoverWap();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(getContext(), coverView, imgUrl);
        }

        if (!TextUtils.isEmpty(model.bookName)) {
            bookNameView.setText(model.bookName);
        }

        // Rounds half up, so "7.4" gives 7.9, then 7, then 3.5 passed to float52point5. An
        // unparsable score gives 0 stars, while the raw text is still shown.
        int rating = 0;
        try {
            rating = (int) (Float.parseFloat(model.score) + 0.5);
        } catch (Exception e) {
            rating = 0;
        }
        scoreView.setText(model.score);

        float starCount = CommentItemView.float52point5(rating / 2f);
        ratingBar.setStar(starCount);

        // Uses the same 万 rule as the like count: 25000 gives "2万+评论", 20000 gives "2万条评论", and an
        // empty value or a count of zero or less gives str_comment_qx.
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
        // Reports exposure only when the ad-free and vipTips checks above left the tip visible.
        if (vipLayout != null && vipLayout.getVisibility() == VISIBLE) {
            String bookName = "";
            if (bookInfo != null) {
                bookName = bookInfo.bookName;
            }
            reportVipExposure(bookId, bookName);
        }
    }


    /**
     * Inflates the style7 layout into this vertical LinearLayout and keeps its children. Like,
     * score and cover clicks are wired here, while the VIP tip listener is set per model in
     * bindData.
     */
    public void initView(Context context) {

        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_book_detail_top_style7, this, true);

        coverView = findViewById(R.id.imageView_cover);
        likeIcon = findViewById(R.id.imageView_like);
        authorView = findViewById(R.id.textView_author);
        clicksView = findViewById(R.id.textView_bookClicks);
        likeCountView = findViewById(R.id.textView_like);
        statusView = findViewById(R.id.textView_bookStatus);
        wordsView = findViewById(R.id.textView_bookWords);
        bookNameView = findViewById(R.id.tv_bookName);
        ChineseInitialUtils.applyChineseFont(bookNameView);
        scoreView = findViewById(R.id.tv_score);
        commentCountView = findViewById(R.id.textView_CommentCount);
        ratingBar = findViewById(R.id.ratingbar);
        tagLayout = findViewById(R.id.flowlayout_tips);
        likeLayout = findViewById(R.id.layout_like);
        scoreLayout = findViewById(R.id.layout_bookScore);
        vipLayout = findViewById(R.id.relative_open_vip_tips_style7);
        vipArrow = findViewById(R.id.iv_detail_vip_arrow_style7);
        vipTipsView = findViewById(R.id.tv_detail_vip_tips_style7);
        comicView = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);

        likeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);

        coverView.setOnClickListener(this);
    }


    /**
     * The action is chosen by the view id; the Sensors report at the end runs for every call.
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
                // The like area is disabled at once, so it takes one tap per bind. Only a later
                // bindData with isPraise other than 1 enables it again.
                likeLayout.setClickable(false);
                likeLayout.setEnabled(false);
                StatisticsManager.getInstance().logClick("sjxq", "dz", bookId, null, "");
                EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                EventTracker.onEvent(getContext(), "d006");
                // The count moves by one from the value shown, so 9999 with liked false becomes
                // 10000 and reads "1万".
                if (liked) {
                    likeCount--;
                    liked = false;
                } else {
                    liked = true;
                    likeCount++;
                }
                String countStr = "";
                int tenThousands = likeCount / 10000;
                if (tenThousands >= 1 && likeCount % 10000 > 0) {
                    countStr = (likeCount / 10000) + "万+";
                } else if (tenThousands >= 1) {
                    countStr = (likeCount / 10000) + "万";
                } else {
                    countStr = likeCount + "";
                }
                likeCountView.setText(String.format(context.getString(R.string.str_like_num), countStr));

                //进行点赞放大动画
                ScaleAnimation animation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                        .RELATIVE_TO_SELF,
                        0.5f);
                ScaleAnimation animation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                        .RELATIVE_TO_SELF,
                        0.5f);
                // Both scales pivot on the icon's centre. The first grows to 1.2x over 200 ms, and
                // the second starts at a 200 ms offset and shrinks back, so the pulse lasts 400 ms
                // with one shared interpolator.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(animation1);
                set.addAnimation(animation2);
                animation1.setDuration(200);
                animation2.setDuration(200);
                animation2.setStartOffset(200);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The icon is swapped only when the pulse ends, using the value of liked
                        // at that time.
                        if (liked) {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like);
                        } else {
                            likeIcon.setImageResource(R.drawable.ic_newstyle_like_unselecte);
                        }
                    }
                });
                likeIcon.startAnimation(set);

                // Runs off the main thread; any exception is logged and the shown count and icon
                // stay as they are.
                TaskExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            ApiRepository.getInstance(getContext()).sendAction(bookId);
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                    }
                });

            } else if (v.getId() == R.id.layout_bookScore) {//跳转书评
                // Taps on the score area start a comment when bookInfo exists, and the qxpl click
                // with type 0 is always logged.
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
     * The stored presenter is read on each cover click; bindData in this view does not use it.
     */
    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
