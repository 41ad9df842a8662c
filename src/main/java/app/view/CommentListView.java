/*
 * Same callbacks as CommentDetailView without getActivity: load states plus fillData tagged with a
 * request type.
 */
package app.view;

import com.tormedex.bean.comment.BookCommentInfo;

import presenter.BaseView;

public interface CommentListView  extends BaseView{

    void stopLoad();

    void showEmpty();

    void fillData(BookCommentInfo bookCommentInfo, int REQUEST_TYPE_REFRESH);

    void showView();

    void onError();

    void noMore();
}
