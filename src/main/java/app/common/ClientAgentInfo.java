package app.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * The client's user agent, sent with the requests ("clientAgent"): the system http agent, or one
 * built from the device when the system has none.
 */
public class ClientAgentInfo {

    private static volatile ClientAgentInfo instance;

    private final String agent;

    private ClientAgentInfo(Context context) {
        String http = System.getProperty("http.agent");
        if (TextUtils.isEmpty(http)) {
            http = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
        }
        agent = http;
    }

    public static ClientAgentInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (ClientAgentInfo.class) {
                if (instance == null) {
                    instance = new ClientAgentInfo(context);
                }
            }
        }
        return instance;
    }

    public String getAgent() {
        return agent;
    }
}
