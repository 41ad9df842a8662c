/*
 * Fetches quit-reading recommendations for the last book read and shows them. The static
 * launchQuitRecommend requests a recommendation set on the io scheduler and, if the result is
 * valid, opens the recommendation activity unless an H5 page is showing. An instance bound to a
 * QuitRecommendView then fills that screen from the Intent extra and swaps in another recommended
 * book on request. Both paths share the static currentReadCount: launchQuitRecommend sets it from
 * its Bundle, and loadRecommendBook reuses it.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderQuitReCommandActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.utils.H5ActivityManager;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import app.view.QuitRecommendView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class QuitRecommendPresenter {

    private QuitRecommendView view;
    /**
     * This value is shared by all instances and both request paths. It is written on the io thread
     * in launchQuitRecommend and read by later requests, so it keeps its last value until
     * overwritten.
     */
    private static String currentReadCount;

    public QuitRecommendPresenter(QuitRecommendView view) {
        this.view = view;
    }

    /**
     * Does nothing without an activity or a network connection. It also does nothing when the book
     * found by AppState.lastReadBookId is a local book.
     */
    @SuppressLint("CheckResult")
    public static void launchQuitRecommend(final Activity activity, final Bundle args) {
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(AppState.getAppContext())) {
            return;
        }
        BookInfo info = BookDataStore.findBookByBookId(AppState.getAppContext(), AppState.lastReadBookId);
        // When no stored book is found for that id, the request still goes ahead.
        if (info != null && info.isLocalBook()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<QuitReCommandBean>() {
            @Override
            public void subscribe(ObservableEmitter<QuitReCommandBean> e) throws Exception {
                try {
                    if (args != null) {
                        // Without args, the previous currentReadCount is kept and sent again.
                        currentReadCount=args.getString("currentReadCount");
                    }
                    long startTime = System.currentTimeMillis();
                    QuitReCommandBean bean = ApiRepository.getInstance(AppState.getAppContext())
                            .getQuitRecommend(AppState.lastReadBookId, getCurrentReadCount());

                    ALog.i("requestReaderQuitReCommandData  -->use time = " + (System.currentTimeMillis() - startTime));
                    // Holds the result for 400 ms on the io thread after the request returns,
                    // before it is delivered.
                    Thread.sleep(400);
                    e.onNext(bean);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())//请求数据线程
                .observeOn(AndroidSchedulers.mainThread())//回调数据UI线程
                .subscribeWith(new DisposableObserver<QuitReCommandBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(QuitReCommandBean bean) {
                        // Null or invalid results, and every error, end silently with no message
                        // to the user.
                        if (bean != null && bean.isValid()) {
                            if (!H5ActivityManager.getInstance().isShowing()) {
                                ReaderQuitReCommandActivity.launch(bean, activity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void release() {
    }

    public void loadRecommendBook(final String bookId) {
        // The progress dialog is closed in onNext or onError; onComplete does nothing.
        view.showLoadProgress();
        Observable.create(new ObservableOnSubscribe<QuitReCommandBean.BookInfo>() {

            @Override
            public void subscribe(ObservableEmitter<QuitReCommandBean.BookInfo> e) {

                try {
                    QuitReCommandBean.BookInfo bookInfo = ApiRepository.getInstance(AppState.getAppContext())
                            .getQuitRecommendBook(AppState.lastReadBookId, getCurrentReadCount(),
                                    bookId);

                    e.onNext(bookInfo);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())//请求数据线程
                .observeOn(AndroidSchedulers.mainThread())//回调数据UI线程
                .subscribe(new DisposableObserver<QuitReCommandBean.BookInfo>() {


                    @Override
                    public void onNext(QuitReCommandBean.BookInfo info) {
                        view.dissMissDialog();
                        // A null result, or one with an empty bookId, is handled like a failure
                        // and shows the same no-more-books toast as onError.
                        if (info == null || TextUtils.isEmpty(info.bookId)) {
                            ToastHelper.showShortToast("无更多推荐书籍");
                        } else {
                            view.changeBookSuccess(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        ToastHelper.showShortToast("无更多推荐书籍");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void bindDataFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Reads the bean passed under the "bean" extra; a missing or invalid bean shows the error
        // view.
        QuitReCommandBean quitReCommandBean = (QuitReCommandBean) intent.getSerializableExtra("bean");
        if (quitReCommandBean != null && quitReCommandBean.isValid()) {
            view.bindData(quitReCommandBean);
        } else {
            view.showError();
        }
    }

    public static String getCurrentReadCount() {
        return currentReadCount;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static String setCurrentReadCount(String currentReadCount) {
        QuitRecommendPresenter.currentReadCount = currentReadCount;
        return currentReadCount;
    }
}
