/*
 * Composes a comment on a book and sends it. The form is built in code inside ac_common_page: a
 * rating bar, a text box and a send button. initData fills it from the intent, so an existing
 * comment opens with its text and score. The send button gives text, score and the intent's ids to
 * CommentSendPresenter. The presenter reports back through BookCommentView, including
 * notifyBookDetailRefresh, which posts an event that BookDetailActivity listens for. onDestroy
 * releases the presenter.
 */
package com.tormedex.activity.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;

import app.presenter.CommentSendPresenter;
import app.view.BookCommentView;
import navigation.ActivityNavigator;

/**
 * Write (or edit) a comment on a book: the text, a score of five stars in half stars (sent as
 * 0..10) and the send button; what the server says of it comes back through CommentSendPresenter.
 */
public class BookCommentSendActivity extends ActivityNavigator implements BookCommentView {

    private DianZhongCommonTitle commonTitle;
    private EditText contentView;
    private RatingBar ratingBar;
    private Button sendButton;
    private CommentSendPresenter presenter;

    /**
     * The score is on the 0..10 scale the server uses. The commentId and type extras go back to
     * the presenter unchanged when sending.
     */
    public static void launch(Context context, String bookId, String content, float score, String bookName, String commentId, int type) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content", content);
        intent.putExtra("score", score);
        intent.putExtra("book_name", bookName);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("type", type);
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
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        // Five stars in half steps give 11 possible ratings, from 0 to 5, which map onto the 0..10
        // score.
        ratingBar.setStepSize(0.5f);
        column.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView = new EditText(this);
        contentView.setMinLines(4);
        contentView.setHint("写下你对这本书的评价");
        column.addView(contentView);
        sendButton = new Button(this);
        sendButton.setText("发表");
        column.addView(sendButton);
        content.addView(column);
    }

    @Override
    public void initData() {
        presenter = new CommentSendPresenter(this);
        commonTitle.setTitle(getIntent().getStringExtra("book_name"));
        String text = getIntent().getStringExtra("content");
        // A missing "content" extra becomes an empty box instead of null text.
        contentView.setText(text == null ? "" : text);
        float score = getIntent().getFloatExtra("score", 0);
        // The stored score is halved into stars, so 7 shows 3.5 stars. A score of 0 or a missing
        // score starts the bar at the full 5 stars.
        ratingBar.setRating(score > 0 ? score / 2f : 5f);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before sending.
                presenter.hideKeyboard(v);
                Intent intent = getIntent();
                // The rating is doubled and rounded back to the 0..10 scale, so 3.5 stars sends 7.
                // The type defaults to 1 when the intent has none. The book id and comment id are
                // read fresh from the intent on each click.
                presenter.submitComment(intent.getStringExtra("book_id"), intent.getStringExtra("book_name"), intent.getIntExtra("type", 1),
                        contentView.getText().toString(), Math.round(ratingBar.getRating() * 2), intent.getStringExtra("comment_id"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the activity is destroyed before initData runs.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Tells an open detail page of the book that its comments changed.
     */
    @Override
    public void notifyBookDetailRefresh(ArrayList<BookCommentInfo> bookCommentInfos, String stringBooksId) {
        Bundle bundle = new Bundle();
        // The list goes into the bundle under "comments". The book id is sent as the event's type,
        // which is what BookDetailActivity matches against its own bookId.
        bundle.putSerializable("comments", bookCommentInfos);
        EventBusUtils.sendMessage(BookDetailActivity.EVENT_COMMENTS_CHANGED, stringBooksId, bundle);
    }

    @Override
    public String getTagName() {
        return "BookCommentSendActivity";
    }
}
