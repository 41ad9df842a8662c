package push;

import android.content.Context;

import com.dz.lib.utils.ALog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tormedex.bean.CloudyNotication;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push messages the Getui SDK hands over (registered by PushInitializer): the payload
 * is a push message in JSON, shown as a notification by PushHelper.
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            String json = new String(msg.getPayload(), StandardCharsets.UTF_8);
            PushHelper.getInstance().showPush(context, new CloudyNotication().parse(new JSONObject(json), false));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
