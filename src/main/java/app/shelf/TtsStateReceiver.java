/*
 * Forwards TTS status broadcasts to the TtsNotification singleton so its text and state follow
 * playback.
 */
package app.shelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TtsStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Log.i("DzTtsPlayUtilService", "TtsStateChangeReciver-----onReceiveMsg()---action" + intent.getAction());
        if ("action_tts_status_change".equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // A missing status extra reads as 0, and title or content may be null.
            int status = intent.getIntExtra("status", 0);
            TtsNotification.getInstance().updateText(title, content, status);
        }
    }
}
