/*
 * Lists the chapters behind one consumption, page by page. initData reads consumeId and bookId
 * from the launch intent, and load fetches a page through ApiRepository on an io thread. The
 * observer hands the result back on the main thread to setBookConsumeSum, the empty state or the
 * no-network view. The page field is shared by the load-more Runnable, which raises it before
 * asking, and by load, which resets it on refresh and lowers it again when a further page fails.
 * Requests are held in a DisposableContainer that onDestroy clears.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.bean.ConsumeThirdBeanInfo;

import java.util.List;

import app.adapter.ConsumeThirdAdapter;
import app.api.ApiRepository;
import app.rx.DisposableContainer;
import app.view.ThirdConsumeView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityNavigator;

/**
 * Consumption records, third level: the chapters one spending paid for (282), page by page, in
 * ConsumeThirdAdapter's rows.
 */
public class ConsumeThirdActivity extends ConsumeRecordsActivity implements ThirdConsumeView {

    /**
     * Holds the running page request under "consumeThird" so that onDestroy can dispose it.
     */
    private final DisposableContainer requests = new DisposableContainer();
    private String consumeId;
    private String bookId;
    /**
     * The next page to ask for, counted from 1; a refresh sets it back to 1.
     */
    private int page = 1;
    private ConsumeThirdAdapter adapter;

    public static void launch(Activity activity, String consumeId, String bookId) {
        Intent intent = new Intent(activity, ConsumeThirdActivity.class);
        intent.putExtra("consumeId", consumeId);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void initView() {
        adapter = new ConsumeThirdAdapter(this);
        initList(new Runnable() {
            @Override
            public void run() {
                // Raised before the load so the request asks for the following page; a failed load
                // lowers it again, so the next scroll asks for the same page.
                page++;
                load(false);
            }
        }, adapter);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("消费明细");
        consumeId = getIntent().getStringExtra("consumeId");
        bookId = getIntent().getStringExtra("bookId");
        // Without a consumeId there is nothing to ask for, so the page closes and no request goes
        // out; a missing bookId is passed on as null.
        if (TextUtils.isEmpty(consumeId)) {
            finish();
            return;
        }
        load(true);
    }

    @Override
    protected void onDestroy() {
        requests.disposeAll();
        super.onDestroy();
    }

    /**
     * refresh true means the first page: it shows the blocking progress and, on failure, the
     * no-network view. refresh false is a further page, whose outcome only touches the load-more
     * footer and the list.
     */
    private void load(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        DisposableObserver<ConsumeThirdBeanInfo> observer = new DisposableObserver<ConsumeThirdBeanInfo>() {
            @Override
            public void onStart() {
                // onStart runs when subscribeWith subscribes, on the calling main thread, so the
                // progress is up before the request starts.
                if (refresh) {
                    showLoadProgress();
                }
            }

            @Override
            public void onNext(ConsumeThirdBeanInfo bean) {
                if (refresh) {
                    dismissLoadProgress();
                }
                // A page with data is shown. An answer without data shows the empty state on the
                // first page, and on a later page marks the list as ended.
                if (bean != null && bean.isExistData()) {
                    setBookConsumeSum(bean.consumeThirdBeans, refresh);
                } else if (bean != null) {
                    if (refresh) {
                        showNoDataView();
                    } else {
                        setHasMore(false);
                        showAllTips();
                    }
                } else if (refresh) {
                    showNoNetView();
                } else {
                    setHasMore(true);
                    showMessage(R.string.request_data_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (refresh) {
                    dismissLoadProgress();
                    showNoNetView();
                } else {
                    // Example: scrolling asked for page 3 and it failed, so page goes back to 2
                    // and the next load-more raises it to 3 again.
                    page--;
                    stopLoadMore();
                }
            }

            @Override
            public void onComplete() {
                if (!refresh) {
                    stopLoadMore();
                }
            }
        };
        Observable.create(new ObservableOnSubscribe<ConsumeThirdBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeThirdBeanInfo> emitter) {
                // Any exception from the call is logged and leaves info null, which is sent as an
                // error, so onError handles both a thrown call and an empty answer.
                ConsumeThirdBeanInfo info = null;
                try {
                    info = ApiRepository.getInstance(getContext()).getConsumeThird(page + "", consumeId, bookId);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                if (info != null) {
                    emitter.onNext(info);
                } else {
                    emitter.onError(new IllegalStateException("consume records not loaded"));
                }
                // After onError has ended the stream this call has no further effect; after onNext
                // it ends the stream, so onComplete stops the load-more footer.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
        requests.add("consumeThird", observer);
    }

    @Override
    public void showNoDataView() {
        recordList.showState("暂无消费明细");
    }

    @Override
    public void setBookConsumeSum(List<ConsumeThirdBean> beans, boolean refresh) {
        // An empty page turns hasMore off, so the list stops asking for more once the server
        // returns no rows.
        adapter.addItems(beans, refresh);
        recordList.showList();
        recordList.setHasMore(!beans.isEmpty());
    }

    @Override
    public String getTagName() {
        return "ConsumeThirdActivity";
    }
}
