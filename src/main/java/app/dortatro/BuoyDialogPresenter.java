/*
 * Shows a dialog built by BuoyDialogFactory from the "appInfo" parcelable in the activity's intent
 * and the current buoy-enabled state. show stores the activity weakly, shows the dialog and
 * applies the window parameters from WindowHelper. refresh dismisses the dialog and rebuilds it
 * with the enabled state queried again. onActivityResult finishes the activity for any request and
 * result code.
 */
package app.dortatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.appmarket.component.buoycircle.a.a;

import com.huawei.appmarket.component.buoycircle.display.WindowHelper;
import com.huawei.appmarket.component.buoycircle.buoy.BuoyManager;
import com.huawei.appmarket.component.buoycircle.dialog.BuoyDialogFactory;

import java.lang.ref.WeakReference;

public class BuoyDialogPresenter implements BuoyPresenter{

    /**
     * Null until show, and stays null if the factory returns null, in which case refresh does
     * nothing.
     */
    public AlertDialog dialog = null;

    public WeakReference<Activity> activityRef;

    @Override
    public void clear(){
        activityRef = null;
    }

    @Override
    public void refresh(){
        // Does nothing until show has created a dialog.
        if (dialog != null){
            dialog.dismiss();
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                a appInfo = null;
                if (intent != null) {
                    appInfo = intent.getParcelableExtra("appInfo");
                }
                // The enabled state is queried again here, so a change since show appears in the
                // rebuilt dialog.
                dialog = BuoyDialogFactory.createDialog(getActivity(), appInfo, BuoyManager.getInstance().isBuoyEnabled(getActivity()));
                dialog.show();
            }
        }
    }


    @Override
    public void show(Activity activity){

        activityRef = new WeakReference<Activity>(activity);
        boolean isBuoyEnabled = BuoyManager.getInstance().isBuoyEnabled(activity);
        a appInfo = null;
        if (activity != null && activity.getIntent() != null) {
            appInfo = activity.getIntent().getParcelableExtra("appInfo");
        }
        dialog = BuoyDialogFactory.createDialog(activity, appInfo,
                isBuoyEnabled);
        if (dialog != null){
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                // Only show applies these window parameters; refresh shows its rebuilt dialog
                // without them.
                WindowHelper.getInstance().setWindowParams(window.getAttributes());
            }

        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        // Finishes regardless of requestCode and resultCode; the return value is true either way.
        activity.finish();
        return true;
    }

    public final Activity getActivity(){
        return null == activityRef ? null : activityRef.get();
    }

    /**
     * 按键处理
     * @param keyCode 按键
     * @param event 事件
     */
    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

    }
}
