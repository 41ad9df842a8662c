/*
 * Loads a paged comment list into a CommentDetailView and fills the user header from AppPrefs.
 * loadComments treats mode 20 as "load more" and any other mode as a reload from page 1. It
 * fetches 20 comments per page on an io thread and reports on the main thread. The shared page
 * counter is stepped back after a failed "load more", so the next request asks for the same page
 * again. loadAvatar, showNickname and showAccountName read only stored preferences and hide or
 * default a widget when nothing is stored.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.comment.BookCommentInfo;

import java.io.File;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.ImageLoader;
import app.ui.ToastHelper;
import app.view.CommentDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class UserCommentPresenter {
    public CommentDetailView view;

    /**
     * The last requested page, starting at 1. It is raised on the io thread and may be lowered
     * again on the main thread.
     */
    public int page = 1;

    public UserCommentPresenter(CommentDetailView view) {
        this.view = view;
    }


    public void loadComments(final int mode) {
        Observable.create(new ObservableOnSubscribe<BookCommentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentInfo> e) {
                try {
                    // For example, with page 3, mode 20 asks for page 4; any other mode asks for
                    // page 1.
                    if (mode == 20) {
                        page = page + 1;
                    } else {
                        page = 1;
                    }
                    e.onNext(ApiRepository.getInstance(view.getContext()).getCommentList(page, 20));
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BookCommentInfo>() {
                    @Override
                    public void onNext(BookCommentInfo info) {
                        // A response counts only when publicBean exists and its status is "0".
                        if (info != null && info.publicBean != null && TextUtils.equals(info.publicBean.getStatus(), "0")) {
                            if (mode == 20) {
                                // An empty "load more" result calls noMore and keeps page at that
                                // empty page number.
                                if (info.getBookCommentInfo() == null || info.getBookCommentInfo().size() == 0) {
                                    view.noMore();
                                } else {
                                    view.fillData(info, mode);
                                }
                            } else {
                                if (info.getBookCommentInfo() == null || info.getBookCommentInfo().size() == 0) {
                                    view.showEmpty();
                                } else {
                                    view.fillData(info, mode);
                                    view.showView();
                                }
                            }
                        } else {
                            // On a bad status during "load more", page steps back, for example 4
                            // to 3, so a retry asks for the same page.
                            if (mode == 20) {
                                page = page - 1;
                            }
                            view.showEmpty();
                            ToastHelper.showShortResource(R.string.comment_error);
                        }
                        // stopLoad runs on every onNext path, whatever the outcome.
                        view.stopLoad();
                    }

                    @Override
                    public void onError(Throwable e1) {
                        // Network errors also roll back page in mode 20 before the error message
                        // is shown.
                        if (mode == 20) {
                            page = page - 1;
                        }
                        view.dissMissDialog();
                        view.onError();
                        view.showMessage(R.string.net_work_notcool);
                        view.stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        // A completed stream also dismisses the dialog and stops the loading
                        // indicator.
                        view.dissMissDialog();
                        view.stopLoad();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }


    public void loadAvatar(ImageView head) {
        AppPrefs prefs = AppPrefs.initWithContext(view.getContext());
        String path = prefs.getAccountPictureForUser();
        // The local avatar file is used only when no stored picture exists and that file is
        // present.
        if (TextUtils.isEmpty(path) && new File(AppContext.avatarPath).exists()) {
            path = AppContext.avatarPath;
        }

        if (!TextUtils.isEmpty(path)) {

            ImageLoader.getInstance().loadImage(view.getActivity(), head, path, R.drawable.ic_default_head_picture);
        } else {
            // With no path, the default picture is set only when a user id is stored; otherwise
            // the ImageView keeps whatever it showed.
            if (!TextUtils.isEmpty(prefs.getUserId())) {
                //等待更新头像
                head.setImageResource(R.drawable.ic_default_head_picture);
            }
        }
    }

    public void showNickname(TextView nickView) {
        String levelNoUser = AppPrefs.initWithContext(view.getContext()).getLevelNoForUser();
        // Shows the stored level number; with none stored the view is hidden and never made
        // visible again here.
        if (!TextUtils.isEmpty(levelNoUser)) {
            nickView.setText(levelNoUser);
        } else {
            nickView.setVisibility(View.GONE);
        }
    }

    public void showAccountName(TextView nameView) {
        AppPrefs pref = AppPrefs.initWithContext(view.getContext());
        String mynicNameUser = pref.getNicknameForUser();
        String userId = pref.getUserId();
        // Prefers the nickname, then the user id, and hides the view only when both are empty.
        if (!TextUtils.isEmpty(mynicNameUser)) {
            nameView.setText(mynicNameUser);
        } else if (!TextUtils.isEmpty(userId)) {
            nameView.setText(userId);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }
}
