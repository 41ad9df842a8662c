/*
 * Finds and memoizes the name of the running process: on API 28 and up from
 * Application.getProcessName, otherwise by matching this pid among the ActivityManager's running
 * processes, and last the package name. The first result is kept in a static field and returned on
 * every later call, whatever context is passed then.
 */
package process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The name of the process the code runs in.
 */
public class ProcessUtils {

    private static String cached;

    public static String getCurrentProcessName(Context context) {
        if (cached != null) {
            return cached;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if ((name == null || name.length() == 0) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if ((name == null || name.length() == 0) && context != null) {
            name = context.getPackageName();
        }
        // With a null context and no API 28 name, the empty string is cached here, so later calls
        // that pass a context still get it.
        cached = name == null ? "" : name;
        return cached;
    }

    public static String getProcessName(Context context) {
        return getCurrentProcessName(context);
    }
}
