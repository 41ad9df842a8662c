/*
 * Loads the main category data for a list view and keeps the last successful result in
 * mainTypeBean. The data comes from a JSON string when one is given and from ApiRepository
 * otherwise. The work runs on the io scheduler. The main-thread observer checks the status, shows
 * the categories or the empty view, caches the response on a background task and posts the bottom
 * recharge cell as an event. Errors and non-success statuses put the view into its error state
 * with a network message.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;

import app.api.ApiRepository;
import app.task.TaskExecutor;
import app.common.BookDataStore;
import app.ui.ToastHelper;
import app.view.MainTypeListView;

import java.util.ArrayList;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class MainTypePresenter2 {
    public MainTypeListView view;
    /**
     * Last bean with status "0". It is replaced only on success, so a failed reload keeps the
     * previous data.
     */
    public MainTypeBean mainTypeBean;

    public MainTypePresenter2(MainTypeListView view) {
        this.view = view;
    }

    public void loadFromJson(final String json) {
        // Empty json is ignored here rather than falling through to a network fetch in
        // loadMainType.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        loadMainType(json);
    }

    public void loadMainType(final String json) {
        Observable.create(new ObservableOnSubscribe<MainTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeBean> emitter) {
                try {
                    MainTypeBean mainTypeBean;
                    // Non-empty json is parsed in place; otherwise the server is asked.
                    if (!TextUtils.isEmpty(json)) {
                        mainTypeBean = new MainTypeBean().parseJSON(new JSONObject(json));
                    } else {
                        mainTypeBean = ApiRepository.getInstance(view.getContext()).getMainType();
                    }
                    emitter.onNext(mainTypeBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    // Any parse or fetch failure is forwarded to the observer's onError.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<MainTypeBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Called on subscription, ahead of the load.
                view.hideLoading();
            }

            @Override
            public void onNext(MainTypeBean bean) {
                // Success requires a non-null bean, a public section and status "0".
                if (bean != null && bean.publicBean != null && TextUtils.equals(bean.publicBean.getStatus(), "0")) {

                    // Stored before the view is updated, so showMainType receives this same bean.
                    mainTypeBean = bean;

                    ArrayList<MainTypeBean.CategoryIndexBean> categorys = bean.getCategoryNameList();
                    // A null or empty category list shows the empty view, but the bean is still
                    // stored and cached, and its recharge cell is still posted.
                    if (categorys == null || categorys.size() <= 0) {
                        view.showEmpty();
                    } else {
                        view.showMainType(mainTypeBean);
                        view.showView();
                    }
                    saveMainTypeCache(bean);
                    postRechargeEvent(bean.getBottomCellRechargeBean());
                } else {

                    view.onError();
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Because onComplete is skipped after an error, the dialog is closed here too.
                view.dissMissDialog();
                view.onError();
                view.showMessage(R.string.net_work_notcool);
                ALog.printStackTrace(e);
            }

            @Override
            public void onComplete() {
                // Also reached when onNext rejected the status, since the stream still completed.
                view.dissMissDialog();
            }
        });
    }


    public final void saveMainTypeCache(final MainTypeBean mainTypeBean) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Writes the raw response text with a fixed url key and a millisecond timestamp.
                // Nothing is written when the raw JSON is missing or empty.
                if (mainTypeBean.jsonObj != null && !TextUtils.isEmpty(mainTypeBean.jsonObj.toString())) {
                    HttpCacheInfo info = new HttpCacheInfo();
                    info.url = "264";
                    info.gmt_create = System.currentTimeMillis() + "";
                    info.response = mainTypeBean.jsonObj.toString();
                    BookDataStore.saveHttpCache(view.getContext(), info);
                }
            }
        });
    }

    public final void postRechargeEvent(CellRechargeBean cellRechargeBean) {
        // Returns without an event when the bean has no recharge cell.
        if (cellRechargeBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Packs the cell as a Serializable under the key "cellRechargeBean".
        bundle.putSerializable("cellRechargeBean", cellRechargeBean);
        EventBusUtils.sendMessage(81111129, "", bundle);
    }
}
