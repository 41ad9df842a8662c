/*
 * Shows a book's comments in a RecyclerView, capped at three rows, each drawn by a CommentItemView
 * limited to eight content lines. updateData replaces the backing list and records the book id and
 * name, which every row's click handler later reads; it sends no change notification itself, so
 * the caller refreshes the list afterwards. Tapping a row opens the comment detail screen with the
 * comment and book name, then logs the tap to the app's statistics and to Sensors Data.
 */
package comment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.activity.comment.BookCommentItemDetailActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.comment.CommentItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navigation.ActivityNavigator;
import app.analytics2.StatisticsManager;

/**
 * 书籍详情页评论 列表适配器
 *
 */
public class BookCommentAdapter extends RecyclerView.Adapter<BookCommentAdapter.CommentViewHolder> {

    public Context context;

    public String bookId;
    public String bookName;
    /**
     * Created empty in the constructor and refilled in place by updateData, so it is never
     * replaced by the caller's list object.
     */
    public List<BookCommentInfo> comments;

    public BookCommentAdapter(Context context) {
        this.context = context;
        this.comments = new ArrayList<>();
    }

    public void updateData(List<BookCommentInfo> comments, String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
        // Clearing and refilling keeps the same list object; a null argument leaves the adapter
        // empty.
        if (this.comments != null && this.comments.size() > 0) {
            this.comments.clear();
        }
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CommentItemView commentItemView = new CommentItemView(context);
        commentItemView.setFrom("BookDetailActivity");
        commentItemView.setContentMaxLines(8);
        return new CommentViewHolder(commentItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder commentViewHolder, int i) {
        // A position past the current list returns without binding, leaving the recycled row
        // showing whatever it was last bound to.
        if (comments == null || i >= comments.size()) {
            return;
        }
        final BookCommentInfo bookCommentInfo = comments.get(i);
        if (bookCommentInfo != null) {
            commentViewHolder.commentView.bindData(bookCommentInfo);
            // The comment id is stored as the view's tag; the click listener is rebuilt on every
            // bind so it captures this row's comment.
            commentViewHolder.commentView.setTag(bookCommentInfo.getComment_id());
            commentViewHolder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent(context, BookCommentItemDetailActivity.class);
                    intent.putExtra("tag_comment_bean", bookCommentInfo);
                    intent.putExtra("tag_book_name", bookName);
                    context.startActivity(intent);
                    ActivityNavigator.showActivity(context);
                    HashMap<String, String> paramsInner = new HashMap<>();
                    // bookId and bookName are read at click time, so they reflect the latest
                    // updateData call rather than the values at bind time.
                    paramsInner.put("bid", bookId);
                    paramsInner.put("book_name", bookName);
                    StatisticsManager.getInstance().logEvent("sjxq", "plxq",
                            "", paramsInner, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (comments != null && comments.size() > 0) {
            // Example: five comments give three rows, two give two, an empty or null list gives
            // zero.
            return Math.min(3, comments.size());
        }
        return 0;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentItemView commentView;

        public CommentViewHolder(CommentItemView itemView) {
            super(itemView);
            this.commentView = itemView;
        }
    }
}
