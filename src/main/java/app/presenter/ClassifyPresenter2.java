/*
 * Loads the classify data on an io thread and hands it to the ClassifyListView on the main thread.
 * The data comes from parsing a JSON string passed in, or from ApiRepository when that string is
 * empty. A result with status "0" is kept in classifyBean, shown or reported as empty, and then
 * written to the HTTP cache by a background task. Any other result shows an error. The running
 * request is held in requestManager so it can be disposed along with the presenter.
 */
package app.presenter;

import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.database.bean.HttpCacheInfo;

import java.util.List;

import org.json.JSONObject;

import app.api.ApiRepository;
import app.common.BookDataStore;
import app.task.TaskExecutor;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import app.rx.DisposableContainer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.ui.ToastHelper;
import app.view.ClassifyListView;

public class ClassifyPresenter2 {

    public ClassifyListView view;
    public ClassifyBean classifyBean;
    /**
     * Holds the subscriptions started here; loadClassify registers its observer under the key
     * "getClassifyInfo".
     */
    public DisposableContainer requestManager = new DisposableContainer();

    public ClassifyPresenter2(ClassifyListView view) {
        this.view = view;
    }

    public void loadClassify(final String json) {
        final Observable<ClassifyBean> observable = Observable.create(new ObservableOnSubscribe<ClassifyBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassifyBean> e) {
                try {
                    ClassifyBean classifyBean;
                    // A non-empty json is parsed locally with no network call; null or "" falls
                    // through to the server fetch.
                    if (!TextUtils.isEmpty(json)) {
                        classifyBean = new ClassifyBean().parseJSON(new JSONObject(json));
                    } else {
                        classifyBean = ApiRepository.getInstance(view.getContext()).getClassify();
                    }
                    e.onNext(classifyBean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        final DisposableObserver<ClassifyBean> observer = new DisposableObserver<ClassifyBean>() {

            // Runs after every onNext, so the dialog is dismissed for both accepted and rejected
            // responses.
            @Override
            public void onComplete() {
                view.dissMissDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                view.dissMissDialog();
                view.onError();
                view.showMessage(R.string.net_work_notcool);
                ALog.logThrowable(throwable);
            }

            @Override
            public void onNext(ClassifyBean classifyBean) {
                // Only a non-null bean whose publicBean status is exactly "0" is accepted; a null
                // bean, a missing publicBean or any other status takes the error branch.
                if (classifyBean != null && classifyBean.publicBean != null
                        && TextUtils.equals(classifyBean.publicBean.getStatus(), "0")) {
                    ClassifyPresenter2.this.classifyBean = classifyBean;
                    List<?> classifyBeanInfos = classifyBean.getCategory_list();
                    if (classifyBeanInfos != null && classifyBeanInfos.size() > 0) {

                        view.showClassify(classifyBean);
                        view.showView();
                    } else {
                        view.showEmpty();
                    }
                    // Cached even when the category list is empty, and also when the data came
                    // from the json argument rather than the network.
                    saveToCache(classifyBean);
                } else {
                    view.onError();
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when subscribe is called, before any result arrives, so the loading
                // indicator is hidden right away.
                view.hideLoading();
            }
        };
        observable.subscribe(observer);
        requestManager.add("getClassifyInfo", observer);
    }

    public final void saveToCache(final ClassifyBean classifyBean) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the write when the bean has no JSON object or it serialises to an empty
                // string; gmt_create records the save time in milliseconds as a string.
                if (classifyBean.jsonObj != null && !TextUtils.isEmpty(classifyBean.jsonObj.toString())) {
                    HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
                    httpCacheInfo.url = "264";
                    httpCacheInfo.gmt_create = System.currentTimeMillis() + "";
                    httpCacheInfo.response = classifyBean.jsonObj.toString();
                    BookDataStore.saveHttpCache(view.getContext(), httpCacheInfo);
                }

            }
        });
    }
}
