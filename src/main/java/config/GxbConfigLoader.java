/*
 * Handles callNo 1014 by parsing GxbConfig directly and copying its dialog and clip flags into
 * static AppState fields. When clipping is enabled, it loads clip data on a background task. It
 * initializes push once the install age in hours reaches the configured threshold.
 */
package config;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.jk9000.GxbConfig;

import push.PushMessageHandler;

import app.base.AppState;
import app.common.AppPrefs;
import pushinit.PushInitializer;
import app.shelf.LogoLoader;
import app.task.TaskExecutor;

public class GxbConfigLoader extends ConfigLoader<GxbConfig> {
    @Override
    public String getCallNo() {
        return "1014";
    }

    @Override
    public GxbConfig parse(String json) {
        return GxbConfig.parseJson(json);
    }

    @Override
    public void onResult(GxbConfig resultBean) {
        // Only the value 1 turns each of these flags on; any other number turns it off.
        AppState.showPermissionDialog = resultBean.show_permission_dialog == 1;
        AppState.clipEnabled = resultBean.clip_enable == 1;

        AppState.showRegrantDialog = resultBean.showRegrantDialog;
        if (AppState.clipEnabled) {
            // initClipData runs through TaskExecutor rather than on the thread that dispatched
            // this result.
            TaskExecutor.execute(() -> LogoLoader.getInstance().initClipData());
        }
        if (hasInstalledForHours(resultBean.initPushHour)) {
            PushInitializer.init(AppState.getAppContext(), new PushMessageHandler());
        }
    }

    /**
     * Converts the elapsed value since install to whole hours by integer division by 1000, 60 and
     * 60; for example, 9,000,000 gives 2. It returns true when that reaches configHours, so with a
     * threshold of 2 push starts at exactly 2 hours.
     */
    public boolean hasInstalledForHours(int configHours) {
        AppPrefs preferenceManager = AppPrefs.getInstance();
        int configTime = configHours;
        ALog.log("canInitPush", "configHours:" + configTime);
        long curTime = preferenceManager.getElapsedSinceInstall() / 1000 / 60 / 60;

        ALog.log("canInitPush", "installHours:" + curTime);
        if (curTime >= configTime) {
            ALog.log("canInitPush", "true");
            return true;
        } else {
            ALog.log("canInitPush", "false");
            return false;
        }

    }
}
