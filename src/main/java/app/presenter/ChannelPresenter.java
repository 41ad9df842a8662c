/*
 * Fetches a book's channel templates off the main thread, passes them to a ChannelView, and logs
 * analytics for each load outcome and for channel clicks. The blocking ApiRepository call runs on
 * the io scheduler and results come back on the main thread, so every view call below runs on the
 * UI thread.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;

import app.api.ApiRepository;
import app.view.ChannelView;
import app.analytics2.StatisticsManager;

import java.util.HashMap;

public class ChannelPresenter {

    public ChannelView view;

    public ChannelPresenter(ChannelView view){
        this.view = view;
    }

    public void loadChannelData(final String bookid,final String bookName , final int page) {

        Observable.create(new ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // The page number is sent as a string, so page 3 becomes "3".
                    TempletsInfo data = ApiRepository.getInstance(view.getActivity()).getTemplets(bookid, bookName, "" + page);
                    emitter.onNext(data);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TempletsInfo templetsInfo) {
                // A reply counts as data only when it is non-null, reports success and contains
                // channels; a successful reply without channels still gets the empty view.
                if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {

                    view.setChannelDatas(templetsInfo);

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The two flags encode the outcome: shown data logs 1/1, an empty or
                    // unsuccessful reply logs 1/2, and a thrown exception in onError logs 2/2.
                    params.put("is_success", "1");
                    params.put("has_data", "1");
                    StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");

                } else {

                    view.hideLoadding();
                    view.showEmptyView();

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("is_success", "1");
                    params.put("has_data", "2");
                    StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoadding();
                // Any exception from the request lands here and shows the no-network view rather
                // than the empty view.
                view.showNoNetView();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("is_success", "2");
                params.put("has_data", "2");
                StatisticsManager.getInstance().logEvent("259_dtxfjg", params, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void reportChannelClick(SubTempletInfo channelData) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The channel id goes into the params, and the title is passed as the click label.
        params.put("channelid", channelData.id);
        StatisticsManager.getInstance().logClick("nsc", "pd1", channelData.title, params, "");
    }
}
