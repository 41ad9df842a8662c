package app.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tormedex.bean.order.PreloadLoadChapterBeanInfo;
import com.tormedex.pay.LoadBookListener;

import org.json.JSONArray;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Takes a book through the order of its chapters (237, the chapter purchase), as the store's
 * limited-free claim does: the order ids go as the chapter list, with the auto-pay flag and the
 * source of the request. The listener hears the outcome on the main thread.
 */
public class BookPurchaseApi {

    private static volatile BookPurchaseApi instance;

    public static BookPurchaseApi getInstance() {
        if (instance == null) {
            synchronized (BookPurchaseApi.class) {
                if (instance == null) {
                    instance = new BookPurchaseApi();
                }
            }
        }
        return instance;
    }

    /**
     * action is the order action (5 for a store claim), orders a JSON array of the ids to order,
     * from/extra describe the caller (the native store) and source is the order's source code.
     */
    public void purchase(final Activity activity, String action, final String bookId, final String autoPay, final String orders,
                         String from, String extra, final String source, final LoadBookListener listener) {
        Observable.create(new ObservableOnSubscribe<PreloadLoadChapterBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PreloadLoadChapterBeanInfo> emitter) {
                try {
                    ArrayList<String> ids = new ArrayList<>();
                    if (!TextUtils.isEmpty(orders)) {
                        JSONArray array = new JSONArray(orders);
                        for (int i = 0; i < array.length(); i++) {
                            ids.add(array.optString(i));
                        }
                    }
                    emitter.onNext(ApiRepository.getInstance(activity).getPreloadChapter(bookId, ids, autoPay, source));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PreloadLoadChapterBeanInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PreloadLoadChapterBeanInfo result) {
                if (listener == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFail(result != null && result.publicBean != null ? result.publicBean.getMsg() : "");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail("");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
