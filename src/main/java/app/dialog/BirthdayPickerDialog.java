/*
 * Shows a dialog with a calendar picker so the user can pick a birthday, then sends the date to
 * the server on a background thread. initView finds the picker and the two buttons, initData fills
 * the picker, and setListener wires both buttons to onClick, so initView has to run before the
 * other two. Pressing finish formats the picked date, shows it in a toast and starts
 * submitBirthday. The result comes back on the main thread, where a success can notify the host
 * activity if it is a CenterDetailActivity.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.PublicBean;
import com.tormedex.view.pickerView.GregorianLunarCalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.ui.ToastHelper;
import app.core.BaseDialog;

/**
 * BirthdayPickerDialog
 *
 */
public class BirthdayPickerDialog extends BaseDialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView finishButton;
    private GregorianLunarCalendarView calendarView;
    /**
     * Host activity; it is used for toasts, for the preference lookup and to send the success
     * callback to the host.
     */
    private Activity activity;

    ///////////////////////////////////////////////////////////////////////////
    // method
    ///////////////////////////////////////////////////////////////////////////
    public BirthdayPickerDialog(Activity activityIn) {
        // Loads the layout in the constructor, so the views exist before initView looks them up.
        super(activityIn, R.style.dialog_normal);
        activity = activityIn;
        setContentView(R.layout.dialog_picker);
        setProperty(1, 1);
    }

    private void submitBirthday(final String birthday) {
        // Reads the reading preference on the calling thread and turns it into a String, so the
        // background task only needs an effectively final value.
        final String prefValue = "" + AppPrefs.getInstance(activity).getPersonReadPref();
        // The request runs on an io thread because of subscribeOn, and observeOn sends the result
        // back to the main thread; their order in the chain doesn't change this.
        Observable.create(new ObservableOnSubscribe<PublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicBean> emitter) {
                PublicBean publicBean = null;
                try {
                    publicBean = ApiRepository.getInstance(AppState.getAppContext()).uploadPhoto("", prefValue, birthday);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // If the request threw, publicBean is still null, and RxJava 2 turns a null onNext
                // into onError, so the user sees the failure toast.
                emitter.onNext(publicBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<PublicBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastHelper.showShortToast("设置失败，请重试");
                    }

                    @Override
                    public void onNext(PublicBean publicBean) {
                        if (publicBean != null) {
                            if (publicBean.isSuccess()) {
                                ToastHelper.showShortToast("设置成功！");
                                // The request can finish after the dialog has been dismissed, so
                                // the host is checked for a live CenterDetailActivity before its
                                // callback is called.
                                if (activity != null && activity instanceof CenterDetailActivity && !activity.isFinishing()) {
                                    ((CenterDetailActivity) activity).taskCallback(21);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * init data.
     */
    @Override
    public void initData() {
        // Uses calendarView, so it depends on initView having assigned it.
        calendarView.initCalendar();
        calendarView.refreshCalendar();
    }

    /**
     * init View.
     */
    @Override
    public void initView() {
        calendarView = (GregorianLunarCalendarView) findViewById(R.id.calendar_view);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
        finishButton = (TextView) findViewById(R.id.tv_finish);
    }

    /**
     * onclick methods.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_finish) {
            Calendar date = calendarView.getCalendarData().getCalendar();
            // Calendar.MONTH counts from zero, hence the +1, and no part is zero-padded: March 5,
            // 2000 becomes "2000-3-5".
            String birthday = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH);
            Toast.makeText(activity, activity.getText(R.string.str_birthday_tips) + birthday, Toast.LENGTH_SHORT).show();
            submitBirthday(birthday);
        }
        // Both cancel and finish close the dialog; after finish, the request keeps running on its
        // own.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

}
