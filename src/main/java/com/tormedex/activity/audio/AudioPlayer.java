/*
 * Plays one audio chapter at a time through a single shared MediaPlayer and keeps its own state
 * code, which it mirrors to every registered AudioListener. play() resets the player and saves
 * reading progress in the background, then either prepares the source at once or first asks in a
 * dialog when on a mobile network. onPrepared starts playback, and startPlayer schedules a
 * progress loop every TIME_UPDATE ms. onCompletion rewinds and asks the newest listener or the
 * presenter to load the next chapter. init(Context) must run before play, and a Handler message
 * drives the sleep timer.
 */
package com.tormedex.activity.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.dialog.DialogCommonWithButton;

import java.io.IOException;
import java.util.ArrayList;

import app.analytics2.EventTracker2;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;
import app.comic.AppConfigManager;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.presenter.AudioPlayPresenter;
import app.ui.ToastHelper;

import app.task.TaskExecutor;

/**
 * 音频播放器
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Message code for the sleep timer; setAudioTime removes any pending one before scheduling a
     * new one.
     */
    private static final int MESSAGE_STOP_AUDIO = 1;

    /**
     * Delay in milliseconds between runs of progressRunnable, so listeners and recordPlayTick are
     * updated about three times a second.
     */
    private static final long TIME_UPDATE = 300;

    private static final String TAG = "AudioPlayer";
    // 0 idle, 1 preparing, 2 playing, 3 paused
    private int state = 0;

    /**
     * Reused for every track through reset(); onError replaces it only when the media server dies.
     */
    private MediaPlayer mediaPlayer;
    private AudioFocusManager audioFocusManager;
    private Context context;
    /**
     * Current track. reset() sets it even to null, and toggle, logging and onOpenAudio all read
     * it.
     */
    private AudioInfo mAudio;
    /**
     * Order matters: onCompletion lets only the last-added listener decide how the next chapter
     * loads.
     */
    private ArrayList<AudioListener> listeners;
    private boolean isInit;
    /**
     * Sleep timer choice from 0 (off) to 4; AudioTimeActivity reads it to disable the selected
     * option.
     */
    private int mAudioTimeIndex;
    private final int minute = 60 * 1000;

    /**
     * volatile so double-checked locking in getInstance cannot publish a half-built instance.
     */
    private volatile static AudioPlayer instance = null;

    /**
     * Only ever set to true, once a mobile-network dialog is confirmed, and it lasts as long as
     * the singleton.
     */
    private boolean enableWidthNoWifi;

    private AudioPlayer() {
        listeners = new ArrayList();
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Created in a field initializer, so it posts to the looper of the thread that first calls
     * getInstance. It pauses only when playing, so a timer that fires while paused or preparing
     * does nothing.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STOP_AUDIO:
                    ALog.d("stop player by time");
                    if (isPlaying()) {
                        pausePlayer();
                    }
                    break;
            }
        }
    };

    /**
     * Returns the most recently added listener, or null when none are registered.
     */
    private AudioListener getLastListener() {
        int size = listeners.size();
        if (size > 0) {
            return listeners.get(size - 1);
        }
        return null;
    }

    /**
     * Sends position and duration in whole seconds (e.g. 65400 ms gives 65) and reposts itself
     * while playing or paused. In any other state it sends 0, 0 once and stops.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() || isPausing()) {
                for (AudioListener listener : listeners) {
                    listener.onPlayProgress(mediaPlayer.getCurrentPosition() / 1000, mediaPlayer.getDuration() / 1000);
                }

                StatisticsManager.getInstance().recordPlayTick();
                handler.postDelayed(this, TIME_UPDATE);
            } else {
                for (AudioListener listener : listeners) {
                    listener.onPlayProgress(0, 0);
                }
            }
        }
    };

    /**
     * Does nothing if the track is unavailable. An IOException from setDataSource returns to idle
     * with a toast, and no listener hears onAudioPrepare.
     */
    private Runnable getPlayRunnable(final AudioInfo audioInfo) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    if (audioInfo.isAvailable()) {
                        ALog.d("mediaPlayer set data:" + audioInfo.path);
                        mediaPlayer.setDataSource(audioInfo.path);
                        mediaPlayer.prepareAsync();
                        for (AudioListener listener : listeners) {
                            listener.onAudioPrepare();
                        }
                        // Must be 1 before onPrepared runs, because startPlayer returns early
                        // unless the state is preparing or paused.
                        state = 1;
                        userAudioProgress(0);
                    }
                } catch (IOException e) {
                    state = 0;
                    e.printStackTrace();
                    ToastHelper.showShortToast("当前资源无法播放");
                }
            }
        };
    }

    /**
     * Skips duplicates, so a listener is notified once per event however often it registers.
     */
    public void addAudioListener(AudioListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public AudioInfo getAudioInfo() {
        return mAudio;
    }

    public int getAudioTimeIndex() {
        return mAudioTimeIndex;
    }

    /**
     * Runs only once until isInit is cleared. It keeps the application context so the singleton
     * does not hold an Activity.
     */
    public void init(Context context) {
        if (!isInit) {
            ALog.d("播放器初始化");
            this.context = context.getApplicationContext();
            audioFocusManager = new AudioFocusManager(context);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            isInit = true;
        }
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isPausing() {
        return state == 3;
    }

    public boolean isPlaying() {
        return state == 2;
    }

    public boolean isPreparing() {
        return state == 1;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        for (AudioListener listener : listeners) {
            listener.onBufferProgress(percent);
        }
    }

    /**
     * Pauses and abandons focus first, then builds the next chapter's AudioInfo and stops if no
     * listener or no next chapter exists.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ALog.d("mediaPlayer onCompletion");
        pausePlayer();
        // 0 * duration / 1000 = 0, so this rewinds to the start. The state is now paused, so
        // seekTo is not skipped.
        seekTo(0, 1000);
        AudioListener listener = getLastListener();
        if (listener == null) {
            return;
        }

        AudioInfo audioInfo = AudioPlayPresenter.buildAudioInfoWithCatalog(context);
        if (audioInfo == null) {
            return;
        }

        // An AudioPanel listener gets to check the chapter before loading. Otherwise the presenter
        // loads and plays it directly.
        if (listener instanceof AudioPanel) {
            ((AudioPanel) listener).checkAndLoadAudio(audioInfo);
        } else {
            AudioPlayPresenter.loadAndPlay(context, TAG, audioInfo, true);
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * Other codes return false.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ALog.d("mediaPlayer onError");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                stopPlayer();
                ToastHelper.showShortToast("当前资源无法播放");
                return true;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                stopPlayer();
                ToastHelper.showShortToast("加载超时");
                return true;
            // The released player cannot be reused, so isInit is cleared and init builds a new
            // MediaPlayer. Listeners are not told.
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                this.mediaPlayer.release();
                state = 0;
                isInit = false;
                init(context);
                return true;
        }
        return false;
    }

    /**
     * The state is 1 here, so startPlayer proceeds. The start report uses the stored book's
     * readerFrom, or "" if no book is found.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ALog.d("mediaPlayer onPrepared");
        startPlayer();
        if (mAudio != null) {
            BookInfo bookInfo = BookDataStore.findBookByBookId(context, mAudio.bookId);
            String from = bookInfo == null ? "" : bookInfo.readerFrom;
            ReportTracker.reportAudioStart(mAudio.bookId, mAudio.chapterId, from);
        }
    }

    public void pausePlayer() {
        pausePlayer(true);
    }

    /**
     * Unless force is set, asking for the path already loaded only re-attaches listeners and saves
     * progress, without restarting playback.
     */
    public void play(AudioInfo audioInfo, boolean force) {
        if (mAudio != null && audioInfo != null && TextUtils.equals(audioInfo.path, mAudio.path) && !force) {
            onOpenAudio();
            for (AudioListener listener : listeners) {
                listener.onAudioAttach(mAudio, null);
            }
            return;
        }

        // Checked after the same-path shortcut, so that shortcut works even before init.
        if (!isInit) {
            ALog.d("播放器未初始化或者无可播放数据");
            return;
        }

        // Stops current playback before anything else. A null audioInfo therefore stops the player
        // and returns.
        reset(audioInfo);
        if (mAudio == null) {
            return;
        }

        onOpenAudio();
        for (AudioListener listener : listeners) {
            listener.onAudioAttach(mAudio, null);
        }

        // Listeners are attached even for an unavailable track, so the UI can show it without
        // playing.
        if (!mAudio.isAvailable()) {
            return;
        }

        final Runnable playRunnable = getPlayRunnable(mAudio);
        boolean isMobile = NetworkUtils.isMobileNetwork(context);
        // Wi-Fi, or a mobile network the user already approved, prepares at once. Otherwise
        // playback waits for dialog confirmation.
        if (!isMobile || enableWidthNoWifi) {
            playRunnable.run();
        } else {
            showNoWifiTip(playRunnable);
        }
    }

    public void removeAudioListener(AudioListener listener) {
        listeners.remove(listener);
    }

    public void reset(AudioInfo audioInfo) {
        mAudio = audioInfo;
        stopPlayer();
    }

    /**
     * Ignored until the player is prepared, because duration is not known before then.
     */
    public void seekTo(int progress, int total) {
        if (isIdle() || isPreparing()) {
            return;
        }
        // Multiplies before dividing so integer division keeps precision: duration 200000 ms,
        // progress 250 of 1000 gives 50000 ms.
        int time = mediaPlayer.getDuration() * progress / total;
        mediaPlayer.seekTo(time);
    }

    /**
     * Index 1–4 schedules a pause after 15, 30, 60 or 90 minutes (e.g. 2 gives 1,800,000 ms). Any
     * other index only cancels the timer.
     */
    public void setAudioTime(int index) {
        mAudioTimeIndex = index;
        handler.removeMessages(MESSAGE_STOP_AUDIO);
        switch (index) {
            case 1:
                handler.sendEmptyMessageDelayed(MESSAGE_STOP_AUDIO, 15 * minute);
                break;
            case 2:
                handler.sendEmptyMessageDelayed(MESSAGE_STOP_AUDIO, 30 * minute);
                break;
            case 3:
                handler.sendEmptyMessageDelayed(MESSAGE_STOP_AUDIO, 60 * minute);
                break;
            case 4:
                handler.sendEmptyMessageDelayed(MESSAGE_STOP_AUDIO, 90 * minute);
                break;
            default:
                break;
        }
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * Allowed only from preparing or paused. If audio focus is refused, nothing changes and
     * listeners are not notified.
     */
    public void startPlayer() {
        if (!isPreparing() && !isPausing()) {
            return;
        }

        if (audioFocusManager.requestAudioFocus()) {
            mediaPlayer.start();
            state = 2;
            userAudioProgress(0);
            for (AudioListener listener : listeners) {
                listener.onAudioPlay();
            }
            // Removes any pending progress run first so repeated starts never run two loops.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }
    }

    /**
     * While preparing it skips MediaPlayer.pause, which is invalid in that state, and only tells
     * listeners. It then always resets the player to idle.
     */
    public void stopPlayer() {
        if (isIdle()) {
            return;
        }
        if (!isPreparing()) {
            pausePlayer();
        } else {
            for (AudioListener listener : listeners) {
                listener.onAudioPause();
            }
        }
        mediaPlayer.reset();
        state = 0;
        userAudioProgress(0);
    }

    /**
     * Pauses when playing, resumes when paused, and restarts the current track when idle. While
     * preparing it does nothing, and the event report is only sent in the first three cases.
     */
    public void toggle() {
        String bookId = "";
        String chapterId = "";
        if (mAudio != null) {
            bookId = mAudio.bookId;
            chapterId = mAudio.chapterId;
        }

        if (isPlaying()) {
            pausePlayer();
            ReportTracker.reportAudioPlayer(bookId, chapterId, "audio_pause");
        } else if (isPausing()) {
            startPlayer();
            ReportTracker.reportAudioPlayer(bookId, chapterId, "audio_play");
        } else if (isIdle()) {
            play(mAudio, true);
            ReportTracker.reportAudioPlayer(bookId, chapterId, "audio_play");
        }
    }

    /**
     * Copies mAudio into a local so a later track change cannot alter the background task.
     */
    private void onOpenAudio() {
        final AudioInfo audio = mAudio;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (audio == null) {
                    return;
                }
                BookInfo bookInfo = new BookInfo();
                bookInfo.bookid = audio.bookId;
                bookInfo.currentCatelogId = audio.chapterId;
                bookInfo.time = System.currentTimeMillis() + "";
                bookInfo.hasRead = 1;
                bookInfo.isAddBook = 2;
                if (!TextUtils.isEmpty(audio.from)) {
                    bookInfo.readerFrom = audio.from;
                    EventTracker2.setReaderFrom(bookInfo.readerFrom);
                }
                BookDataStore.insertOrUpdateBook(context, bookInfo);
                // Re-reads the stored row so saveReadProgress gets the database copy rather than
                // the partial object built above.
                bookInfo = BookDataStore.findBookByBookId(context, audio.bookId);
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, audio.bookId, audio.chapterId);
                if (catelogInfo != null) {
                    AppConfigManager.getInstance().saveReadProgress(context, bookInfo, catelogInfo);
                }
            }
        });
    }

    private void setEnableWithNoWifi(boolean enable) {
        enableWidthNoWifi = enable;
    }

    /**
     * Opens one dialog for each listener that is not paused. Cancelling leaves the player idle.
     */
    private void showNoWifiTip(final Runnable playRunnable) {
        for (AudioListener listener : listeners) {
            if (!listener.isPause()) {
                // Assumes each listener's context is an Activity.
                DialogCommonWithButton dialog = new DialogCommonWithButton((Activity) listener.getContext(), 13);
                dialog.setType(1);
                dialog.setTitle("播放提示");
                dialog.setCheckListener(new CustomDialogNew.CheckListener() {

                    @Override
                    public void clickCancel() {

                    }

                    @Override
                    public void clickConfirm() {
                        // The flag check means that only the first confirmation among several open
                        // dialogs starts playback.
                        if (!enableWidthNoWifi) {
                            setEnableWithNoWifi(true);
                            playRunnable.run();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Logs the current state with book and chapter ids, using empty strings when no track is set.
     */
    private void userAudioProgress(int progress) {
        String bookId = "";
        String chapterId = "";
        if (mAudio != null) {
            bookId = mAudio.bookId;
            chapterId = mAudio.chapterId;
        }
        AudioLog.userAudioProgress(state, bookId, chapterId, progress);
    }

    /**
     * Records the position in seconds. Passing false keeps audio focus; the no-argument overload
     * abandons it.
     */
    public void pausePlayer(boolean abandonFocus) {
        ALog.d("mediaPlayer pausePlayer");
        mediaPlayer.pause();
        int progress = mediaPlayer.getCurrentPosition() / 1000;
        state = 3;
        userAudioProgress(progress);
        if (abandonFocus) {
            audioFocusManager.abandonAudioFocus();
        }
        for (AudioListener listener : listeners) {
            listener.onAudioPause();
        }
    }
}
