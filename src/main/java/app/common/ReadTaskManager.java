package app.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;

import app.api.ApiRepository;
import app.task.TaskExecutor;
import app.ui.ToastHelper;

/**
 * Reports a done task of the task centre to the server (223: "3" reading), once a day per task
 * and place, and shows the tip the server sends back with the reward.
 */
public class ReadTaskManager {

    private static volatile ReadTaskManager instance;

    public static ReadTaskManager getInstance() {
        if (instance == null) {
            synchronized (ReadTaskManager.class) {
                if (instance == null) {
                    instance = new ReadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param taskType the task ("2" appraisal, "3" reading)
     * @param from     the place that did it ("reader")
     */
    public void reportTask(Activity activity, final String taskType, String from) {
        final Context context = activity != null ? activity.getApplicationContext() : null;
        if (context == null || TextUtils.isEmpty(taskType)) {
            return;
        }
        final String dayKey = "dz.task.done." + taskType + "." + from;
        if (AppPrefs.getInstance(context).isDateToday(dayKey)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DoTaskGiveGiftBeanInfo result = ApiRepository.getInstance(context).doTaskGiveGiftWithParams(taskType);
                    if (result != null && result.publicBean != null
                            && (TextUtils.equals(result.publicBean.getStatus(), "0") || TextUtils.equals(result.publicBean.getStatus(), "16"))) {
                        AppPrefs.getInstance(context).markToday(dayKey);
                        if (!TextUtils.isEmpty(result.tips)) {
                            ToastHelper.showShortToast(result.tips);
                        }
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
