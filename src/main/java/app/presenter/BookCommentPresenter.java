/*
 * Loads one page of a book's comments off the main thread and routes the outcome to a
 * CommentListView. requestComments first moves the shared page counter: the next page for type 20,
 * back to 1 for anything else. It then fetches 20 comments on the io scheduler and handles the
 * reply on the main thread. A status of "0" with a non-empty list fills the view; other replies
 * show the empty state or a toast. Because the counter lives in the presenter, overlapping calls
 * all read and move the same value.
 */
package app.presenter;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.comment.BookCommentInfo;

import app.api.ApiRepository;
import app.view.CommentListView;
import app.widget.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 书籍评论的presenter
 */
public class BookCommentPresenter {
    /**
     * Page last requested, starting at 1. A failed load-more rolls it back, so a retry asks for
     * the same page again: for example, page 3 becomes 4 for the call, then returns to 3 on
     * failure.
     */
    public int page = 1;
    public CommentListView view;

    public BookCommentPresenter(CommentListView view) {
        this.view = view;
    }

    /**
     * 请求评论列表
     *
     * @param bookId bookId
     * @param type   20 为加载更多，其余为刷新
     */
    public void requestComments(String bookId, int type) {
        Observable.create(new ObservableOnSubscribe<BookCommentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentInfo> emitter) {
                try {
                    // The counter changes before the fetch, so the request already carries the new
                    // page number.
                    if (type == 20) {
                        page++;
                    } else {
                        page = 1;
                    }
                    emitter.onNext(ApiRepository.getInstance(view.getContext()).getBookComments(bookId, page, 20));
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    // Only load-more undoes its step; a failed refresh leaves the page at 1.
                    if (type == 20) {
                        page--;
                    }
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<BookCommentInfo>() {
            @Override
            public void onNext(BookCommentInfo info) {
                if (info != null) {
                    PublicResBean publicBean = info.publicBean;
                    if (publicBean != null && TextUtils.equals(publicBean.getStatus(), "0")) {
                        // On load-more, an empty or missing list means there is no further page,
                        // so noMore is called instead of the empty state and already shown items
                        // stay.
                        if (type == 20) {
                            if (info.getBookCommentInfo() != null && info.getBookCommentInfo().size() != 0) {
                                view.fillData(info, type);
                            } else {
                                view.noMore();
                            }
                        } else if (info.getBookCommentInfo() != null && info.getBookCommentInfo().size() != 0) {
                            view.fillData(info, type);
                            view.showView();
                        } else {
                            view.showEmpty();
                        }
                    } else {
                        // A non-"0" status is handled like a null reply: the empty state plus an
                        // error toast.
                        view.showEmpty();
                        ToastUtils.showResToast(R.string.comment_error);
                    }
                } else {
                    view.showEmpty();
                    ToastUtils.showResToast(R.string.comment_error);
                }
                // stopLoad runs here and again in onComplete, so both a success and a completed
                // stream end the loading indicator; the dialog is dismissed only in onComplete or
                // onError.
                view.stopLoad();
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach this point from the failed fetch after the page rollback, and leave
                // the list as it was apart from the onError call and the network message.
                view.dissMissDialog();
                view.onError();
                view.showMessage(R.string.net_work_notcool);
                view.stopLoad();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
