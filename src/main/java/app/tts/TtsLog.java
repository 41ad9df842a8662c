package app.tts;

import android.util.Log;

/**
 * Logging switch of the read-aloud (TTS) part: on or off, with the lowest android.util.Log
 * priority to log (3 debug ... 6 error).
 */
public class TtsLog {

    public static volatile boolean debug = false;
    public static volatile int level = Log.DEBUG;

    public static void setDebug(boolean on, int minLevel) {
        debug = on;
        level = minLevel;
    }
}
