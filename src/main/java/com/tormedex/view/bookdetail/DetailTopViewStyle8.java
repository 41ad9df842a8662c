/*
 * Header view for a book's detail screen. The constructor inflates one of four layouts chosen by
 * device style and looks up the views; bindData then fills the cover, title, up to six tags,
 * author, counts, score stars and the VIP tip from a BookDetailInfoResBean. One onClick handles
 * four clicks: a VIP tip click, a like click that updates the local counter, icon and animation
 * and then sends the action in a TaskExecutor task, a score-row click that sends a comment, and a
 * cover click that calls the presenter. bindData and the like click both read and write
 * praiseCount, and the cover click does nothing until setPresenter has been called.
 */
package com.tormedex.view.bookdetail;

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

import app.api.ApiRepository;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.AdapterImageView;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.comment.CommentRatingBarView;
import com.tormedex.view.tips.TipFlowLayout;

import java.util.HashMap;
import java.util.List;

import app.common.AppPrefs;
import app.common.ChineseInitialUtils;
import app.common.DeviceUtils2;
import app.common.EventTracker;
import app.common.ImageLoader;
import app.common.ListUtils;

import app.analytics2.StatisticsManager;

import app.task.TaskExecutor;

/**
 * top详情
 */
public class DetailTopViewStyle8 extends DetailTopViewBase implements View.OnClickListener {

    /**
     * 书封面相关
     */
    public AdapterImageView coverImage;

    /**
     * Filled by bindData with the click count, the formatted like count, the word or chapter
     * count, and the author line.
     */
    public TextView clicksText, likeText, wordsText, authorText;

    public TextView statusText;

    public TextView bookNameText;

    public TextView scoreText;

    public TextView commentCountText;

    /**
     * 评分
     */
    public CommentRatingBarView ratingBar;

    public LinearLayout likeLayout, scoreLayout;

    public ImageView likeImage;

    /**
     * 标签布局
     */
    public TipFlowLayout tagsLayout;

    /**
     * The last bean passed to bindData; onClick reads it for the VIP and score clicks, and it
     * stays null until the first bind.
     */
    public BookDetailInfoResBean bookInfo;

    public String bookId;

    /**
     * 点赞人数
     */
    public int praiseCount = 0;


    /**
     * May be absent in some of the inflated layouts, so every use checks it for null.
     */
    public ImageView vipArrow;

    public LinearLayout vipTipsLayout;

    public TextView vipTipsText;

    public TextView comicText;

    public View lineView;

    /**
     * Stays null until setPresenter is called, and the cover click is ignored while it is null.
     */
    public BookDetailPresenter presenter;

