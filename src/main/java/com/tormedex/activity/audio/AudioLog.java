package com.tormedex.activity.audio;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import app.api.ApiRepository;
import app.base.AppState;
import app.task.TaskExecutor;

/**
 * Records the audio player's progress: each change of state (1 preparing, 2 playing, 3 paused)
 * with the chapter and position in seconds goes to the log and to the server, together with the
 * seconds played since playback last started.
 */
public class AudioLog {

    private static long playStart;

    public static synchronized void userAudioProgress(final int state, final String bookId, final String chapterId, final int progress) {
        int played = 0;
        if (state == 2) {
            playStart = SystemClock.elapsedRealtime();
        } else if (playStart > 0) {
            played = (int) ((SystemClock.elapsedRealtime() - playStart) / 1000);
            playStart = 0;
        }
        ALog.debug("AudioLog", "state:" + state + " book:" + bookId + " chapter:" + chapterId + " position:" + progress + " played:" + played);
        if (TextUtils.isEmpty(bookId) || AppState.getAppContext() == null) {
            return;
        }
        final int duration = played;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository.getInstance(AppState.getAppContext()).uploadReadRecord(state, bookId, chapterId, duration, progress);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
