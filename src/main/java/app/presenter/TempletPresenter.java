/*
 * Requests bookstore home template sections for a key, page index and extra value, and hands them
 * to a TempletView. The repository call runs on the io scheduler, using the view's Activity both
 * to get the repository and as a request argument, and results arrive on the main thread. Each
 * outcome also logs the same statistics event with is_success and has_data flags. The values are
 * "2"/"2" for a thrown request, "1"/"2" for a null, unsuccessful or template-free reply, and
 * "1"/"1" when sections are shown.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.api.ApiRepository;
import app.analytics2.StatisticsManager;
import app.view.TempletView;
import com.tormedex.bean.Store.TempletsInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.HashMap;

public class TempletPresenter {

    public TempletView view;

    public TempletPresenter(TempletView view) {
        this.view = view;
    }

    public void loadTemplets(final String key, final int pageIndex, final String extra) {

        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {

            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> e) {
                try {
                    e.onNext(
                            ApiRepository.getInstance(view.getActivity())
                                    .getBookCityHomeTemplets(view.getActivity(), key, pageIndex, extra)
                    );
                } catch (Exception ex) {
                    // An exception from the repository is passed on without logging, and the
                    // observer shows the no-network view for it.
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TempletsInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoadding();
                        view.showNoNetView();

                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("is_success", "2");
                        maps.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("258_dtxfjg", maps, "");
                    }

                    @Override
                    public void onNext(TempletsInfo b) {
                        // isContainTemplet is checked only after isSuccess; a reply that fails
                        // either test is treated as empty rather than as a network error.
                        if (b == null || !b.isSuccess() || !b.isContainTemplet()) {
                            view.hideLoadding();
                            view.showEmptyView();

                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("is_success", "1");
                            maps.put("has_data", "2");
                            StatisticsManager.getInstance().logEvent("258_dtxfjg", maps, "");
                        } else {
                            view.setTempletDatas(b.getSection());

                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_success", "1");
                            map.put("has_data", "1");
                            StatisticsManager.getInstance().logEvent("258_dtxfjg", map, "");
                        }
                    }
                });
    }
}
