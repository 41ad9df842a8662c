/*
 * Gives the presenter the host activity and a way to refresh book details with fetched comments
 * for a book id.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.comment.BookCommentInfo;

import java.util.ArrayList;

import presenter.BaseView;

public interface BookCommentView extends BaseView {

    Activity getActivity();

    void notifyBookDetailRefresh(ArrayList<BookCommentInfo> bookCommentInfos, String stringBooksId);
}
