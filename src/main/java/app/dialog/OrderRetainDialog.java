/*
 * Shows a dialog that the user cannot cancel, offering a reward for the book currently open in the
 * ReaderPresenter, with a countdown value shown in it. showCountdown (re)opens it and logs a show
 * event. The close button dismisses it and tells the listener onCancel. The get button logs the
 * click and calls requestReward, which asks the server on an io thread. A success logs an event,
 * tells the listener onConfirm and dismisses; a failure logs an event and leaves the dialog open.
 * Every dismiss disposes the stored request, so a result that arrives after closing is dropped.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.UserGrowBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.api.ApiRepository;
import app.analytics2.StatisticsManager;
import app.presenter.ReaderPresenter;
import app.rx.DisposableContainer;
import app.ui.ToastHelper;
import app.core.BaseDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * OrderRetainDialog
 *
 */
public class OrderRetainDialog extends BaseDialog {

    /**
     * Supplies the host activity to the constructor and the current book id for every request and
     * event.
     */
    private ReaderPresenter presenter;
    private DisposableContainer disposables = new DisposableContainer();

    private TextView timeText;
    private ImageView closeButton;
    private ImageView getButton;

    public OrderRetainDialog(ReaderPresenter presenter) {
        super(presenter.getHostActivity(), R.style.dialog_normal);
        this.presenter = presenter;
        setContentView(R.layout.dialog_reader_order_retain);
        setProperty(1, 1);
    }

    @Override
    public void dismiss() {
        // Disposing the subscriptions on every dismiss stops a pending reward request from calling
        // the listener after the dialog has closed.
        super.dismiss();
        disposables.disposeAll();
    }

    /**
     * init data.
     */
    @Override
    public void initData() {
        // Back and outside taps are turned off, so the dialog only closes through the close
        // button, a successful claim or a new showCountdown call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @NonNull
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", presenter.getBookId());
        return params;
    }

    @Override
    public void initView() {
        timeText = (TextView) findViewById(R.id.tvTime);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        getButton = (ImageView) findViewById(R.id.ivGet);
    }

    @Override
    public void setListener() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses before notifying the listener, so the dialog is already closed when
                // onCancel runs.
                dismiss();
                StatisticsManager.getInstance().logClick("ydqdgwl", "qx", null, buildParams(), null);
                if (listener != null) {
                    listener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                StatisticsManager.getInstance().logClick("ydqdgwl", "qr", null, buildParams(), null);
                requestReward();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void requestReward() {
        Single.create(new SingleOnSubscribe<UserGrowBean>() {
            @Override
            public void subscribe(SingleEmitter<UserGrowBean> emitter) throws Exception {
                // The call runs on an io thread; a null result or an unsuccessful one becomes
                // onError.
                PublicBean publicBean = ApiRepository.getDefaultInstance().getUserGrow("10",presenter.getBookId(),null);
                if (publicBean != null && publicBean.isSuccess()) {
                    ((SingleEmitter) emitter).onSuccess(publicBean);
                } else {
                    emitter.onError(new RuntimeException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<UserGrowBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the Disposable lets dismiss cancel the request.
                disposables.add("requestGet", d);
            }

            @Override
            public void onSuccess(UserGrowBean bean) {
                StatisticsManager.getInstance().logEvent("ydq_dgwl_lqcg", buildParams(), null);
                ToastHelper.showShortToast("恭喜你,领取成功");
                // The listener is notified before dismiss, and dismiss then also disposes this
                // finished request.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the dialog stays open, so the user can tap the get button again.
                StatisticsManager.getInstance().logEvent("ydq_dgwl_lqsb", buildParams(), null);
                ToastHelper.showShortToast("领取失败");
                ALog.logError(throwable);
            }
        });
    }

    /**
     * Optional; both callbacks are skipped when it was never set.
     */
    private OrderRetainListener listener;

    public void setRewardListener(OrderRetainListener listener) {
        this.listener = listener;
    }

    public interface OrderRetainListener {

        void onConfirm();

        void onCancel();
    }

    @SuppressLint("SetTextI18n")
    public void showCountdown(int timeSeconds) {
        // A dialog that is already showing is dismissed first, which also cancels any pending
        // request, and then shown again, so each call logs one show event.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        StatisticsManager.getInstance().logEvent("ydq_dgwl_show", buildParams(), null);
        // The seconds are shown as a plain number without formatting: 30 is shown as "30".
        timeText.setText(timeSeconds + "");

    }
}
