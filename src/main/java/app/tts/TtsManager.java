package app.tts;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The read-aloud engine of the reader, on the device's text-to-speech service: set up with the
 * picked voice's speed and pitch, it speaks the text the reader hands it sentence by sentence,
 * pauses and resumes, and lowers its volume while another sound briefly takes the audio focus.
 */
public class TtsManager {

    public static final int INIT_OK = 1;
    public static final int INIT_FAIL = 0;

    private static volatile TtsManager instance;

    private TextToSpeech tts;
    private volatile boolean paused;
    private volatile float volume = 1f;
    /** The utterance asked for last and not done yet: resume speaks it again (a stop cuts it off). */
    private String pendingText;
    private String pendingId;
    private SpeakListener pendingListener;

    /**
     * Called back when an utterance ends (done) or fails.
     */
    public interface SpeakListener {
        void onStart(String utteranceId);

        void onDone(String utteranceId);

        void onError(String utteranceId);
    }

    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the engine (waiting at most five seconds for it, so not on the main thread) and
     * applies the voice; INIT_OK (1) when it can speak.
     */
    public synchronized int init(Context context, TtsParams params) {
        if (tts == null) {
            final CountDownLatch latch = new CountDownLatch(1);
            final int[] status = {TextToSpeech.ERROR};
            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int result) {
                    status[0] = result;
                    latch.countDown();
                }
            });
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (status[0] != TextToSpeech.SUCCESS) {
                log("init failed: " + status[0]);
                tts.shutdown();
                tts = null;
                return INIT_FAIL;
            }
        }
        if (params != null) {
            // speed 0-10, 5 is normal: 0.5x to 2x
            float speed = TtsParams.toFloat(params.speed, 5f);
            tts.setSpeechRate(Math.max(0.5f, Math.min(2f, speed / 5f)));
            float pitch = TtsParams.toFloat(params.pitch, 5f);
            tts.setPitch(Math.max(0.5f, Math.min(2f, pitch / 5f)));
        }
        paused = false;
        return INIT_OK;
    }

    /**
     * Speaks text after what is queued (flush: instead of it); while paused it is kept for resume.
     */
    public synchronized boolean speak(String text, String utteranceId, boolean flush, final SpeakListener listener) {
        pendingText = text;
        pendingId = utteranceId;
        pendingListener = listener;
        if (tts == null || paused) {
            return false;
        }
        if (listener != null) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String id) {
                    listener.onStart(id);
                }

                @Override
                public void onDone(String id) {
                    synchronized (TtsManager.this) {
                        if (id != null && id.equals(pendingId)) {
                            pendingText = null;
                        }
                    }
                    listener.onDone(id);
                }

                @Override
                public void onError(String id) {
                    listener.onError(id);
                }
            });
        }
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        return tts.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, bundle, utteranceId) == TextToSpeech.SUCCESS;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Stops speaking; speak does nothing until resume.
     */
    public synchronized void pause() {
        paused = true;
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Speaks again, from its start, the utterance a pause cut off or held back.
     */
    public synchronized void resume() {
        boolean wasPaused = paused;
        paused = false;
        if (wasPaused && pendingText != null) {
            speak(pendingText, pendingId, true, pendingListener);
        }
    }

    public synchronized void release() {
        paused = false;
        pendingText = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * Speaks at a fifth of the volume from the next sentence on.
     */
    public void duckVolume() {
        volume = 0.2f;
    }

    public void restoreVolume() {
        volume = 1f;
    }

    private static void log(String msg) {
        if (TtsLog.debug) {
            Log.println(TtsLog.level, "TtsManager", msg);
        }
    }
}
