package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.search.RecommendBook;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.NetworkUtils;
import app.rx.DisposableContainer;
import app.view.RecommendView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public  class RecommendPresenter {

    public RecommendView view;

    public String moduleId; // 推荐ID
    /**
     * pageIndex is 1-based. loadMore increments it before the request, and a failed load-more
     * decrements it so the next attempt asks for the same page.
     */
    public Integer pageIndex = 1;
    public Integer pageSize = 20;
    public String moreName;
    public DisposableContainer disposables = new DisposableContainer();

    public RecommendPresenter(RecommendView recommendView) {
        this.view = recommendView;
    }

    public void dispose() {
        disposables.disposeAll();
    }

    public void loadRecommendBooks(final boolean showProgress, final boolean isLoadMore) {

        // Offline: a first load shows the load-fail view, while a load-more only shows a message.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            if (!isLoadMore) {
                view.setLoadFail();
            } else {
                view.showMessage(R.string.net_work_notuse);
                pageIndex -= 1;
            }
            return;
        }
        Observable<RecommendBook> observable = Observable.create(new ObservableOnSubscribe<RecommendBook>() {
            @Override
            public void subscribe(ObservableEmitter<RecommendBook> emitter) throws Exception {
                try {
                    // Page values are read when subscribe runs and are sent as strings, for
                    // example "2" and "20".
                    emitter.onNext(ApiRepository.getInstance(view.getContext()).getRecommendBook(moduleId, "" + pageIndex, "" + pageSize));
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<RecommendBook> observer = new DisposableObserver<RecommendBook>() {
            @Override
            public void onNext(RecommendBook recommendBook) {
                view.dismissProgress();
                if (recommendBook == null || !recommendBook.isSuccess()) {
                    // The load-fail view appears only for loads that show progress. loadMore
                    // passes false, so its failures only roll back the page.
                    if (showProgress) {
                        view.setLoadFail();
                    }
                    if (isLoadMore) {
                        pageIndex -= 1;
                    }
                } else {
                    view.setChaseRecommendMoreInfo(recommendBook, isLoadMore);
                }
                // Pull-to-refresh is finished here for any response, and also in onError.
                view.setPullRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.setPullRefreshComplete();
                if (showProgress) {
                    view.setLoadFail();
                }
                if (isLoadMore) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onStart() {
                if (showProgress) {
                    view.showLoadProgresss();
                }
            }

            @Override
            public void onComplete() {
                view.dismissProgress();
            }
        };
        observable.subscribeWith(observer);
        disposables.add("getChaseRecommendBooksInfo", (Disposable) observer);
    }

    public void refresh(boolean showLoadingView) {
        // Refresh restarts at page 1 and replaces the list, because isLoadMore is false.
        pageIndex = 1;
        loadRecommendBooks(showLoadingView, false);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        pageIndex++;
        loadRecommendBooks(false, true);
    }

    public void initIntent() {
        Activity activity = view.getHostActivity();
        Intent intent = activity.getIntent();
        if (intent != null) {
            moduleId = intent.getStringExtra("search_recommend_moduleid"); // 获取推荐ID
            moreName = intent.getStringExtra("search_recommend_more_name"); // 这里存储着更多书籍名

            // Without a module id there is nothing to load, so the screen finishes.
            if (TextUtils.isEmpty(moduleId)) {
                view.myFinish();
                return;
            }

            if (!TextUtils.isEmpty(moreName)) {
                view.setMyTitle(moreName); // 如果存在则以show上
            }

        }
    }

    public void openBookDetail() {

        HashMap<String, String> params = new HashMap<>();
        params.put("bid", moduleId);

        StatisticsManager.getInstance().logEvent(view.getHostActivity(), params, null);
    }


}