    /**
     * The context is stored here so that bindData and onClick can load strings and colours through
     * the field; initView itself uses its parameter.
     */
    public DetailTopViewStyle8(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Toggled by each like click and read when the like animation ends to choose the filled or
     * empty icon.
     */
    public boolean isLiked = false;

    /**
     * Expects initView to have run, because every view used here was found there; each call
     * overwrites bookId, bookInfo and praiseCount.
     */
    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bookDetailInfoResBean) {
        this.bookId = bookDetailInfoResBean.getBookId();
        this.bookInfo = bookDetailInfoResBean;

        // Clearing first makes a second bind replace the tags instead of adding to them.
        tagsLayout.removeAllViews();
        List<String> tags = bookDetailInfoResBean.getTagList();
        if (!ListUtils.isEmpty(tags)) {
            tagsLayout.setVisibility(VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                // Caps the list at six tags, so a list of eight shows only indices 0 to 5.
                if (i >= 6) {
                    break;
                }
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_book_detail_tip_textview, null);
                // Only styles 16 and 19 get their own background and grey text; other styles keep
                // the inflated layout's look.
                if (DeviceUtils2.isStyle16()) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_style10);
                    textView.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                } else if (DeviceUtils2.isStyle19()) {
                    textView.setBackgroundResource(R.drawable.shape_tag_bg_style19);
                    textView.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                }
                // The final copy is captured by the click listener, which opens search with this
                // tag and the source value "3".
                final String tag = tags.get(i);
                textView.setText(tags.get(i));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchActivity.toSearch(getContext(), tag, "3");
                    }
                });
                tagsLayout.addView(textView);
            }
        } else {
            tagsLayout.setVisibility(GONE);
        }


        // vip提示展示
        if (!TextUtils.isEmpty(bookDetailInfoResBean.vipTips) && !AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            // The tip is shown only when its text is non-empty and AppPrefs does not report an
            // ad-free user; otherwise the whole layout is hidden.
            vipTipsLayout.setVisibility(VISIBLE);
            vipTipsText.setText(bookDetailInfoResBean.vipTips);
            // Only vipClickable equal to 1 attaches the click listener and shows the arrow.
            if (bookDetailInfoResBean.vipClickable == 1) {
                vipTipsLayout.setOnClickListener(this);
                if (vipArrow != null) {
                    vipArrow.setVisibility(VISIBLE);
                }
            } else {
                if (vipArrow != null) {
                    vipArrow.setVisibility(GONE);
                }
            }
        } else {
            vipTipsLayout.setVisibility(GONE);
        }

        //作者
        if (bookDetailInfoResBean.resFormat == 3) {
            // When resFormat is 3, the word count and its divider are hidden and cartoonAuthorName
            // is shown, followed by " | " and the author when one exists; for example "A" and "B"
            // give "A | B", and an empty author gives just "A".
            comicText.setVisibility(VISIBLE);

            lineView.setVisibility(GONE);
            wordsText.setVisibility(GONE);
            String authorTmp = TextUtils.isEmpty(bookDetailInfoResBean.author) ? "" : " | " + bookDetailInfoResBean.author;
            String author = bookDetailInfoResBean.cartoonAuthorName + authorTmp;
            authorText.setText(author);
        } else if (!TextUtils.isEmpty(bookDetailInfoResBean.getAuthor())) {
            // Other formats put the author into the str_book_detail_author pattern; when the
            // author is empty, authorText keeps its earlier text.
            String authorMsg = String.format(getContext().getResources().getString(R.string.str_book_detail_author), bookDetailInfoResBean.getAuthor());
            authorText.setText(authorMsg);
            authorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        String clicks = bookDetailInfoResBean.getClickNum();
        clicksText.setText(clicks);
        // The colour depends only on whether getUnit equals "0". It is set before the text, so it
        // applies even when statusShow is empty and the old text stays.
        if (TextUtils.equals(bookDetailInfoResBean.getUnit(), "0")) {
            statusText.setTextColor(getContext().getResources().getColor(R.color.color_ee3333));
        } else {
            statusText.setTextColor(getContext().getResources().getColor(R.color.color_77cc22));
        }
        if (!TextUtils.isEmpty(bookDetailInfoResBean.getStatusShow())) {
            statusText.setText(bookDetailInfoResBean.getStatusShow());
        }

        // Shows the word size with a 字 suffix and falls back to the chapter count with 章.
        if (!TextUtils.isEmpty(bookDetailInfoResBean.getTotalWordSize())) {
            wordsText.setText(bookDetailInfoResBean.getTotalWordSize() + "字");
        } else {
            wordsText.setText(bookDetailInfoResBean.getTotalChapterNum() + "章");
        }


        if (bookDetailInfoResBean.getPraiseNum() != null && !"".equals(bookDetailInfoResBean.getPraiseNum())) {
            praiseCount = Integer.parseInt(bookDetailInfoResBean.getPraiseNum());
            String likeNum = "";

            // Counts of ten thousand or more are shown in 万: 25000 gives "2万+", 20000 gives "2万",
            // and 9999 stays "9999". onClick uses the same rule after a like.
            if (praiseCount / 10000 >= 1 && praiseCount % 10000 > 0) {
                likeNum = praiseCount / 10000 + "万+";
            } else if (praiseCount / 10000 >= 1) {
                likeNum = praiseCount / 10000 + "万";
            } else {
                likeNum = praiseCount + "";
            }

            likeText.setText(String.format(context.getString(R.string.str_like_num), likeNum));
        }

        // When isPraise is 1, the like row is disabled and shows the filled icon; any other value
        // re-enables it with the empty icon.
        if (bookDetailInfoResBean.isPraise.intValue() == 1) {
            likeLayout.setClickable(false);
            likeLayout.setEnabled(false);
            likeImage.setImageResource(R.drawable.ic_newstyle_like);
        } else {
            likeLayout.setClickable(true);
            likeLayout.setEnabled(true);
            likeImage.setImageResource(R.drawable.ic_newstyle_like_unselecte);
        }

        String cover = bookDetailInfoResBean.getCoverWap();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, cover);
        }
        if (!TextUtils.isEmpty(bookDetailInfoResBean.bookName)) {
            bookNameText.setText(bookDetailInfoResBean.bookName);
        }

        // Worked example: the score "7.6" becomes 8.1, is cast to 8, and 8 / 2 = 4.0 is passed to
        // roundStar, so the stars come from half the rounded score. An unparsable score leaves
        // scoreInt at 0, while scoreText still shows the raw string.
        int scoreInt = 0;
        try {
            float score = Float.parseFloat(bookDetailInfoResBean.score);
            scoreInt = (int) (score + 0.5);
        } catch (Exception e) {
            // an unparsable score leaves the rating at 0
        }
        scoreText.setText(bookDetailInfoResBean.score);
        float current = CommentItemView.roundStar((scoreInt / 2.f));
        ratingBar.setStar(current);
        if (!TextUtils.isEmpty(bookDetailInfoResBean.bookCommentNum)) {
            int commentNumberInt = Integer.parseInt(bookDetailInfoResBean.bookCommentNum);
            if (commentNumberInt > 0) {
                // 15000 gives "1万+评论", 10000 gives "1万条评论", and 500 gives "500条评论". Zero, negative
                // and empty values all fall back to str_comment_qx.
                if (commentNumberInt / 10000 >= 1 && commentNumberInt % 10000 > 0) {
                    commentCountText.setText(commentNumberInt / 10000 + "万+评论");
                } else if (commentNumberInt / 10000 >= 1) {
                    commentCountText.setText(commentNumberInt / 10000 + "万条评论");
                } else {
                    commentCountText.setText(commentNumberInt + "条评论");
                }

            } else {
                commentCountText.setText(context.getString(R.string.str_comment_qx));
            }
        } else {
            commentCountText.setText(context.getString(R.string.str_comment_qx));
        }

        // Runs after the visibility decision above, so exposure is reported only when the tip is
        // actually shown.
        if (vipTipsLayout != null && vipTipsLayout.getVisibility() == VISIBLE) {
            String bookName = bookInfo != null ? bookInfo.bookName : "";
            reportVipExposure(bookId, bookName);
        }
    }

    public Context context;

    /**
     * Only one of the four layouts is inflated. Each findViewById below therefore expects its id
     * to exist in whichever layout was chosen, except vipArrow, which is null-checked where it is
     * used.
     */
    public void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        if (DeviceUtils2.isStyle15()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style15, this, true);
        } else if (DeviceUtils2.isStyle16()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style16, this, true);
        } else if (DeviceUtils2.isStyle19()) {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style19, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_book_detail_top_style8, this, true);
        }

        coverImage = (AdapterImageView) findViewById(R.id.imageView_cover);
        likeImage = (ImageView) findViewById(R.id.imageView_like);
        authorText = (TextView) findViewById(R.id.textView_author);
        clicksText = (TextView) findViewById(R.id.textView_bookClicks);
        likeText = (TextView) findViewById(R.id.textView_like);
        statusText = (TextView) findViewById(R.id.textView_bookStatus);
        wordsText = (TextView) findViewById(R.id.textView_bookWords);
        bookNameText = findViewById(R.id.tv_bookName);

        ChineseInitialUtils.applyChineseFont(bookNameText);

        scoreText = findViewById(R.id.tv_score);
        commentCountText = findViewById(R.id.textView_CommentCount);
        ratingBar = findViewById(R.id.ratingbar);
        tagsLayout = (TipFlowLayout) findViewById(R.id.flowlayout_tips);
        likeLayout = findViewById(R.id.layout_like);
        scoreLayout = findViewById(R.id.layout_bookScore);

        vipTipsLayout = findViewById(R.id.relative_open_vip_tips_style7);
        vipArrow = findViewById(R.id.iv_detail_vip_arrow_style7);
        vipTipsText = findViewById(R.id.tv_detail_vip_tips_style7);
        comicText = findViewById(R.id.tv_comic);
        lineView = findViewById(R.id.view_line_size);


        // The VIP tip is not registered here; bindData attaches its listener only when the tip is
        // clickable.
        likeLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        if (DeviceUtils2.isStyle19()) {

            // Style 19 sets a fixed cover size of 113 by 150, radius 0 and mode 4, then
            // invalidates so the cover is redrawn with these settings.
            coverImage.setImageSize(113, 150);
            coverImage.setAdapterRadius(0);
            coverImage.setMode(4);
            coverImage.invalidate();
        }
    }

    /**
     * 点赞，评论等
     *
     * @param v View
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // A null view is ignored, and every other click is dispatched by view id.
        if (v != null) {
            switch (v.getId()) {
                case R.id.relative_open_vip_tips_style7:
                    String bookName = bookInfo != null ? bookInfo.bookName : "";
                    openVipPage(bookId, bookName);
                    break;
                //点赞
                case R.id.layout_like:
                    // Disabled right away so the like cannot be sent twice; it stays disabled
                    // until a later bindData sees an isPraise value other than 1.
                    likeLayout.setClickable(false);
                    likeLayout.setEnabled(false);

                    StatisticsManager.getInstance().logEvent("sjxq", "dz", bookId, null, "");

                    EventTracker.onEventValue(getContext(), "b_detail", "book_detail_zan_value", 1L);
                    EventTracker.onEvent(getContext(), "d006");
                    // Only the local count and flag change here; the displayed number is rebuilt
                    // below with the same 万 rule that bindData uses.
                    if (isLiked) {
                        praiseCount--;
                        isLiked = false;
                    } else {
                        isLiked = true;
                        praiseCount++;
                    }
                    String likeNum = "";

                    if (praiseCount / 10000 >= 1 && praiseCount % 10000 > 0) {
                        likeNum = praiseCount / 10000 + "万+";
                    } else if (praiseCount / 10000 >= 1) {
                        likeNum = praiseCount / 10000 + "万";
                    } else {
                        likeNum = praiseCount + "";
                    }
                    likeText.setText(String.format(context.getString(R.string.str_like_num), likeNum));
                    // Two 200 ms scales about the view's centre make up the effect: 1 to 1.2, then
                    // 1.2 back to 1 starting at an offset of 200 ms, for a 400 ms pulse. The icon
                    // is swapped only when the set ends.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    ScaleAnimation scaleAnimationA = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(scaleAnimationA);
                    scaleAnimation.setDuration(200);
                    scaleAnimationA.setDuration(200);
                    scaleAnimationA.setStartOffset(200);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isLiked) {
                                likeImage.setImageResource(R.drawable.ic_newstyle_like);
                            } else {
                                likeImage.setImageResource(R.drawable.ic_newstyle_like_unselecte);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    likeImage.startAnimation(animationSet);

                    // The server call runs in a TaskExecutor task; an exception is only logged,
                    // and the count and icon already shown are left as they are.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 执行点赞逻辑
                                ApiRepository.getInstance(getContext()).sendAction(bookId);
                            } catch (Exception e) {
                                ALog.printStackTrace(e);
                            }
                        }
                    });
                    break;
                case R.id.layout_bookScore:
                    // A comment is sent only once a bean has been bound, but the statistics event
                    // with type "0" is logged either way.
                    if (bookInfo != null) {
                        CommentSendPresenter.checkAndSendComment(context, bookInfo.bookId, bookInfo.bookName, 1);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", 0 + "");
                    StatisticsManager.getInstance().logEvent("sjxq", "qxpl", bookId, map, "");
                    break;
                case R.id.imageView_cover:
                    if (presenter != null) {
                        presenter.startFreeReading();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Adds nothing beyond the superclass behaviour.
        super.onDetachedFromWindow();
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }


}
