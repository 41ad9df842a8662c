/*
 * A bottom-anchored, full-width dialog that offers to add a list of scheduled items through
 * calendar access. Confirming checks the calendar permissions: when they are granted,
 * applySelection runs at once; otherwise a request is made and applySelection runs from the
 * granted callback. applySelection passes each item to EventTracker.trackEvent, stores the start
 * time of each accepted item, and saves the accepted titles joined by commas in AppPrefs. The
 * dialog needs both a PermissionChecker and an activity and does not show without them.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventTracker;
import app.base.AppState;
import app.base.ScheduledItem;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.ListUtils;
import app.common.PermissionChecker;
import app.ui.ToastHelper;
import app.core.BaseDialog;

public class PermissionBatchDialog extends BaseDialog implements View.OnClickListener {

    public Button confirmButton;
    public TextView cancelButton;
    public Activity activity;
    public List<ScheduledItem> items;
    public PermissionChecker permissionHelper;

    public PermissionBatchDialog(Activity activity, PermissionChecker permissionHelper, List<ScheduledItem> items) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_notice);
        setProperty(1, 0);
        this.items = items;
        this.permissionHelper = permissionHelper;

        // Widening to the screen width and anchoring at the bottom makes the dialog span the
        // screen; getWindow can return null, so it is checked first.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributesParams = window.getAttributes();
            attributesParams.width = DeviceUtils3.getScreenWidth(this.activity);
            window.setAttributes(attributesParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    @Override
    public void show() {
        // show silently does nothing when the helper or the activity is null, matching the same
        // check on the confirm path in onClick.
        if (permissionHelper != null && activity != null) {
            super.show();
        }
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.button_click);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * When ListUtils reports the items empty, the stored preferences are left untouched.
     * setCalendarDate is called for each accepted item in turn, so the startTime of the last
     * accepted item is what remains. The title string is saved even if no item was accepted;
     * joinNames then gives "", which overwrites the earlier value.
     */
    public final void applySelection() {
        if (!ListUtils.isEmpty(items)) {
            List<String> titles = new ArrayList<String>();
            AppPrefs appPreferences = AppPrefs.getInstance();
            for (int i = 0; i < items.size(); i++) {

                ScheduledItem item = items.get(i);
                boolean boo = EventTracker.trackEvent(AppState.getAppContext(), item.title, item.startTime, item.endTime, item.url, item.maxRetries);
                if (boo) {
                    titles.add(item.title);
                    AppPrefs.getInstance().setCalendarDate(item.startTime);
                }
            }
            appPreferences.setCalendaTitle(joinNames(titles));
        }
    }

    /**
     * Appends each name followed by a comma and then cuts the final character. For ["A", "B"] the
     * builder holds "A,B," and the result is "A,B". The early return for an empty list keeps the
     * cut from using length -1.
     */
    public final String joinNames(List<String> StringList) {
        if (ListUtils.isEmpty(StringList)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < StringList.size(); i++) {
            stringBuilder.append(StringList.get(i)).append(",");

        }
        return stringBuilder.toString()
                .substring(0, stringBuilder.toString()
                        .length() - 1);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v != null) {
            int viewId = v.getId();
            if (viewId == R.id.button_click) {
                if (permissionHelper != null && activity != null) {
                    if (permissionHelper.checkPermissions(PermissionChecker.getCalendarPermissions())) {
                        applySelection();
                    } else {
                        // The result arrives later through the callback, so applySelection may run
                        // after this dialog has already been dismissed below.
                        permissionHelper
                                .requestPermissions(activity, 3
                                        , PermissionChecker.getCalendarPermissions(), new PermissionChecker.PermissionCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        applySelection();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        // On denial only a short toast is shown and nothing is
                                        // saved.
                                        ToastHelper.showShortToast("获取权限失败");
                                    }
                                });
                    }
                }
                // Confirm dismisses the dialog whether the permission was already held, is being
                // requested or the helper was missing.
                dismiss();
            } else if (viewId == R.id.button_cancel) {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
