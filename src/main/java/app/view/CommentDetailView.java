/*
 * Comment detail callbacks: load, empty, error and no-more states, comment data tagged with a
 * request type, and the activity.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.comment.BookCommentInfo;

import presenter.BaseView;

public interface CommentDetailView extends BaseView{


    void stopLoad();

    void showEmpty();

    void fillData(BookCommentInfo bookCommentInfo, int REQUEST_TYPE_REFRESH);

    void showView();

    void onError();

    void noMore();

    Activity getActivity();
}
