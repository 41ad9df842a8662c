package app.presenter;

import app.api.ApiRepository;
import app.analytics2.StatisticsManager;
import app.view.TempletView;
import com.tormedex.bean.Store.TempletsInfo;
import o9.n_2;
import o9.o_2;
import o9.p_2;
import o9.r_2;

import java.util.HashMap;

/**
 * Loads templet sections for a key and page, and logs the outcome under event 258_dtxfjg.
 */
public class TempletPresenter {

    public TempletView view;

    public TempletPresenter(TempletView view) {
        this.view = view;
    }

    public void loadTemplets(final String key, final int pageIndex, final String extra) {

        n_2.b(new p_2<TempletsInfo>() {

            @Override
            public void subscribe(o_2<TempletsInfo> e) {
                // Repository exceptions go to onError, which logs is_success 2.
                try {
                    e.onNext(
                            ApiRepository.getInstance(view.getActivity())
                                    .getTempletsInfo(view.getActivity(), key, pageIndex, extra)
                    );
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).j(ma.a.b())
                .g(q9.a.a())
                .subscribe(new r_2<TempletsInfo>() {

                    @Override
                    public void onSubscribe(r9.b d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoadding();
                        view.showNoNetView();

                        // is_success 2 with has_data 2 marks a request that threw.
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("is_success", "2");
                        maps.put("has_data", "2");
                        StatisticsManager.getInstance().logEvent("258_dtxfjg", maps, "");
                    }

                    @Override
                    public void onNext(TempletsInfo b) {
                        // A null reply, an unsuccessful one, or one without templets is logged as
                        // is_success 1 with has_data 2. Data shown gives 1 and 1.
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
