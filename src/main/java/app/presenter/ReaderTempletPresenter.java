package app.presenter;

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

    /**
     * Loads the store home templates for a channel and drives the view. Every outcome sends event
     * "258_dtxfjg": is_success/has_data is 1/1 with data, 1/2 for an empty or failed response, and
     * 2/2 when the request throws.
     */
    public void loadTempletData(String channelId, int sectionCount, String channelType) {
        o9.n_2.b(new o9.p_2<TempletsInfo>() {
            @Override
            public void subscribe(o9.o_2<TempletsInfo> e) {
                try {
                    TempletsInfo templetsInfoNetGet = ApiRepository.getInstance(view.getActivity()).getBookCityHomeTemplets(view.getActivity(), channelId, sectionCount, channelType);
                    e.onNext(templetsInfoNetGet);
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        })
                .j(ma.a.b())
                .g(q9.a.a())
                .subscribe(new o9.r_2<TempletsInfo>() {
                    @Override
                    public void onSubscribe(r9.b d) {

                    }

                    @Override
                    public void onNext(TempletsInfo templetsInfo) {
                        // A null, unsuccessful or template-less response shows the empty view, not
                        // the no-network view.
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

                        view.hideLoadding();
                        view.showNoNetView();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("is_success", "2");
                        map.put("has_data", "2");
                        StatisticsManager.getInstance().trackEvent("258_dtxfjg", map, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
