/*
 * Controls sending a book comment in two stages. The static checkAndSendComment decides whether
 * the user may comment: first from local preferences, then from a server status lookup. It either
 * opens the comment send page, routes to login through startLoginActivity, or shows a toast. On
 * the send page, an instance bound to a BookCommentView posts the comment with submitComment,
 * drives the progress dialog, and closes the page on success. Both network calls run on the io
 * scheduler and report back on the main thread. The Disposable kept from submitComment lets
 * destroy cancel a send that is still running.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.bean.comment.BookCommentSendResultInfo;
import com.tormedex.bean.comment.BookCommentUserStatusInfo;

import app.api.ApiRepository;
import navigation.ActivityNavigator;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.ui.ToastHelper;
import app.view.BookCommentView;

public class CommentSendPresenter {

    public BookCommentView view;
    private Disposable sendDisposable;
    /**
     * Static, so one debounce window is shared by every caller of checkAndSendComment in the
     * process.
     */
    public static long lastClickTime;

    public CommentSendPresenter(BookCommentView view) {
        this.view = view;
    }

    /**
     * 跳转登录页
     */
    public static void launchLogin(Context context, String bookId, String bookName, int commentType) {
        startLoginActivity(context, bookId, bookName, commentType);
    }

    /**
     * 检测发送评论的条件，满足时打开评论发送页
     */
    public static void checkAndSendComment(final Context context, @NonNull final String bookId, final String bookName, final int commentType) {
        // Debounces taps within 2000 ms. After a click at t=10000, a click at t=11500 gives 1500
        // and is dropped, while one at t=12100 gives 2100 and goes through.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }

        // The timestamp is set before the login check, so the login branch is debounced as well as
        // the network branch.
        lastClickTime = System.currentTimeMillis();

        final boolean needLogin = AppPrefs.getInstance(context).needLoginForComment();
        final boolean bindLoggedIn = AppPrefs.getInstance(context).isBindAccountLoggedIn();
        // Going to login straight away skips the server lookup when the preferences already show
        // that login is required and the bound account is not logged in.
        if (needLogin && !bindLoggedIn) {
            startLoginActivity(context, bookId, bookName, commentType);
        } else {
            Observable.create(new ObservableOnSubscribe<BookCommentUserStatusInfo>() {
                @Override
                public void subscribe(ObservableEmitter<BookCommentUserStatusInfo> emitter) {
                    try {
                        // Blocking call; it is safe here only because subscribeOn moves it to the
                        // io scheduler.
                        BookCommentUserStatusInfo bookCommentUserStatusInfo = ApiRepository.getInstance(context).getCommentUserStatus(bookId);
                        emitter.onNext(bookCommentUserStatusInfo);
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<BookCommentUserStatusInfo>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(BookCommentUserStatusInfo bookCommentUserStatusInfo) {
                            // A status of "0" in publicBean means the lookup succeeded. A null
                            // reply, a missing publicBean or any other status shows the generic
                            // error toast.
                            if (bookCommentUserStatusInfo != null && bookCommentUserStatusInfo.publicBean != null && TextUtils.equals(bookCommentUserStatusInfo.publicBean.getStatus(), "0")) {
                                if (bookCommentUserStatusInfo.getUser_status() == 1) {
                                    //可评论
                                    BookCommentSendActivity.launch(context, bookId, bookCommentUserStatusInfo.getComment_content(), bookCommentUserStatusInfo.getComment_score(), bookName, null, commentType);
                                } else if (bookCommentUserStatusInfo.getUser_status() == 2) {
                                    //未登录
                                    AppPrefs.getInstance(context).putString("dz.comment.need.login", "1");
                                    // The "dz.comment.need.login" flag is stored before going to
                                    // login, so needLoginForComment can send later attempts
                                    // straight to login.
                                    CommentSendPresenter.launchLogin(context, bookId, bookName, commentType);
                                } else {
                                    // Any user_status other than 1 or 2 shows the server's own tip
                                    // text.
                                    ToastHelper.showShortToast(bookCommentUserStatusInfo.getTips());
                                }
                            } else {
                                ToastHelper.showShortResource(R.string.comment_send_comment_error);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The dialog is closed only when the context is an ActivityNavigator.
                            // Both onComplete and onError do this, so it closes whichever way the
                            // lookup ends.
                            if (context instanceof ActivityNavigator) {
                                ((ActivityNavigator) context).dissMissDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastHelper.showShortResource(R.string.net_work_notcool);
                            if (context instanceof ActivityNavigator) {
                                ((ActivityNavigator) context).dissMissDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Shows a need-login toast, then opens LoginActivity with the book id, name and comment type
     * as extras so the comment can resume after login.
     */
    public static void startLoginActivity(Context context, @NonNull String bookId, String bookName, int commentType) {
        ToastHelper.showShortResource(R.string.comment_need_login);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_comment_type", commentType);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
        // Registers pending action 9 with LoginWayUtils after the login screen starts.
        LoginWayUtils.getInstance().setPendingAction(9);
    }

    /**
     * Any exception while looking up the input service is swallowed, so callers never see a
     * failure from this method.
     */
    public void hideKeyboard(View v) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only if an input method is active, using the given view's
            // window token.
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                ((InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    public void submitComment(final String bookId, final String bookName, final int commentType, final String addContent, final int grade, final String chapterId) {
        // The Disposable is kept so destroy can cancel this send if the page goes away first.
        sendDisposable = Observable.create(new ObservableOnSubscribe<BookCommentSendResultInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentSendResultInfo> emitter) {
                try {
                    BookCommentSendResultInfo bookCommentSendResultInfo = ApiRepository.getInstance(view.getContext()).sendBookComment(bookId, bookName, commentType, addContent, grade, chapterId);
                    emitter.onNext(bookCommentSendResultInfo);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookCommentSendResultInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the subscribing thread before the request starts, so the
                        // dialog appears before the network call.
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onNext(BookCommentSendResultInfo bookCommentSendResultInfo) {
                        // As with the status lookup, publicBean status "0" means the request
                        // itself succeeded. send_status then says whether the comment was
                        // accepted, and the server tip is shown when it was not.
                        if (bookCommentSendResultInfo != null && bookCommentSendResultInfo.publicBean != null && TextUtils.equals(bookCommentSendResultInfo.publicBean.getStatus(), "0")) {
                            if (bookCommentSendResultInfo.getSend_status() == 1) {
                                //发送成功
                                ToastHelper.showShortToast("提交成功");
                                view.notifyBookDetailRefresh(bookCommentSendResultInfo.getBookCommentList(), bookId);
                                // The detail page is refreshed with the returned comment list
                                // before this page finishes. onComplete still follows and closes
                                // the dialog.
                                view.getActivity().finish();
                            } else {
                                ToastHelper.showShortToast(bookCommentSendResultInfo.getTips());
                            }
                        } else {
                            ToastHelper.showShortResource(R.string.comment_commit_error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network or parsing failure the dialog is closed and the page stays
                        // open, so the user can retry.
                        view.dissMissDialog();
                        view.showMessage(R.string.net_work_notcool);
                    }
                });
    }

    /** Cancels a send still running; the comment page calls it when it is destroyed. */
    public void destroy() {
        // The field is null if submitComment was never called.
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }
    }
}
