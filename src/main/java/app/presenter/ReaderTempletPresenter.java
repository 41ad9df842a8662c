/*
 * Loads a channel's store template sections on the io scheduler and shows them through
 * StoreTempletView on the main thread. The request ends in one of three outcomes: sections set on
 * the view, the empty view, or the no-network view when an exception is thrown. Each outcome is
 * reported to StatisticsManager under one event name, with is_success and has_data flags.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.view.StoreTempletView;

public class ReaderTempletPresenter {

    private StoreTempletView view;

    public ReaderTempletPresenter(StoreTempletView templetView) {
        this.view = templetView;
    }

    public void loadTempletData(String channelId, int sectionCount, String channelType) {
        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    // A null result completes the stream instead of being emitted, and a non-null
                    // result is emitted without completing, so onComplete is reached only in the
                    // null case.
                    TempletsInfo templetsInfoNetGet = ApiRepository.getInstance(view.getActivity()).getBookCityHomeTemplets(view.getActivity(), channelId, sectionCount, channelType);
                    if (templetsInfoNetGet == null) {
                        e.onComplete();
                    } else {
                        e.onNext(templetsInfoNetGet);
                    }
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TempletsInfo templetsInfo) {
                        // Null, failed or template-free results show the empty view and report
                        // is_success "1" with has_data "2". Usable results set the sections and
                        // report has_data "1".
                        if (templetsInfo == null || !templetsInfo.isSuccess() || !templetsInfo.isContainTemplet()) {
                            view.hideLoadding();
                            view.showEmptyView();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "2");
                            StatisticsManager.getInstance().trackEvent("258_dtxfjg", map, "");
                        } else {
                            view.setTempletDatas(templetsInfo.getSection());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "1");
                            StatisticsManager.getInstance().trackEvent("258_dtxfjg", map, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A request exception shows the no-network view and reports is_success "2"
                        // with has_data "2".
                        view.hideLoadding();
                        view.showNoNetView();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        StatisticsManager.getInstance().trackEvent("258_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {
                        // Routes the null-result case through the empty branch of onNext.
                        onNext(null);
                    }
                });
    }
}
