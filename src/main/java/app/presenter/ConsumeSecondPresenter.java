/*
 * Loads one page of the second-level consumption list, filtered by the type and nextId taken from
 * the launching Intent, and drives the view from the result. readIntent must run before loadData,
 * because the request sends type and nextId as they stand. Each request runs on the io scheduler,
 * reports to an observer on the main thread and is registered in requestManager. page is shared
 * across requests: it is reset on refresh, advanced by loadNextPage and rolled back when a
 * load-more fails. openConsumeThird moves on to the next screen level.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.ConsumeThirdActivity;
import com.tormedex.bean.ConsumeSecondBeanInfo;

import app.api.ApiRepository;
import app.rx.DisposableContainer;
import app.view.SecondConsumeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
public class ConsumeSecondPresenter {
    /**
     * Keeps each request's observer under a key so that it can be disposed.
     */
    public final DisposableContainer requestManager = new DisposableContainer();

    public int page = 1;
    /**
     * Filled by readIntent, which never leaves nextId null and closes the screen when type is
     * empty.
     */
    public String type;
    public String nextId;

    public SecondConsumeView view;

    public ConsumeSecondPresenter(SecondConsumeView view) {
        this.view = view;
    }

    public void loadData(final boolean refresh) {
        // A refresh restarts from page 1.
        if (refresh) {
            page = 1;
        }

        Observable<ConsumeSecondBeanInfo> observable = Observable.create(new ObservableOnSubscribe<ConsumeSecondBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeSecondBeanInfo> emitter) throws Exception {
                ConsumeSecondBeanInfo consumeSecondBeanInfo = null;
                // Request exceptions are caught and emitted as a null bean; a null emission is
                // delivered to onError, which handles the failure.
                try {
                    // Sends the current page together with type and nextId, all read when the
                    // request runs on the io thread.
                    consumeSecondBeanInfo = ApiRepository.getInstance(view.getContext()).getConsumeSecond(page + "", type, nextId);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    consumeSecondBeanInfo = null;
                }
                emitter.onNext(consumeSecondBeanInfo);
                emitter.onComplete();
            }
        });

        // Results arrive on the main thread; subscribeOn places the request on io no matter where
        // it sits in the chain.
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable = observable.subscribeOn(Schedulers.io());

        DisposableObserver<ConsumeSecondBeanInfo> observer = new DisposableObserver<ConsumeSecondBeanInfo>() {
            @Override
            public void onStart() {
                if (refresh) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(ConsumeSecondBeanInfo bean) {
                if (refresh) {
                    view.dismissLoadProgress();
                }
                if (bean != null) {
                    // Data goes to the view with the refresh flag. With no data, a refresh shows
                    // the empty view, while a later page turns off load-more and shows the end
                    // tip.
                    if (bean.isExistData()) {
                        view.setBookConsumeSum(bean.consumeSecondBeans, refresh);
                    } else {
                        if (refresh) {
                            view.showNoDataView();
                        } else {
                            view.setHasMore(false);
                            view.showAllTips();
                        }
                    }
                } else {
                    if (refresh) {
                        view.showNoNetView();
                    } else {
                        view.setHasMore(true);
                        view.showMessage(R.string.request_data_failed);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete does not follow an error, so load-more is stopped here. page-- undoes
                // loadNextPage: a failed page 5 leaves page at 4, so the next loadNextPage retries
                // 5. A failed refresh leaves page at 1.
                if (refresh) {
                    view.dismissLoadProgress();
                    view.showNoNetView();
                } else {
                    page--;
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                    view.stopLoadMore();
                }
            }

            @Override
            public void onComplete() {
                // A successful load-more ends its loading state here; refresh progress was already
                // dismissed in onNext.
                if (!refresh) {
                    view.stopLoadMore();
                }
            }
        };
        observable.subscribeWith(observer);
        // Registered after subscribeWith, which has already started the request.
        requestManager.add("getNetConsumeData", observer);
    }

    public void readIntent() {
        // Reads the filters from the launching activity's Intent; a missing Intent leaves both
        // fields as they were.
        Intent intent = view.getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            nextId = intent.getStringExtra("nextId");
        }
        // An absent nextId becomes an empty string, so a value is still passed to the request.
        if (nextId == null) {
            nextId = "";
        }
        // A missing or empty type requests finish(), but the method does not return early here.
        if (TextUtils.isEmpty(type)) {
            view.finish();
        }
    }

    /**
     * Opens the third-level screen for one type and date.
     */
    public void openConsumeThird(String type, String date) {
        ConsumeThirdActivity.launch(view.getActivity(), type, date);
    }

    /**
     * Increments page first so that the request carries the new value; onError rolls it back on
     * failure.
     */
    public void loadNextPage() {
        page++;
        loadData(false);
    }
}
