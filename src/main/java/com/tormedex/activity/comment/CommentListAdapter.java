package com.tormedex.activity.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.comment.CommentItemView;

import java.util.List;

/**
 * The rows of a comment list page: one CommentItemView a comment, told which page it is on (from,
 * null for none).
 */
class CommentListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BookCommentInfo> comments;
    private final String from;

    CommentListAdapter(Context context, List<BookCommentInfo> comments, String from) {
        this.context = context;
        this.comments = comments;
        this.from = from;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemView item = convertView instanceof CommentItemView
                ? (CommentItemView) convertView : new CommentItemView(context);
        item.setFrom(from);
        item.bindData(comments.get(position));
        return item;
    }
}
