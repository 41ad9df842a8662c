package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.event.EventBusUtils;

import app.api.ApiRepository;
import app.rx.DisposableContainer;
import app.shelf.BookConverter;
import app.task.TaskExecutor;
import app.view.EquityAwardView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public  class EquityAwardPresenter {

    public EquityAwardView view;
    public DisposableContainer disposables = new DisposableContainer();

    public EquityAwardPresenter(EquityAwardView view) {
        this.view = view;
    }

    public  void loadFromIntent(Intent intent) {
        if (intent != null) {
            String orderId = intent.getStringExtra("orderId");
            // orderId is null when the extra is missing and is passed on unchanged.
            loadEquityAward(orderId);
        }
    }

    public final void loadEquityAward(final String orderId) {
        Observable<PaySuccessEquityAwardInfo> observable = Observable.create(new ObservableOnSubscribe<PaySuccessEquityAwardInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PaySuccessEquityAwardInfo> e) {
                PaySuccessEquityAwardInfo info = null;
                try {
                    info = ApiRepository.getInstance(view.getContext()).getPaySuccessEquityAward(orderId);
                } catch (Exception ex) {
                    // Exceptions are only logged. info stays null, and onNext ignores null, so a
                    // failed request shows nothing.
                    ALog.printStackTrace(ex);
                }

                e.onNext(info);
                e.onComplete();
            }
        });
        observable = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<PaySuccessEquityAwardInfo> observer = new DisposableObserver<PaySuccessEquityAwardInfo>() {
            @Override
            public void onNext(PaySuccessEquityAwardInfo paySuccessEquityAwardInfo) {
                if (paySuccessEquityAwardInfo == null || !paySuccessEquityAwardInfo.isSuccess()) {
                    return;
                }

                // The view is updated first. Awards are granted on a background task, and the
                // refresh event goes out after 1500 ms whether or not the list had entries.
                view.upDataInfo(paySuccessEquityAwardInfo);
                if (paySuccessEquityAwardInfo.list != null && paySuccessEquityAwardInfo.list.size() > 0) {
                    grantAwards(paySuccessEquityAwardInfo.list);
                }

                sendRechargeRefresh();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeWith(observer);
        disposables.add("loadDataByNet", (Disposable) observer);
    }

    /**
     * Runs on the TaskExecutor thread started by grantAwards. Saving uses fixed "user_rights"
     * source values.
     */
    public final void saveBookPack(String jsonStr, boolean isForceFreeBook) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        PackBook packBook = new PackBook().parseJSON(jsonStr);
        // A null books list skips the loop, but each entry's book must be non-null.
        if (isForceFreeBook && packBook.books != null) {
            for (PackBook.PackBookInfo bookInfo : packBook.books) {
                bookInfo.book.marketStatus = 14;
            }
        }

        BookConverter.savePackBook(packBook, "user_rights", "user_rights",
                "用户权益赠送", "0",
                "user_rights", "用户权益赠送", "0");
    }

    public final void grantAwards(final List<EquityAwardItemInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (EquityAwardItemInfo entry : list) {
                    if (entry != null && !TextUtils.isEmpty(entry.bookList)) {
                        //7=免费书籍
                        saveBookPack(entry.bookList, 7 == entry.type);
                    }
                }
            }
        });
    }

    public final void sendRechargeRefresh() {
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends event 81111125 to RechargeListActivity 1500 ms after the award info
                // arrives.
                EventBusUtils.sendMessage(81111125, "RechargeListActivity", null);
            }
        }, 1500L);
    }
}
