/*
 * Runs the reader screen's logic around one current document, doc, which many methods re-read from
 * the view through refreshDoc before they act. openDocument checks the file and the stored book
 * record and hands the document to the view. Chapter navigation builds DzFile objects from catalog
 * rows and passes them back into openDocument, so the same screen is reused. onChapterOpen does
 * its chapter bookkeeping on a background task: statistics, saved progress, and the chapter-end
 * business request whose response sets up the reward feed ad. readMode tracks speech and
 * auto-read: initTts sets it to 2 and stopReadingMode resets it to 0, and exitReader and onDestroy
 * read it to leave those modes first. Background subscriptions go into disposables and the event
 * bus registration made in the constructor; onDestroy releases both.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dz.lib.bridge.declare.ad.bean.RewardFeedAdConfig;
import com.dz.lib.bridge.declare.ad.bean.RewardResult;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.ReaderShareActivity;
import com.tormedex.activity.reader.AudioPartActivity;
import com.tormedex.activity.reader.BookToShelfDialog;
import com.tormedex.activity.reader.ChaseRecommendActivity;
import com.tormedex.activity.reader.MissingContentActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderEnterTipsHelper;
import com.tormedex.activity.reader.ReaderFocusManager;
import com.tormedex.activity.reader.ReaderNoteActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookTurnInfo;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.bean.PluginTtsCheckBean;
import com.tormedex.bean.PluginTtsInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.event.type.BookNoteEvent;
import com.tormedex.exception.NetworkException;
import com.tormedex.exception.ReqRecommendException;
import com.tormedex.exception.Tts405Exception;
import com.tormedex.exception.TtsInitErrorException;
import com.tormedex.exception.TtsNeedUpdateException;
import com.tormedex.exception.TtsNoSectionException;
import com.tormedex.exception.TtsNotFoundException;
import com.tormedex.model.UserGrow;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.service.CheckCatelogService;
import com.tormedex.service.NewInstallIntentService;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.view.ADReaderView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import abtest.AbTestGate;
import ad2.AdManagerImpl;
import app.analytics2.EventTracker;
import app.analytics2.EventTracker2;
import app.analytics2.ParamBuilder;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AdConfig;
import app.common.AdManager;
import app.common.AppFlags;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.ClipboardUtils;
import app.common.DeviceUtils;
import app.common.ListUtils;
import app.common.LoginManager;
import app.common.NetworkUtils;
import app.common.PageStatUtils;
import app.common.ReadTaskManager;
import app.common.TrackDataHelper;
import app.common.DeviceUtils3;
import app.dialog.OrderRetainDialog;
import app.dialog.RewardCloseDialog;
import app.shelf.BookConverter;
import app.shelf.CatalogCheckTask;
import app.shelf.ChapterRequest;
import app.shelf.ToastUtil;
import app.shelf.TtsNotification;
import app.tts.ExceptionUtils;
import app.tts.TtsManager;
import app.tts.TtsParams;
import app.ui.ToastHelper;
import app.view.ReaderMenuView;
import navigation.ActivityNavigator;
import helper.ActivityExitHelper;
import guide.BackPressHelper;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import reader.core.DensityUtils;
import reader.core.NamedWorker;
import reader.core.ReaderSettings;
import reader.core.TextBlock;
import app.listener.ReaderActionListener;
import app.presenter.ReaderRewardPresenter.ReaderRewardFeedListener;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import app.rx.DisposableContainer;
import rxhelper.SchedulerTransformer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import share.ShareBookInfo;
import app.task.TaskExecutor;
import app.time.TimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
/**
 * Presenter of the reader screen: opens documents, drives TTS and auto-read,
 * loads chapter-end recommendations and reward feed ads and reports reading statistics.
 */
@SuppressLint("CheckResult")
public class ReaderPresenter {
    /**
     * Set in applyChapterInfo from its index argument, copied into lastOpenType by
     * checkChapterTurn, and reported by onDestroy and the chapter-end report.
     */
    public int openType;
    /**
     * True when the catalog row's isread was "1" at the moment applyChapterInfo read it, which is
     * before the same method overwrites the row with "0".
     */
    public boolean chapterWasRead;
    /**
     * The stored book's hasRead value as onChapterOpen finds it, captured before that method
     * writes hasRead 1 to the database.
     */
    public int lastHasRead;
    /**
     * Reward feed settings from the latest chapter business response. requestChapterEndRecommend
     * overwrites bookId, cid and chapterIndex with the requested chapter, and canShowRewardFeed
     * and isRewardFeedFreeAd compare doc.chapterId against cid.
     */
    public RewardFeedAdConfig rewardFeedAdConfig;
    /**
     * Book id and chapter index of the last granted reward, set by onRewardFeedAward. While doc is
     * still in that book and chapter, both reward feed gates return false, so one chapter is not
     * offered twice.
     */
    public String lastRewardFeedAwardBookId;
    public int lastRewardFeedAwardChapterIndex;
    /** Characters read in the current chapter */
    public int chapterWordCount;
    /** Text blocks read in the current chapter */
    public int chapterTextCount;
    /**
     * lastDoc and the five fields after it are a snapshot of the chapter being read.
     * checkChapterTurn takes the snapshot, and reportChapterEnd reports it once the reader has
     * moved on, so the report describes the chapter that was left, not the new one.
     */
    public DzFile lastDoc;
    public int lastOpenType;
    public boolean lastIsFirstRead;
    public boolean lastChapterWasRead;
    public String lastCost;
    public String lastPayWay;
    /**
     * Filled in applyChapterInfo from BookDataStore.countUnreadCatelogs and reported as a string
     * beside totalChapterCount.
     */
    public int readChapterCount;
    /**
     * Size of the book's catalog list, set in applyChapterInfo. An empty or null list leaves the
     * previous value in place.
     */
    public int totalChapterCount;
    /**
     * Speech model returned by the plugin check in initTts. Its voice, pitch, volume, engine and
     * audio fields configure the TTS engine.
     */
    public PluginSpeechModel speechModel;
    /**
     * Wall-clock milliseconds at which speaking started. stopReadingMode reports the elapsed
     * seconds and resets this to 0, so one session is reported only once.
     */
    public long ttsStartTime;
    /**
     * Created on first use by getRewardAdLoader and reused after that.
     */
    public ReaderActionListener rewardFeedLoader;
    /**
     * Per-chapter page visits, filled by addPageRecord. trimPageRecords drops the oldest entry
     * once the list holds more than three.
     */
    public ArrayList<PageRecord> pageRecords;
    /**
     * Read by exitReader: while true, a non-forced back press first closes the menu panel.
     */
    public boolean menuPanelShowing;
    /**
     * Handle of the five-minute listening timer, kept so a restart or a stop can dispose the
     * running timer.
     */
    public Disposable voiceReadTimeDisposable;
    /** 0 normal, 1 auto read, 2 speech */
    public int readMode;
    /**
     * Set in onResume. onPause adds the time since then to totalReadTime, and
     * shouldAddToShelfDirectly counts it as live reading time.
     */
    public long resumeTime;
    /**
     * Created once by showOrderRetainDialog and reused on later calls.
     */
    public OrderRetainDialog orderRetainDialog;
    /**
     * Set to true in applyChapterInfo when the stored book has hasRead 2. The code here only ever
     * sets it to true, so it stays true for the rest of the presenter's life.
     */
    public boolean isFirstRead;
    /**
     * Result of requestRecommendBook, passed to the chase recommend screen, the shelf dialog and
     * the missing-content screen. It is null until the request succeeds.
     */
    public RecommendBookBean recommendBook;
    /**
     * Hidden when the event with request code 410010 arrives.
     */
    public ADReaderView adReaderView;
    /**
     * Chapter id last handled by applyChapterInfo. It keeps repeated opens of the same chapter in
     * a row from being recorded twice.
     */
    public String lastRecordedChapterId;
    /**
     * Created on first use in openDocument and passed into the statistics parameters and the shelf
     * dialog.
     */
    public HashMap<String, String> statParams;
    public DzFile doc;
    public BookInfo bookInfo;
    /**
     * Taken from the "openFrom" extra of the intent that opened the document, and reported with
     * chapter progress.
     */
    public String openFrom;
    /**
     * Id of the replacement book stored by checkBookTurn. While it is non-empty, saveReadProgress
     * and finishReader take the turned-book path instead of saving progress normally.
     */
    public String turnBookId;
    /**
     * Time of the last chase recommend launch. openChaseRecommend uses it to ignore calls that
     * come within 1500 ms of the previous launch.
     */
    public long lastChaseTime;
    /**
     * Keyed container for subscriptions that onDestroy must cancel. Work started without adding to
     * it is not cancelled there.
     */
    public DisposableContainer disposables = new DisposableContainer();
    /**
     * Milliseconds read across all completed resume–pause periods of this presenter. The current
     * period is added on each onPause.
     */
    public long totalReadTime = 0L;
    /**
     * Incremented once per background pass of onChapterOpen. It drives the every-third-open ad
     * config check and the direct-to-shelf rule.
     */
    public int chapterOpenCount = 0;
    /**
     * -1 until updateChapterNumber sets it, either from the "cid_numb" statistics parameter or
     * from the chapter's catalog position.
     */
    public int chapterNumber = -1;
    /**
     * 300000 ms is five minutes, the same as the timer period in startRecordVoiceReadTime, so each
     * tick adds one full period to the stored listening time.
     */
    public int voiceReadRecordInterval = 300000;
    /**
     * -1 until a cell recharge response supplies a value. showOrderRetainDialog passes it to the
     * dialog countdown.
     */
    public int readExpireTime = -1;
    /**
     * Start time of a cloud-progress jump. showReadProgressOperate keeps retrying for at most 6000
     * ms after it.
     */
    public long progressJumpStartTime = 0L;
    /**
     * Makes checkCloudProgress ask the server at most once per presenter, even if it is called
     * again.
     */
    public boolean cloudProgressChecked = false;
    /**
     * Cost label from getCostType for the current chapter, and payWay the chapter's pay way; both
     * are set in applyChapterInfo and snapshotted for the chapter-end report.
     */
    public String chapterCost = "";
    public String payWay = "";
    /**
     * Distinct chapter ids opened in this session. A set, so reopening a chapter adds nothing, and
     * its size is reported in onDestroy.
     */
    public HashSet<String> readChapterIds = new HashSet<>();
    /**
     * Main-looper handler whose only message, what 1, is the TTS sleep timer posted by
     * setTtsSleepTimer. stopReadingMode and onDestroy remove it so an old timer cannot stop a
     * later session.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // TTS sleep timer expired
            if (message.what == 1) {
                // Exit type 3 marks the timer as the cause in the TTS progress report.
                // stopReadingMode posts its work to the UI thread anyway.
                stopReadingMode(3);
            }
        }
    };
    /**
     * Ad type per chapter id. A cache miss clears the map before inserting, so it holds at most
     * one entry, the last chapter found in the database.
     */
    public HashMap<String, Integer> chapterAdTypeCache = new HashMap<>();
    public ReaderMenuView readerView;
    /**
     * Handles audio focus for TTS. initTts, pauseTts, resumeTts and stopReadingMode request or
     * release focus through it.
     */
    public ReaderFocusManager focusManager;

    /**
     * Registers with the event bus so the two onEventMainThread handlers receive events. onDestroy
     * must be called to unregister; otherwise the bus keeps this presenter, and through it the
     * view, reachable.
     */
    public ReaderPresenter(ReaderMenuView readerView) {
        this.readerView = readerView;
        focusManager = new ReaderFocusManager(this, readerView.getContext());
        EventBusUtils.register(this);
    }

    /**
     * Performs the action chosen for a text selection.
     *
     * @param action 1 underline, 2 share, 3 copy, 4 note, 5 erase
     */
    public boolean handleSelectionAction(DzFile file, String showText, String noteText, long startPos, long endPos, int action) {
        // The note is built for every action. Underline, note and erase use all of it; share and
        // copy use only its book and chapter ids for the report.
        BookNote bookNote = new BookNote();
        bookNote.bookId = file.bookId;
        bookNote.bookName = file.bookName;
        bookNote.chapterId = file.chapterId;
        bookNote.chapterName = file.chapterName;
        bookNote.startPos = startPos;
        bookNote.endPos = endPos;
        bookNote.showText = showText;
        bookNote.noteText = noteText;
        bookNote.updateTime = System.currentTimeMillis();
        // Underline saves the note and adds the same range as a selection in the reader view, so
        // the highlight shows at once without reloading.
        if (action == 1) {
            BookDataStore.saveBookNote(readerView.getContext(), bookNote);
            readerView.getReader().select(new DzSelection(startPos, endPos, showText, noteText));
            EventTracker2.reportOrderPay("\u5212\u7ebf", getBookId(), getBookName(), getChapterId(), getChapterName(), showText);
            ReportTracker.reportNoteAction("action_line", bookNote.bookId, bookNote.chapterId);
        } else if (action == 2) {
            ReaderShareActivity.launch(readerView.getHostActivity(), showText, file.bookId);
            ReportTracker.reportNoteAction("action_share", bookNote.bookId, bookNote.chapterId);
        } else if (action == 3) {
            ClipboardUtils.copyText(readerView.getContext(), showText);
            readerView.showMessage("\u590d\u5236\u5b8c\u6210");
            ReportTracker.reportNoteAction("action_copy", bookNote.bookId, bookNote.chapterId);
        } else if (action == 4) {
            ReaderNoteActivity.launch(readerView.getContext(), bookNote);
            ReportTracker.reportNoteAction("action_note", bookNote.bookId, bookNote.chapterId);
        } else if (action == 5) {
            // Erase removes the stored note and then deselects the range in the view. Action
            // values outside 1–5 do nothing, and the method still returns true.
            BookDataStore.deleteBookNote(readerView.getContext(), bookNote);
            readerView.getReader().deselect(new DzSelection(startPos, endPos, showText, noteText));
            ReportTracker.reportNoteAction("action_clear", bookNote.bookId, bookNote.chapterId);
        }
        return true;
    }

    /**
     * Falls back to loading the next chapter document into the view when there is no reward config
     * or no current document. getNextChapterDoc returns null when the next chapter is missing or
     * not available, and that null goes to loadDocument.
     */
    public void reloadRewardFeed() {
        ReaderActionListener loader = getRewardAdLoader();
        // A null loader ends the method, so nothing is loaded at all in that case.
        if (loader == null) {
            return;
        }
        if (rewardFeedAdConfig == null) {
            readerView.loadDocument(getNextChapterDoc());
            return;
        }
        if (readerView.getDocument() == null) {
            readerView.loadDocument(getNextChapterDoc());
            return;
        }
        int colorStyle = ReaderSettings.getInstance(readerView.getContext()).getColorStyle();
        // In night mode, 4 replaces the configured colour style, so the refreshed ad is given the
        // reader's actual colours.
        int readerColorStyle = ReaderSettings.getInstance(readerView.getContext()).isNightMode() ? 4 : colorStyle;
        rewardFeedAdConfig.readerColorStyle = readerColorStyle;
        loader.refresh(getHostActivity(), rewardFeedAdConfig);
    }

    /**
     * Finds the chapter of the turned book that matches the current chapter, first by name, then by index.
     */
    public final void syncCatalogByName() {
        // Needs doc to be non-null; the caller saveReadProgress checks this first. Without a
        // catalog row for the current chapter nothing is saved or reported.
        CatelogInfo curCatelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
        if (curCatelogInfo != null) {
            String curCatelog = curCatelogInfo.catelogname;
            String searchCatelog = "";
            if (!TextUtils.isEmpty(curCatelog)) {
                // Strips spaces, both kinds of brackets, &, %, *, colons and every run of digits.
                // For example "Chapter 12 (End)" becomes "ChapterEnd". Removing % keeps the
                // chapter name from adding wildcards of its own, and removing digits lets chapters
                // match even when the two books number them differently.
                curCatelog = curCatelog.replaceAll(" ", "");
                curCatelog = curCatelog.replaceAll("[(]", "");
                curCatelog = curCatelog.replaceAll("[)]", "");
                curCatelog = curCatelog.replaceAll("&", "");
                curCatelog = curCatelog.replaceAll("%", "");
                curCatelog = curCatelog.replaceAll("[*]", "");
                curCatelog = curCatelog.replaceAll("\uff08", "");
                curCatelog = curCatelog.replaceAll("\uff09", "");
                curCatelog = curCatelog.replaceAll(":", "");
                curCatelog = curCatelog.replaceAll("\\d+", "");
                curCatelog = curCatelog.trim();
                // LIKE pattern with a wildcard before every character
                for (int i = 0; i < curCatelog.length(); i++) {
                    // "abc" becomes "%a%b%c", so the lookup can match the same characters with any
                    // text between them.
                    searchCatelog = searchCatelog + "%" + curCatelog.charAt(i);
                }
            }

            CatelogInfo findCatelogInfo = null;
            // A name made only of stripped characters, such as "12", leaves an empty pattern, and
            // the lookup falls back to matching by position.
            if (!TextUtils.isEmpty(searchCatelog)) {
                findCatelogInfo = BookDataStore.findCatelogByNameLike(readerView.getContext(), turnBookId, searchCatelog);
            }
            if (findCatelogInfo != null) {
                saveCatelogProgress(findCatelogInfo);
                reportCatalogSync(curCatelogInfo, findCatelogInfo);
            } else {
                // Fallback by position: the number of catalog rows up to the current row. A count
                // of 0 becomes 1, so the replacement book's first chapter is looked for.
                int curCatelogNo = BookDataStore.countCatelogsUpTo(readerView.getContext(), curCatelogInfo.bookid, curCatelogInfo.id);
                findCatelogInfo = BookDataStore.findCatelogWithinLimit(readerView.getContext(), turnBookId, curCatelogNo == 0 ? 1 : curCatelogNo);
                if (findCatelogInfo != null) {
                    saveCatelogProgress(findCatelogInfo);
                    reportCatalogSync(curCatelogInfo, findCatelogInfo);
                } else {
                    // No match either way: nothing is saved, and the report carries ismatch 0.
                    reportCatalogSync(curCatelogInfo, null);
                }
            }
        }
    }

    /**
     * Applies the stored reader settings to the screen and then reports them. Lite mode forces
     * portrait and replaces page animation 5 with 2, and both changes are saved, so the next open
     * starts from the same effective values.
     */
    public void applyReaderSettings() {
        ReadTaskManager.getInstance().reportTask(readerView.getHostActivity(), "3", "reader");
        AppContext.initConfig();
        ReaderSettings settings = ReaderSettings.getInstance(readerView.getContext());
        boolean liteMode = AppPrefs.getInstance(readerView.getContext()).isLiteMode();

        boolean horizon = settings.isLandscapeMode();
        // Landscape is written back as false here, not just skipped for this session.
        if (liteMode && horizon) {
            settings.setLandscapeMode(false);
            horizon = false;
        }

        if (horizon) {
            readerView.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            readerView.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        boolean followSys = settings.isBrightnessSys();
        int brightness = settings.getBrightnessPercent();
        if (followSys) {
            DeviceUtils.setSystemBrightness(readerView.getHostActivity(), -1);
        } else {
            DeviceUtils.setBrightness(readerView.getHostActivity(), brightness);
        }

        boolean readEyeCare = settings.isEyeMode();
        int colorStyle = settings.getColorStyle();
        int landsLayoutStyle = settings.getLayoutStyle();
        int anim = settings.getAnimStyle();

        // The view is told about the new animation at once, and anim is updated so the report
        // below sends the value actually in use.
        if (liteMode && anim == 5) {
            settings.setAnimStyle(2);
            readerView.applyAnim(2);
            anim = 2;
        }

        // Called after the lite-mode changes, so the report holds the effective orientation and
        // animation rather than the stored ones.
        ReportTracker.reportReaderConfig(readerView.getContext(), horizon, followSys, brightness, readEyeCare, colorStyle, landsLayoutStyle, anim);
    }

    public void setAutoReadMode() {
        readMode = 1;
    }

    /**
     * Builds a partial record holding only the id, the shelf flag and the reading source, and
     * stores it. isAddBook 2 is the value finishReader accepts without prompting; it prompts only
     * for 1.
     */
    public void addCurrentBookToShelf() {
        if (bookInfo == null) {
            return;
        }
        BookInfo book = new BookInfo();
        book.bookid = bookInfo.bookid;
        book.isAddBook = 2;
        // The current tracking data, when present, is stored as the book's readerFrom and reported
        // as a reader-open event.
        JSONObject trackJson = TrackDataHelper.currentTrackData;
        if (trackJson != null) {
            book.readerFrom = trackJson.toString();
            EventTracker2.reportReaderOpen(book.readerFrom);
        }
        BookDataStore.updateBook(readerView.getContext(), book);
        String name = TrackDataHelper.getTrackKey();
        EventTracker2.reportBookAdd("\u52a0\u5165\u4e66\u67b6", name, bookInfo.bookid, bookInfo.bookname, bookInfo.isFreeBookOrUser());

        UserGrow.onUserAction(readerView.getContext(), "3");

        // Reported with action code "jrsj_xf". addBookToShelf and requestAddToShelf report
        // "jrsj_qd" instead, which keeps the entry points apart in statistics.
        StatisticsManager.getInstance().reportAction("ydq", "jrsj_xf", bookInfo.bookid, null, null);
    }

    public ReaderMenuView getReaderView() {
        return readerView;
    }

    /**
     * One reward-feed ad event of the reader: the ad position (or ad id), its state code (0 load,
     * 9 loaded, 1 shown, 7 shown from cache, 2 click, 4 reward, 5 load error, 6 close, 8 page
     * error), the page ("ydq"), the ad platform and what happened, with the book and chapter read.
     */
    public void reportReadEvent(String adId, String state, String page, String platform, String desc) {
        // The book and chapter come from the current doc and are empty strings when there is no
        // doc. The event name is the page with "_reward_feed" appended, for example
        // "ydq_reward_feed".
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", getBookId());
        map.put("cid", getChapterId());
        map.put("adid", adId);
        map.put("ad_platform", platform);
        map.put("state", state);
        map.put("desc", desc);
        EventTracker2.uploadLog(page + "_reward_feed", state, map);
    }

    /**
     * The listener gets this presenter, so ad callbacks can reach the reward handling here.
     * Position 30 is the same position the reward feed gates check with isSupportAdByPosition.
     */
    public final ReaderActionListener createRewardFeedLoader() {
        ReaderActionListener loader = ReaderActionListener.create();
        ReaderRewardFeedListener listener = new ReaderRewardFeedListener(this, loader);
        loader.bindListener(getHostActivity(), listener, 30);
        return loader;
    }

    /**
     * Local books and a missing bookInfo are skipped. The catalog lookup runs on a background
     * task, and only a successful refresh reopens the reader for that chapter on the main thread.
     * Failure does nothing.
     */
    public void refreshCurrentChapter() {
        if (bookInfo == null) {
            return;
        }
        if (bookInfo.isLocalBook()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
                AppConfigManager.getInstance().refreshChapter(readerView.getHostActivity(), bookInfo, catelogInfo, new AppConfigManager.ChapterCallback() {
                    @Override
                    public void onSuccess() {
                        TaskExecutor.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ReaderUtils.intoReader(readerView.getHostActivity(), catelogInfo, -1L);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }
        });
    }

    /**
     * The stored record uses the bookId argument, but the add report and the action code use the
     * fields of bookInfo, so bookInfo must be non-null when this is called.
     */
    public final void addBookToShelf(String bookId) {
        BookInfo book = new BookInfo();
        book.bookid = bookId;
        book.isAddBook = 2;
        JSONObject trackJson = TrackDataHelper.currentTrackData;
        if (trackJson != null) {
            book.readerFrom = trackJson.toString();
            EventTracker2.reportReaderOpen(book.readerFrom);
        }
        BookDataStore.updateBook(readerView.getContext(), book);
        String name = TrackDataHelper.getTrackKey();
        EventTracker2.reportBookAdd("\u52a0\u5165\u4e66\u67b6", name, bookInfo.bookid, bookInfo.bookname, bookInfo.isFreeBookOrUser());

        UserGrow.onUserAction(readerView.getContext(), "3");

        StatisticsManager.getInstance().reportAction("ydq", "jrsj_qd", bookInfo.bookid, null, null);
    }

    /**
     * Checks the TTS plugin, initializes the engine and starts speaking the given section.
     */
    public void initTts(final String ttsModel, final TextBlock ttsSection) {
        // The plugin check and engine init run on the io scheduler. Starting playback, the audio
        // focus request and all messages run on the main thread.
        Single.create(new SingleOnSubscribe<TextBlock>() {
            @Override
            public void subscribe(SingleEmitter<TextBlock> emitter) throws Exception {
                // No connection fails at once with NetworkException, before any request, and
                // onError shows the network toast.
                if (!NetworkUtils.isConnected(readerView.getContext())) {
                    emitter.onError(new NetworkException());
                    return;
                }
                // An explicit model id wins. switchTtsModel passes one, while startTts and
                // restartTts pass null and get the stored preference.
                String localTtsModel = TextUtils.isEmpty(ttsModel) ? AppPrefs.getInstance().getTtsSpeechModel() : ttsModel;
                String bookId = doc != null ? doc.bookId : "";
                PluginTtsCheckBean checkBean = ApiRepository.getDefaultInstance().checkPluginTts(localTtsModel, bookId);
                // Any unsuccessful check result ends in Tts405Exception, which reaches onError
                // like the other failures.
                if (!checkBean.isSuccess()) {
                    emitter.onError(new Tts405Exception());
                    return;
                }

                speechModel = checkBean.speechModel;
                // Status other than 1 with a message: the message is shown and the returned model
                // id is saved, so later starts use the model the server supplied.
                if (checkBean.status != 1 && !TextUtils.isEmpty(checkBean.msg)) {
                    ToastHelper.showShortToast(checkBean.msg);
                    AppPrefs.getInstance().setTtsSpeechModel(speechModel.modelId);
                }
                PluginTtsInfo ttsInfo = checkBean.ttsInfo;
                TtsParams ttsParams = new TtsParams(ttsInfo.appKey, ttsInfo.secretKey);
                // Speed is the stored voice speed divided by 10 and sent as a string. The other
                // fields come from the server's speech model and key data.
                ttsParams.speed = String.valueOf(ReaderSettings.getInstance(readerView.getContext()).getVoiceSpeed() / 10);
                ttsParams.voice = speechModel.voice;
                ttsParams.voiceType = speechModel.voiceType;
                ttsParams.uid = checkBean.ttsInfo.uid;
                ttsParams.pitch = speechModel.pitch;
                ttsParams.volume = speechModel.volume;
                ttsParams.engine = speechModel.engine;
                ttsParams.sampleRate = speechModel.sampleRate;
                ttsParams.audioFormat = speechModel.audioFormat;

                // The model id is stored only when the engine reports INIT_OK. Any other result ends in
                // TtsInitErrorException.
                if (TtsManager.getInstance().init(readerView.getContext(), ttsParams) == TtsManager.INIT_OK) {
                    AppPrefs.getInstance().setTtsSpeechModel(speechModel.modelId);
                    // A section passed in wins, so switching or restarting continues from the
                    // section being spoken. Otherwise the reader view supplies the section to
                    // start from.
                    TextBlock section = ttsSection;
                    if (section == null) {
                        section = readerView.getReader().getTtsSection();
                    }
                    if (section == null) {
                        emitter.onError(new TtsNoSectionException());
                    } else {
                        emitter.onSuccess(section);
                    }
                } else {
                    emitter.onError(new TtsInitErrorException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<TextBlock>() {
            @Override
            public void onSuccess(TextBlock textBlock) {
                // Without audio focus nothing starts: readMode stays unchanged and the user sees a
                // message.
                if (focusManager.requestAudioFocus()) {
                    ttsStartTime = System.currentTimeMillis();
                    // readMode must be 2 before the next call, because duckTtsVolume does nothing
                    // unless isSpeechMode is true, and the restore would be skipped.
                    readMode = 2;
                    duckTtsVolume(false);
                    readerView.setMenuState(3);
                    readerView.speakTtsSection(textBlock, true, true);
                    int sleepMode = ReaderSettings.getInstance(readerView.getContext()).getVoiceTime();
                    // Starts the sleep timer from the saved voice-time option. setTtsSleepTimer
                    // also removes any older timer message.
                    setTtsSleepTimer(sleepMode);
                    TtsNotification.getInstance().startTtsService(readerView.getHostActivity(), doc.bookName, doc.chapterName, 0);
                    // The document is re-read from the view so the start report names the chapter
                    // actually being spoken.
                    refreshDoc();
                    ReportTracker.reportTtsStart(doc);
                    EventTracker2.reportScreen("\u5f00\u59cb", getBookId(), getBookName(), getChapterId(), getChapterName());
                } else {
                    readerView.dissMissDialog();
                    readerView.showMessage("\u97f3\u9891\u88ab\u5360\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }

            @Override
            public void onError(Throwable error) {
                readerView.dissMissDialog();
                ReportTracker.reportTtsInitError(ExceptionUtils.getErrorCode(error));
                if (error instanceof NetworkException) {
                    ToastHelper.showShortToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u72b6\u6001");
                    return;
                }
                if (error instanceof TtsNotFoundException) {
                    readerView.showPluginDialog();
                    return;
                }
                if (error instanceof TtsNeedUpdateException) {
                    ToastHelper.showShortToast("\u8bed\u97f3\u63d2\u4ef6\u9700\u8981\u66f4\u65b0");
                    return;
                }
                if (error instanceof TtsNoSectionException) {
                    ToastHelper.showShortToast("\u672a\u83b7\u53d6\u5230\u8bed\u97f3\u5185\u5bb9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    return;
                }
                readerView.showMessage("\u521d\u59cb\u5316\u8bed\u97f3\u63d2\u4ef6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add("initTts", d);
                TtsNotification.getInstance().stopTtsService(readerView.getHostActivity());
                readerView.showDialogByType(2);
            }
        });
    }

    /**
     * Adds the listening time to the stored total every five minutes while in speech mode.
     */
    public void startRecordVoiceReadTime() {
        // The timer runs only in speech mode. Any other mode stops it instead, and any exception
        // is printed and swallowed.
        try {
            if (isSpeechMode()) {
                // Disposes an earlier timer first, so two timers never add listening time at once.
                if (voiceReadTimeDisposable != null) {
                    voiceReadTimeDisposable.dispose();
                }
                // The first tick fires immediately, so five minutes are credited at the start of
                // each period. A stop after two minutes still leaves that period counted.
                // take(32768) bounds the run to 32768 ticks, about 113 days.
                Observable.interval(0L, 5L, TimeUnit.MINUTES)
                        .take(32768L)
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long value) {
                                // Turns the tick number into a countdown from 32767 to 0. The
                                // value is only written to the log.
                                return 32767L - value;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onNext(Long value) {
                                try {
                                    ALog.debug("recordVoiceReadTime startRecordVoiceReadTime  shcedule run");
                                    AppPrefs appPrefs = AppPrefs.getInstance(AppState.getAppContext());
                                    // Adds one interval, 300000 ms, to the stored total on each
                                    // tick. A failure in preferences is printed and the timer
                                    // keeps running.
                                    appPrefs.setVoiceReadTime(appPrefs.getVoiceReadTime() + voiceReadRecordInterval);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                ALog.debug("startRecordVoiceReadTime value:" + value);
                            }

                            @Override
                            public void onComplete() {
                                if (voiceReadTimeDisposable != null) {
                                    voiceReadTimeDisposable.dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (voiceReadTimeDisposable != null) {
                                    voiceReadTimeDisposable.dispose();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                voiceReadTimeDisposable = d;
                            }
                        });
                ALog.debug("recordVoiceReadTime startRecordVoiceReadTime");
            } else {
                stopRecordVoiceReadTime();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void requestAddToShelf(String bookId) {
        // Work is done on io and results arrive on the main thread. onNext updates the shelf state
        // only for a non-null book; onError shows the failure toast.
        Observable<BookInfo> observable = createAddBookObservable(bookId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<BookInfo> observer = new DisposableObserver<BookInfo>() {
            @Override
            public void onNext(BookInfo book) {
                if (book != null) {
                    readerView.setBookShelfStatus(true);
                    ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.add_bookshelf_success);
                    UserGrow.onUserAction(readerView.getHostActivity(), "3");
                } else {
                    ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.add_bookshelf_fail);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.add_bookshelf_fail);
            }
        };
        observable.subscribeWith(observer);
        // Reported with bookInfo's id, not the bookId argument, so bookInfo must be non-null. The
        // observer is stored under "addToShelf" so onDestroy can cancel it.
        StatisticsManager.getInstance().reportAction("ydq", "jrsj_qd", bookInfo.bookid, null, null);
        disposables.add("addToShelf", observer);
    }

    public boolean isAutoReadMode() {
        return readMode == 1;
    }

    /**
     * Hides the menu panel before the dialog shown by initTts, then starts with the stored model
     * and the reader's current section.
     */
    public void startTts() {
        readerView.hideMenuPanel(false);
        initTts(null, null);
    }

    public boolean canLoadRewardFeed() {
        // All four conditions must hold. getRewardAdLoader comes last, so the loader is created
        // only after the other checks pass.
        return rewardFeedAdConfig != null && AdManagerImpl.getInstance().isSupportAdByPosition(30) && !AdConfig.isFreeAd() && getRewardAdLoader() != null;
    }

    public boolean isFreeBook() {
        // False when no book is loaded.
        return bookInfo != null ? bookInfo.isFreeBookOrUser() : false;
    }

    public void stopRecordVoiceReadTime() {
        if (voiceReadTimeDisposable != null) {
            voiceReadTimeDisposable.dispose();
        }
    }

    public boolean canShowChapterEndRewardFeedCell(String cid) {
        RewardFeedAdConfig config = rewardFeedAdConfig;
        // True only for the chapter the config belongs to, with non-empty page text, and only when
        // canShowRewardFeed passes as well.
        if (config != null && TextUtils.equals(cid, config.cid) && !TextUtils.isEmpty(rewardFeedAdConfig.pageWord) && canShowRewardFeed()) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed canShowChapterEndRewardFeedCell true");
            return true;
        }
        ALog.logTag("loadRewardFeed", "canShowRewardFeed canShowChapterEndRewardFeedCell false");
        return false;
    }

    /**
     * Uses the same gates as canShowRewardFeed except the channel readiness check. It returns true
     * only when ads are switched off by the free-ad state; every other path returns false.
     */
    public boolean isRewardFeedFreeAd() {
        ALog.logTag("loadRewardFeed", "canShowRewardFeed start");
        if (doc == null) {
            return false;
        }
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(30)) {
            return false;
        }
        if (getRewardAdLoader() == null) {
            return false;
        }
        RewardFeedAdConfig config = rewardFeedAdConfig;
        if (config == null) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed rewardFeedAdConfig == null");
            return false;
        }
        if (!TextUtils.equals(doc.chapterId, config.cid)) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed !TextUtils.equals(mDoc.chapterId, rewardFeedAdConfig.cid)");
            return false;
        }
        if (TextUtils.equals(lastRewardFeedAwardBookId, doc.bookId) && doc.chapterIndex == lastRewardFeedAwardChapterIndex) {
            ALog.logTag("loadRewardFeed",
                    "canShowRewardFeed TextUtils.equals(lastRewardFeedAwardBookId, mDoc.bookId) && (mDoc.chapterIndex == lastRewardFeedAwardChapterIndex)");
            return false;
        }
        if (AdConfig.isFreeAd()) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed AdControlUtils.isFreeAD()");
            return true;
        }
        return false;
    }

    public final void reportCatalogSync(CatelogInfo syncCatelogInfo, CatelogInfo trueCatelogInfo) {
        HashMap<String, String> map = new HashMap<>();
        // Always sends the source book, chapter id and name plus the target book id. The target
        // chapter fields are added only on a match, and ismatch is "1" or "0".
        map.put("sbid", syncCatelogInfo.bookid);
        map.put("scid", syncCatelogInfo.catelogid);
        map.put("scname", syncCatelogInfo.catelogname);
        map.put("dbid", turnBookId);
        if (trueCatelogInfo != null) {
            map.put("dcid", trueCatelogInfo.catelogid);
            map.put("dcname", trueCatelogInfo.catelogname);
            map.put("ismatch", "1");
        } else {
            map.put("ismatch", "0");
        }
        StatisticsManager.getInstance().reportEvent("zisjjdsjzzy", map, "");
    }

    public boolean canShowRewardFeed() {
        ALog.logTag("loadRewardFeed", "canShowRewardFeed start");
        // The checks run from cheapest to most specific. Each failing check returns false, and
        // most of them log which one failed.
        if (doc == null) {
            return false;
        }
        if (!AdManagerImpl.getInstance().isSupportAdByPosition(30)) {
            return false;
        }
        if (getRewardAdLoader() == null) {
            return false;
        }
        if (rewardFeedAdConfig == null) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed rewardFeedAdConfig == null");
            return false;
        }
        // getRewardAdLoader returns the cached instance here, the same one used in the check
        // above.
        ReaderActionListener loader = getRewardAdLoader();
        if (loader == null) {
            return false;
        }
        // The ad channel named in the config must be ready in the loader. Otherwise nothing would
        // be shown.
        if (!loader.isChannelReady(rewardFeedAdConfig.channelType)) {
            return false;
        }
        // In the free-ad state this gate returns false, where isRewardFeedFreeAd returns true.
        if (AdConfig.isFreeAd()) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed AdControlUtils.isFreeAD()");
            return false;
        }
        if (!TextUtils.equals(doc.chapterId, rewardFeedAdConfig.cid)) {
            ALog.logTag("loadRewardFeed", "canShowRewardFeed !TextUtils.equals(mDoc.chapterId, rewardFeedAdConfig.cid)");
            return false;
        }
        // Blocks the chapter that has just paid out a reward. Example: after an award for chapter
        // index 7 of book B, reopening index 7 of book B returns false, and index 8 passes.
        if (TextUtils.equals(lastRewardFeedAwardBookId, doc.bookId) && doc.chapterIndex == lastRewardFeedAwardChapterIndex) {
            ALog.logTag("loadRewardFeed",
                    "canShowRewardFeed TextUtils.equals(lastRewardFeedAwardBookId, mDoc.bookId) && (mDoc.chapterIndex == lastRewardFeedAwardChapterIndex)");
            return false;
        }
        ALog.logTag("loadRewardFeed", "canShowRewardFeed true");
        return true;
    }

    public boolean isSpeechMode() {
        return readMode == 2;
    }

    public final void checkCatalogUpdate() {
        // Skipped without a doc, a book, or a connection, and for books with bookfrom 2, the value
        // createDownloadObservable treats as local.
        if (doc != null && bookInfo != null && bookInfo.bookfrom != 2 && NetworkUtils.isConnected(readerView.getContext())) {
            // The first check for a book id always posts a catalog check and sets a per-book flag.
            // Later calls choose a path by the book's update fields.
            if (!AppPrefs.getInstance().getBoolean(doc.bookId + "_upcatalog", false)) {
                NamedWorker.getDefault().postToWorker(new CatalogCheckTask(readerView.getContext(), bookInfo.bookid));
                AppPrefs.getInstance().putBool(doc.bookId + "_upcatalog", true);
            } else {
                int isUpdate = bookInfo.isUpdate;
                int bookstatus = bookInfo.bookstatus;
                // The block below runs only when hasRead is not 2, isUpdate is not 2, and the book
                // is not (status 1 with isUpdate 1). In all other cases the code after the block
                // posts a catalog check.
                if (bookInfo.hasRead != 2 && isUpdate != 2 && (bookstatus != 1 || isUpdate != 1)) {
                    // For these two status combinations, the catalog is checked only while the
                    // reader is on the last stored chapter.
                    if (bookstatus == 2 && bookInfo.isEnd != 2 || bookstatus == 1 && bookInfo.isdefautbook == 2) {
                        CatelogInfo lastCatelog = BookDataStore.findLastCatelog(readerView.getContext(), doc.bookId);
                        if (lastCatelog != null && TextUtils.equals(lastCatelog.catelogid, doc.chapterId)) {
                            NamedWorker.getDefault().postToWorker(new CatalogCheckTask(readerView.getContext(), bookInfo.bookid));
                        }
                    } else if (isUpdate == 3 && NetworkUtils.isConnected(readerView.getContext())) {
                        // isUpdate 3: after 3000 ms, polls the stored book up to three times 1500
                        // ms apart, and stops early once isUpdate reads 2.
                        NamedWorker.getDefault().postDelayedToWorker(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 3; i++) {
                                    BookInfo book = BookDataStore.findBookByBookId(readerView.getContext(), bookInfo.bookid);
                                    if (book != null && book.isUpdate == 2) {
                                        readerView.getContext();
                                        String bookid = bookInfo.bookid;
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 3000L);
                    }
                    return;
                }
                // Posted for books with hasRead 2, isUpdate 2, or status 1 with isUpdate 1.
                NamedWorker.getDefault().postToWorker(new CatalogCheckTask(readerView.getContext(), bookInfo.bookid));
            }
        }
    }

    public boolean currentChapterCanShowAd() {
        return chapterCanShowAd(doc);
    }

    public void openAudioPart() {
        readerView.hideMenuPanel(false);
        // Request code 1000 is passed when launching the audio part screen, and speaking is paused
        // after the launch.
        AudioPartActivity.launch(readerView.getHostActivity(), 1000);
        TtsManager.getInstance().pause();
    }

    /**
     * Shows the loading dialog and runs the callback on the main thread once the catalog check
     * ends. The callback has to close the dialog, as nextChapter's does. Without a book neither
     * the dialog nor the callback happens.
     */
    public final void checkCatalog(Runnable callback) {
        if (bookInfo != null) {
            readerView.showDialogByType(2);
            NamedWorker.getDefault().postToWorkerThenMain(new CatalogCheckTask(readerView.getContext(), bookInfo.bookid), callback);
        }
    }

    /**
     * Null file gives false. Example: a call for "c5" with ad type 1 caches {c5:1}, and a later
     * call for "c6" misses, clears the map and caches "c6".
     */
    public boolean chapterCanShowAd(DzFile file) {
        boolean canShow = false;
        if (file == null) {
            return false;
        }
        String cid = file.chapterId;
        int adType;
        if (chapterAdTypeCache.containsKey(cid)) {
            adType = chapterAdTypeCache.get(cid).intValue();
            ALog.logTag(" chapterCanShowAd:", getChapterId() + " cid:" + cid + "  " + adType);
        } else {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), getBookId(), cid);
            // Clears before the lookup. A chapter without a catalog row gets type 0 and is not
            // cached, so it is looked up again on each call.
            chapterAdTypeCache.clear();
            if (catelogInfo != null) {
                adType = catelogInfo.isLoadAdvertType;
                chapterAdTypeCache.put(cid, adType);
                ALog.logTag("showAd:", catelogInfo.catelogname + "  cid:" + cid + "  " + adType);
            } else {
                adType = 0;
            }
        }
        // True only for ad type 1 outside the free-ad state.
        return adType == 1 && !AdConfig.isFreeAd() ? true : canShow;
    }

    /**
     * A chapter id with no catalog row is ignored without any message. Otherwise the chapter opens
     * at its history position with tag "6".
     */
    public final void loadChapter(String bookId, String chapterId) {
        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), bookId, chapterId);
        if (catelogInfo != null) {
            openChapter(catelogInfo, true, "6");
        }
    }

    /**
     * Both callers find the row in turnBookId's catalog, so the book row updated first is the
     * replacement book. The saved position is doc.currentPos, taken over from the chapter being
     * read in the old book.
     */
    public final void saveCatelogProgress(CatelogInfo findCatelogInfo) {
        if (findCatelogInfo != null) {
            BookInfo book = new BookInfo();
            book.bookid = findCatelogInfo.bookid;
            book.currentCatelogId = findCatelogInfo.catelogid;
            BookDataStore.updateBook(readerView.getContext(), book);

            CatelogInfo catelogInfo = new CatelogInfo(turnBookId, findCatelogInfo.catelogid);
            catelogInfo.catelogid = findCatelogInfo.catelogid;
            catelogInfo.currentPos = doc.currentPos;
            BookDataStore.updateCatelog(readerView.getContext(), catelogInfo);
        }
    }

    public void openChaseRecommend(final String lastChapterId) {
        // Local books have no chase page and show the last-page message instead.
        if (bookInfo != null && bookInfo.isLocalBook()) {
            readerView.showMessage(com.dianzhong.dxks01.R.string.str_last_page);
            return;
        }
        // Reported on every call, including calls that the throttle below ignores.
        EventTracker2.reportSwitchState(getBookId(), getBookName(), isFirstRead, isFreeBook());

        long now = System.currentTimeMillis();
        // Ignores repeated calls within 1500 ms. Example: calls at t=0, 1000 and 1600 ms launch at
        // 0 and 1600. lastChaseTime starts at 0, so the first call always launches.
        if (now - lastChaseTime > 1500L) {
            lastChaseTime = now;
            TaskExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(readerView.getContext(), ChaseRecommendActivity.class);
                    intent.putExtra("chase_recommend_bookinfo", bookInfo);
                    intent.putExtra("chase_recommend_last_chapterid", lastChapterId);
                    intent.putExtra("chase_recommend_singlebookinfo", recommendBook);
                    readerView.getHostActivity().startActivity(intent);
                    ActivityNavigator.showActivity(readerView.getHostActivity());
                }
            });
        }
    }

    /**
     * Loads the book on io and opens its chapter on the main thread. The subscription is not added
     * to disposables, so onDestroy does not cancel it.
     */
    public final void preloadAndOpenBook(final Activity activity, final String bookId) {
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                try {
                    emitter.onNext(AppConfigManager.getInstance().loadBook(activity, bookId, true));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                // The dialog shown by openBook is closed on both the success and error paths.
                if (activity instanceof ActivityNavigator) {
                    ((ActivityNavigator) activity).dissMissDialog();
                }
                // A successful result opens the chapter only when it names a catalog row that the
                // database now holds. Every other case ends with the load-failure toast.
                if (result != null && result.isSuccess()) {
                    CatelogInfo resultCatelog = result.catelog;
                    if (resultCatelog != null) {
                        CatelogInfo currCatelog = BookDataStore.findCatelogByBookAndId(activity, resultCatelog.bookid, resultCatelog.catelogid);
                        if (currCatelog != null) {
                            ReaderUtils.intoReader(activity, currCatelog, currCatelog.currentPos);
                            return;
                        }
                        ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.preload_load_fail);
                        return;
                    }
                }
                ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.preload_load_fail);
            }

            @Override
            public void onError(Throwable e) {
                if (activity instanceof ActivityNavigator) {
                    ((ActivityNavigator) activity).dissMissDialog();
                }
                ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.preload_load_fail);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * A null catalog row is ignored. A chapter whose content is already available opens at once on
     * the calling thread; any other chapter is first loaded with forceRefresh, on io.
     */
    public void openChapter(final CatelogInfo catelogInfo, final boolean isContinueOpenHistoryPos, final String fromTag) {
        if (catelogInfo == null) {
            return;
        }
        if (catelogInfo.isAvailable(false)) {
            openChapterDoc(catelogInfo, isContinueOpenHistoryPos);
            return;
        }
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                ChapterRequest chapterRequest = new ChapterRequest("1", bookInfo);
                chapterRequest.pageName = readerView.getHostActivity().getClass().getSimpleName();
                chapterRequest.fromTag = fromTag;
                chapterRequest.forceRefresh = true;
                ComicLoadResult loadResult = AppConfigManager.getInstance().loadChapter(readerView.getHostActivity(), bookInfo, catelogInfo, chapterRequest);
                if (loadResult != null) {
                    // Attaches the requested row to the result so the chapter the request was for
                    // stays known.
                    loadResult.catelog = catelogInfo;
                }
                emitter.onNext(loadResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                readerView.dissMissDialog();
                if (result.isSuccess()) {
                    // Re-reads the row after loading, since loading changes it in the database. If
                    // the row is gone, openChapterDoc receives null and does nothing.
                    CatelogInfo reloaded = BookDataStore.findCatelogByBookAndId(readerView.getContext(), catelogInfo.bookid, catelogInfo.catelogid);
                    openChapterDoc(reloaded, isContinueOpenHistoryPos);
                    return;
                }
                ReaderUtils.dialogOrToast(readerView.getHostActivity(), result.getMessage(readerView.getContext()), true, catelogInfo.bookid);
            }

            @Override
            public void onComplete() {
                readerView.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                readerView.dissMissDialog();
            }

            @Override
            public void onStart() {
                // onStart runs when subscribing, so the dialog appears before the load begins.
                // Success, completion and error all close it.
                readerView.showDialogByType(2);
            }
        });
    }

    public void reportOrder(String bookId, String chapterId) {
        // Defaults the type to "ydq"; the three-argument form then adds source "DZJH" and an empty
        // pay-order tag.
        reportOrder(bookId, chapterId, "ydq");
    }

    /**
     * Reports the previous chapter when the reader has moved to another chapter.
     */
    public final void checkChapterTurn() {
        // Called from onChapterOpen after applyChapterInfo, so openType, isFirstRead,
        // chapterWasRead, chapterCost and payWay already describe the new chapter when the
        // snapshot is taken.
        DzFile current = doc;
        if (current == null) {
            return;
        }
        // The first call only takes the snapshot, because no earlier chapter exists to report.
        if (lastDoc == null) {
            lastDoc = current;
            lastOpenType = openType;
            lastIsFirstRead = isFirstRead;
            lastChapterWasRead = chapterWasRead;
            lastCost = chapterCost;
            lastPayWay = payWay;
            return;
        }
        // A change of either book id or chapter id counts as a turn. reportChapterEnd must run
        // before the snapshot is replaced, or it would report the new chapter.
        if (!TextUtils.equals(lastDoc.bookId, current.bookId) || !TextUtils.equals(lastDoc.chapterId, doc.chapterId)) {
            ALog.info("\u68c0\u6d4b\u5230\u7ffb\u7ae0\u4e86\uff0c\u4e0a\u4e00\u7ae0[" + lastDoc.chapterName + "," + lastDoc.chapterId
                    + "],\u5f53\u524d\u7ae0[" + doc.chapterName + "," + doc.chapterId + "]");
            reportChapterEnd();
            lastDoc = doc;
            lastOpenType = openType;
            lastIsFirstRead = isFirstRead;
            lastChapterWasRead = chapterWasRead;
            lastCost = chapterCost;
            lastPayWay = payWay;
        }
    }

    public void reportOrder(String bookId, String chapterId, String type) {
        reportOrder(bookId, chapterId, type, "DZJH", "");
    }

    /**
     * Checks that the book file exists, is not empty and has a supported format.
     */
    public boolean checkFile(DzFile file) {
        // Fails with a toast when the path does not exist, or when it is a file of 3 bytes or
        // less. A directory passes the size check and still needs a supported extension.
        File checkFile = new File(file.filePath);
        if (!checkFile.exists()) {
            ToastHelper.showShortToast("\u6587\u4ef6\u4e0d\u5b58\u5728\u3002");
            return false;
        }
        if (checkFile.isFile() && checkFile.length() <= 3L) {
            ToastHelper.showShortToast("\u6587\u4ef6\u4e3a\u7a7a\u6216\u5df2\u635f\u574f");
            return false;
        }
        // The extension check ignores case, so "Book.TXT" passes and "book.pdf" fails with the
        // unsupported-format toast.
        String lowerCaseName = file.filePath.toLowerCase();
        if (lowerCaseName.endsWith(".epub") || lowerCaseName.endsWith(".txt") || lowerCaseName.endsWith(".kf") || lowerCaseName.endsWith(".xhtml")
                || lowerCaseName.endsWith(".html") || lowerCaseName.endsWith(".htm")) {
            return true;
        }
        ToastHelper.showLongToast("\u4eb2,\u73b0\u5728\u6682\u65f6\u4e0d\u652f\u6301\u8be5\u683c\u5f0f\u7684\u6587\u4ef6");
        return false;
    }

    public void reportOrder(String bookId, String chapterId, String type, String source, String payOrderTag) {
        // Uses the current doc for context. bookId and chapterId may name a different chapter,
        // such as the one being ordered.
        ReportTracker.reportOrder(doc, bookId, chapterId, type, source, payOrderTag);
    }

    public final void checkListPlay() {
        // Clears the pending flag before launching, so a pending list play starts only once.
        if (AppState.listPlayEnabled && AppState.pendingListPlay) {
            AppState.pendingListPlay = false;
            ListPlayActivity.launch(readerView.getHostActivity());
        }
    }

    /**
     * Whether the book is added to the shelf without asking: after three chapters or five minutes of reading.
     */
    public final boolean shouldAddToShelfDirectly() {
        boolean direct;
        // Live time is the time since resumeTime plus totalReadTime. Example: 2 chapter opens with
        // 200000 + 50000 = 250000 ms gives false, so the user is asked. A third open or more than
        // 300000 ms gives true.
        if (chapterOpenCount < 3 && System.currentTimeMillis() - resumeTime + totalReadTime <= 300000L) {
            direct = false;
        } else {
            direct = true;
        }
        ALog.verbose("\u662f\u5426\u76f4\u63a5\u52a0\u5165\u4e66\u67b6\uff1a" + direct + " \u9605\u8bfb\u6b21\u6570\uff1a" + chapterOpenCount
                + "\u9605\u8bfb\u65f6\u95f4\uff1a" + (System.currentTimeMillis() - resumeTime + totalReadTime));
        return direct;
    }

    public final void checkNewInstallService() {
        // The static started flag limits this to once per process, even across several reader
        // screens.
        if (AppPrefs.getInstance().isInstallTypeNew() && !AppState.newInstallDone && !AppState.newInstallServiceStarted) {
            NewInstallIntentService.start(readerView.getContext(), 3);
            AppState.newInstallServiceStarted = true;
        }
    }

    /**
     * Each step handles one exit condition, and without force each step ends the back press there:
     * auto-read ends, speech ends, the menu closes, and a retain offer is shown. Only when nothing
     * applies does the reader finish.
     */
    public void exitReader(boolean force) {
        if (readMode == 1) {
            readerView.finishAutoRead();
            if (!force) {
                return;
            }
        }
        if (readMode == 2) {
            stopReadingMode(2);
            // In lite mode with free listening time left, the toast reports the remaining time
            // instead of the plain exit message.
            if (AppPrefs.getInstance().isLiteMode() && getFreeListenRemainTime() > 0L) {
                ToastHelper.showLongToast("\u60a8\u8fd8\u5269\u4f59" + getFreeListenRemainText() + "\u53ef\u542c\u4e66\u65f6\u957f!");
            } else {
                ToastHelper.showShortToast("\u60a8\u5df2\u9000\u51fa\u8bed\u97f3\u6717\u8bfb\u6a21\u5f0f");
            }
            if (!force) {
                return;
            }
        }
        if (menuPanelShowing) {
            int menuState = readerView.getMenuState();
            readerView.hideMenuPanel(true);
            boolean directExit = BackPressHelper.isDirectExit(readerView.getContext());
            // Once the menu is closed, the exit continues only when forced, or when the menu state
            // was 1 and the direct-exit setting is on.
            if (!force && (menuState != 1 || !directExit)) {
                return;
            }
        }
        // The order-retain manager comes first. When it can show, it takes over, and neither the
        // dialog below nor finishReader runs.
        if (OrderRetainManager.getInstance().canShow()) {
            OrderRetainManager.getInstance().onReaderEnter(readerView.getHostActivity(), getBookId(), getChapterId());
            return;
        }
        if (showOrderRetainDialog()) {
            return;
        }
        // finishReader may show the shelf dialog and return without finishing. The new-install
        // check and the user info request run in either case.
        finishReader();
        checkNewInstallService();
        requestUserInfo();
    }

    public boolean canUseFreeListen() {
        // Blocks listening only in lite mode, with the free time used up and ads not switched off.
        // In that case an unsupported position 25 still allows listening.
        boolean liteMode = AppPrefs.getInstance().isLiteMode();
        long remainTime = getFreeListenRemainTime();
        if (liteMode && remainTime < 0L && !AdConfig.isFreeAd()) {
            if (!AdManagerImpl.getInstance().isSupportAdByPosition(25)) {
                return true;
            }
            // Writes 0 as the unlock start, so getFreeListenRemainTime measures from epoch time
            // and stays negative until a new unlock time is stored.
            AppPrefs.getInstance().setUnlockListenTime(0L);
            return false;
        }
        return true;
    }

    public void nextChapter() {
        // Re-reads doc first, so the lookup starts from the chapter the view shows. Nothing
        // happens without a doc or a book.
        refreshDoc();
        if (doc != null && bookInfo != null) {
            CatelogInfo nextCatelog = BookDataStore.findNextCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
            if (nextCatelog != null) {
                openChapter(nextCatelog, true, "6");
            } else if (bookInfo.isLocalBook()) {
                readerView.showMessage(com.dianzhong.dxks01.R.string.str_last_page);
            } else if (bookInfo.bookstatus == 2) {
                checkCatalog(new Runnable() {
                    @Override
                    public void run() {
                        readerView.dissMissDialog();
                        CatelogInfo updatedNext = BookDataStore.findNextCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
                        if (updatedNext != null) {
                            openChapter(updatedNext, true, "6");
                        } else {
                            openChaseRecommend(doc.chapterId);
                        }
                    }
                });
            } else {
                openChaseRecommend(doc.chapterId);
            }
        }
    }

    public void trimPageRecords() {
        // Removes one entry per call. A list of five entries becomes four, so repeated calls are
        // needed to get back to three.
        if (pageRecords != null && pageRecords.size() > 3) {
            pageRecords.remove(0);
        }
    }

    public void previousChapter() {
        refreshDoc();
        if (doc != null && bookInfo != null) {
            CatelogInfo prevCatelog = BookDataStore.findPreviousCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
            if (prevCatelog != null) {
                // false opens the previous chapter at its end, since openChapterDoc then sets the
                // position to Long.MAX_VALUE.
                openChapter(prevCatelog, false, "6");
            } else {
                readerView.showMessage(com.dianzhong.dxks01.R.string.str_first_page);
            }
        }
    }

    public final void syncCloudShelf(final BookInfo book) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Time since the book's stored time, in milliseconds. A null or non-numeric time
                // throws inside the Completable, and onError, which is empty, drops the sync.
                long readTime = System.currentTimeMillis() - Long.parseLong(book.time);
                ApiRepository.getInstance(readerView.getContext()).requestPublicRes(book.bookid, book.currentCatelogId, "" + readTime);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add("syncCloudShelf", d);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Reports the reading statistics of the chapter that was just left.
     */
    public void reportChapterEnd() {
        // Without a snapshot there is nothing to report. Everything is copied into finals first,
        // so the delayed task is not affected by the next chapter changing the fields.
        DzFile file = lastDoc;
        if (file == null) {
            return;
        }
        final String lastBookId = file.bookId;
        final String lastBookName = file.bookName;
        final String lastCid = file.chapterId;
        final String lastCname = file.chapterName;
        final int lastIndex = lastOpenType;
        final boolean lastFirstRead = lastIsFirstRead;
        final boolean lastWasRead = lastChapterWasRead;
        final String cost = lastCost;
        final String way = lastPayWay;
        final int textCount = chapterTextCount;
        final int wordCount = chapterWordCount;
        // The counters are reset at once, so recordReadText calls in the new chapter start from
        // zero rather than waiting for the 200 ms delay.
        chapterTextCount = 0;
        chapterWordCount = 0;
        UserGrow.onReadChapterAction(UserGrow.EnumReadChapterAction.CHAPTER_END, lastBookId, lastCid);
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                BookInfo curBookInfo = BookDataStore.findBookByBookId(readerView.getContext(), lastBookId);
                CatelogInfo curCataLogInfo = BookDataStore.findCatelogByBookAndId(AppState.getAppContext(), lastBookId, lastCid);
                long readTime = 0L;
                if (curCataLogInfo != null) {
                    try {
                        // The stored read time is parsed only when present. A malformed value is
                        // printed and 0 is reported.
                        if (!TextUtils.isEmpty(curCataLogInfo.readTime)) {
                            readTime = Long.parseLong(curCataLogInfo.readTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String bookStatus = curBookInfo == null ? "" : curBookInfo.getBookStatus();
                ALog.trace("readTime:" + readTime + ";cid:" + lastCid);
                EventTracker2.reportReadRecord(lastBookId, lastBookName, lastCid, lastCname, lastIndex, bookStatus, lastFirstRead, lastWasRead,
                        cost, way, getAnimName(), getFontSizeDp(), readTime, "" + readChapterCount, "" + totalChapterCount, textCount, wordCount, isFreeBook());
                UserGrow.onReadChapterAction(UserGrow.EnumReadChapterAction.UPLOAD_SUCCESS, lastBookId, lastCid);
            }
        }, 200L);
    }

    /**
     * Once per session, asks the server for the cloud reading progress and offers to jump to it.
     */
    public final void checkCloudProgress(final BookInfo book) {
        // Only for a logged-in bound account, and only once per presenter. The flag is set before
        // any condition, so a skipped book is not checked later.
        if (!cloudProgressChecked && AppPrefs.getInstance(readerView.getContext()).isBindAccountLoggedIn()) {
            cloudProgressChecked = true;
            boolean canUpdate = true;
            // Skipped for local books, and for shelf books (isAddBook 2) whose hasRead is not 2.
            if (book.isAddBook == 2 && book.hasRead != 2 || book.isLocalBook()) {
                canUpdate = false;
            }
            if (canUpdate) {
                Observable.create(new ObservableOnSubscribe<BookReadProgressBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<BookReadProgressBeanInfo> emitter) throws Exception {
                        ApiRepository repository = ApiRepository.getInstance(readerView.getContext());
                        emitter.onNext(repository.getReadProgress("1", book.bookid, book.currentCatelogId, -10));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<BookReadProgressBeanInfo>() {
                    @Override
                    public void onNext(BookReadProgressBeanInfo progressInfo) {
                        if (progressInfo != null) {
                            PublicResBean publicBean = progressInfo.publicBean;
                            // The dialog needs status "0", a book and chapter id, at least one
                            // tip, and a chapter different from the current doc. A failed request
                            // is ignored.
                            if (publicBean != null && publicBean.getStatus() != null
                                    && TextUtils.equals(progressInfo.publicBean.getStatus(), "0")
                                    && !TextUtils.isEmpty(progressInfo.bookId) && !TextUtils.isEmpty(progressInfo.chapterId)) {
                                List<BookReadProgressBeanInfo.BookReadProgressTipsBean> listTips = progressInfo.listTips;
                                if (listTips != null && listTips.size() > 0 && doc != null
                                        && !TextUtils.equals(doc.chapterId, progressInfo.chapterId)) {
                                    readerView.showCloudProgressDialog(progressInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
    }

    /**
     * The part on the calling thread marks today's open, sets the open book, refreshes doc and
     * starts the background task. The database and request work happens in that task. A missing
     * doc or book only shows a toast.
     */
    public void onChapterOpen(final int type) {
        UserGrow.onReadChapterAction(UserGrow.EnumReadChapterAction.OPEN_BOOK, getBookId(), getChapterId());
        AppPrefs.getInstance().markToday("reader.is.open.book");
        AppPrefs.getInstance().setOpenBookId(getBookId());
        AdConfig.onOpenBook();
        refreshDoc();
        if (doc != null && bookInfo != null) {
            // Tested before the background increment: the first, fourth, seventh open and so on,
            // since chapterOpenCount is 0, 3, 6 at those times.
            if (chapterOpenCount % 3 == 0) {
                AdConfig.checkAdConfig();
            }
            readChapterIds.add(doc.chapterId);
            AppState.currentBookId = doc.bookId;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The key is the book id followed directly by the chapter id, with no
                    // separator.
                    AppPrefs.getInstance(readerView.getContext()).addReadChapterId(doc.bookId + doc.chapterId);
                    BookInfo curBookInfo = BookDataStore.findBookByBookId(readerView.getContext(), doc.bookId);
                    // The stored book is dereferenced without a check, so it must exist for the
                    // current document.
                    lastHasRead = curBookInfo.hasRead;
                    applyChapterInfo(curBookInfo, type);
                    chapterOpenCount++;
                    // After applyChapterInfo, so a chapter turn is detected and the old chapter
                    // reported before the new one's progress is stored.
                    checkChapterTurn();
                    checkCatalogUpdate();
                    bookInfo.hasRead = 1;
                    BookInfo book = new BookInfo();
                    book.bookid = doc.bookId;
                    book.currentCatelogId = doc.chapterId;
                    book.time = "" + System.currentTimeMillis();
                    book.hasRead = 1;
                    BookDataStore.updateBook(readerView.getContext(), book);
                    CatelogInfo catelogInfo = new CatelogInfo(doc.bookId, doc.chapterId);
                    // Preview content is not marked read and does not use up an unlock.
                    if (!ReaderUtils.isPrevContent(doc)) {
                        catelogInfo.isread = "0";
                        CatelogInfo current = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
                        int unlockCount = AppPrefs.getInstance().getUnlockChapterLimit(doc.bookId);
                        if (current != null) {
                            // One unlock is used per chapter not yet marked "0". Example: limit 3
                            // and a chapter with isunlockchapter "1" gives limit 2 and flag "0",
                            // and reopening it leaves the limit at 2.
                            if (unlockCount > 0 && !"0".equals(current.isunlockchapter)) {
                                AppPrefs.getInstance().setUnlockChapterLimit(doc.bookId, unlockCount - 1);
                            }
                            current.isunlockchapter = "0";
                            BookDataStore.updateCatelog(AppState.getAppContext(), current);
                        }
                    }
                    CatelogInfo currentCatelog = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
                    // The download time is written only when the row has none, so the first value
                    // is kept.
                    if (currentCatelog != null && TextUtils.isEmpty(currentCatelog.dlTime)) {
                        catelogInfo.dlTime = TimeUtils.getCurrentTime();
                    }
                    BookDataStore.updateCatelog(readerView.getContext(), catelogInfo);
                    // Preview chapters and local books get no chapter-end business or recharge
                    // requests.
                    if (!ReaderUtils.isPrevContent(doc) && !bookInfo.isLocalBook()) {
                        requestChapterEndRecommend(currentCatelog);
                        requestCellRechargeInfo("");
                    }
                    // For books with bookfrom 1 the next chapter is preloaded, so turning the page
                    // does not wait for a download.
                    if (bookInfo.bookfrom == 1) {
                        CatelogInfo nextCatelog = BookDataStore.findNextCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
                        if (nextCatelog != null) {
                            AppConfigManager.getInstance().preloadChapter(readerView.getHostActivity(), bookInfo, nextCatelog);
                        }
                    }
                    // In speech mode the notification's book and chapter names are updated to the
                    // new chapter.
                    if (isSpeechMode()) {
                        TtsNotification.getInstance().sendStatusBroadcast(readerView.getHostActivity(), doc.bookName, doc.chapterName, 0);
                    }
                }
            });
            return;
        }
        ToastHelper.showShortToast("\u56fe\u4e66\u4fe1\u606f\u4e3a\u7a7a");
    }

    public final void syncTurnBookProgress() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Asks for progress with type "2" for the current book. onErrorComplete drops any
                // failure, and nothing is stored here.
                ApiRepository.getInstance(readerView.getContext()).getReadProgress("2", doc.bookId, "", 0);
            }
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * Saves progress first, then adds the time since onResume to both totals. Example: resumed at
     * 10:00:00 and paused at 10:03:00 adds 180000 ms to totalReadTime and to the stored read time.
     */
    public void onPause(boolean showToast) {
        UserGrow.onReaderPause(showToast);
        UserGrow.onUserGrowAction(UserGrow.EnumUserGrowAction.PAUSE, "");
        UserGrow.onReadChapterAction(UserGrow.EnumReadChapterAction.PAUSE, getBookId(), getChapterId());
        saveReadProgress();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ToastUtil.cancel(readerView.getContext(), null);
            }
        });
        long currentReadTime = System.currentTimeMillis() - resumeTime;
        totalReadTime += currentReadTime;
        long lastReadTime = AppPrefs.getInstance(readerView.getContext()).getReadTime() + currentReadTime;
        AppPrefs.getInstance(readerView.getContext()).setReadTime(lastReadTime);
    }

    public final void startCheckCatalogService() {
        // API 26 and up needs startForegroundService. Levels 21–25 use startService. Older levels
        // skip the service and remove duplicate catalog rows on a background task.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 26) {
            Intent intent = new Intent(readerView.getContext(), CheckCatelogService.class);
            readerView.getContext().startForegroundService(intent);
        } else if (sdkVersion > 20) {
            Intent intent = new Intent(readerView.getContext(), CheckCatelogService.class);
            readerView.getContext().startService(intent);
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BookDataStore.removeDuplicateCatelogs(readerView.getContext());
                }
            });
        }
    }

    public void onResume() {
        // Marks the start of the live reading period that onPause and shouldAddToShelfDirectly
        // measure.
        resumeTime = System.currentTimeMillis();
        UserGrow.onUserGrowAction(UserGrow.EnumUserGrowAction.RESUME, "");
        UserGrow.onReadChapterAction(UserGrow.EnumReadChapterAction.RESUME, getBookId(), getChapterId());
    }

    public void onDestroy() {
        // Reports the chapter being read before the final position report. Progress is -1 without
        // a doc, and read time goes from milliseconds to whole seconds.
        reportChapterEnd();
        int progress = doc != null ? (int) doc.progress : -1;
        EventTracker2.saveBookPosition(getBookId(), getBookName(), getChapterId(), getChapterName(), openType, getBookStatus(), isFirstRead, chapterWasRead, chapterCost, getReadProgress(), getAnimName(), getFontSizeDp(), (int) (UserGrow.getReadTime() / 1000L), readChapterIds.size(),
                "" + readChapterCount, "" + totalChapterCount, progress, isFreeBook());
        // Leaves auto-read and speech with their exit toasts, so no TTS engine or sleep timer
        // outlives the screen.
        if (readMode == 1) {
            readerView.finishAutoRead();
            ToastHelper.showShortToast("\u60a8\u5df2\u9000\u51fa\u81ea\u52a8\u9605\u8bfb\u6a21\u5f0f");
        }
        if (readMode == 2) {
            stopReadingMode(2);
            ToastHelper.showShortToast("\u60a8\u5df2\u9000\u51fa\u8bed\u97f3\u6717\u8bfb\u6a21\u5f0f");
        }
        // Cancels all stored subscriptions, removes the sleep timer message and unregisters from
        // the bus, which releases the references to this presenter.
        disposables.clear();
        handler.removeMessages(1);
        EventBusUtils.unregister(this);
        if (doc != null && !TextUtils.isEmpty(doc.bookId)) {
            ToastUtil.cancel(readerView.getContext(), null);
        }
        // Clears the global reader flags so other screens no longer see the reader as open.
        EventTracker.itemIdChannelSourceSet = false;
        AppPrefs.getInstance().setReaderActive(false);
        AppPrefs.getInstance().setReaderForeground(false);
        AppPrefs.getInstance().setReaderBookId("");
    }

    public final void onRewardFeedAward(RewardFeedAdConfig config) {
        ALog.logTag("loadRewardFeed", "onRewardFeedAward start");
        DzFile document = readerView.getDocument();
        if (document == null) {
            return;
        }
        ALog.logTag("loadRewardFeed", "onRewardFeedAward start current cid:" + document.chapterId);
        // Recorded before any navigation, so the gates stop offering the feed for the awarded
        // chapter.
        lastRewardFeedAwardChapterIndex = config.chapterIndex;
        lastRewardFeedAwardBookId = config.bookId;
        // For from 0 the award moves on to the next chapter. For other values it loads the
        // config's chapter, unless the reader already shows it.
        if (config.from == 0) {
            ALog.logTag("loadRewardFeed", "onRewardFeedAward onBookEnd");
            nextChapter();
            return;
        }
        if (TextUtils.equals(document.chapterId, config.cid)) {
            return;
        }
        ALog.logTag("loadRewardFeed", "onRewardFeedAward loadChapter :" + config.cid);
        loadChapter(document.bookId, config.cid);
    }

    public void downloadBook(final String bookId, String catelogId) {
        // Without a connection only the network message is shown, and no request is made.
        if (!NetworkUtils.isConnected(readerView.getContext())) {
            ToastHelper.showShortResource(com.dianzhong.dxks01.R.string.net_work_notcool);
            return;
        }
        Observable<ComicLoadResult> observable = createDownloadObservable(readerView.getHostActivity(), bookId, catelogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<ComicLoadResult> observer = new DisposableObserver<ComicLoadResult>() {
            @Override
            public void onNext(ComicLoadResult result) {
                readerView.dissMissDialog();
                if (result == null) {
                    ALog.error("LoadResult null");
                    readerView.showMessage(com.dianzhong.dxks01.R.string.net_work_notcool);
                    return;
                }
                // Every result, success or failure, is shown through its message as a dialog or a
                // toast.
                ReaderUtils.dialogOrToast(readerView.getHostActivity(), result.getMessage(readerView.getContext()), true, bookId);
                ALog.debug("LoadResult:" + result.code);
            }

            @Override
            public void onComplete() {
                ALog.debug("load onComplete");
            }

            @Override
            public void onError(Throwable e) {
                readerView.dissMissDialog();
                ALog.debug("load ex:" + e.getMessage());
            }

            @Override
            public void onStart() {
                readerView.showDialogByType(2);
            }
        };
        observable.subscribeWith(observer);
        // Stored under "downloadBook" so onDestroy can cancel a running download.
        disposables.add("downloadBook", observer);
    }

    public void recordReadText(String text) {
        // Empty or null text is ignored. Example: "abc" adds 3 to chapterWordCount and 1 to
        // chapterTextCount, which reportChapterEnd then sends.
        if (!TextUtils.isEmpty(text)) {
            chapterWordCount += text.length();
            chapterTextCount++;
        }
    }

    public PageRecord findPageRecord(String chapterId) {
        if (pageRecords != null) {
            // Linear search that returns the first record for the chapter. addPageRecord keeps one
            // record per chapter id.
            for (PageRecord pageRecord : pageRecords) {
                if (TextUtils.equals(chapterId, pageRecord.chapterId)) {
                    return pageRecord;
                }
            }
        }
        return null;
    }

    /**
     * Asks the server whether the book was turned into another book and, if so, stores the new book.
     */
    public final void checkBookTurn(final BookInfo book) {
        if (book == null) {
            return;
        }
        final String bookId = book.bookid;
        // Applies only to a non-empty id shorter than 11 characters that is not a comic or a local
        // book.
        if (!TextUtils.isEmpty(bookId) && !"2".equals(book.bookfrom) && bookId.length() < 11 && !book.isComic() && !book.isLocalBook()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppPrefs appPrefs = AppPrefs.getInstance(AppState.getAppContext());
                    int bookTurnStatus = appPrefs.getBookTurnZiyouStatus(bookId);
                    // Status 0 and 3 allow a request. 1 marks a request in progress, 2 success,
                    // and 3 failure or no chapters. So a book at 1 or 2 is not asked again until
                    // finishReader resets it to 0.
                    if (bookTurnStatus == 0 || bookTurnStatus == 3) {
                        try {
                            appPrefs.setBookTurnZiyou(bookId, 1);
                            BookTurnInfo bookTurnInfo = ApiRepository.getInstance(readerView.getContext()).getBookTurn(bookId);
                            BookInfoResBeanInfo.BookInfoResBean infoBean = bookTurnInfo.bookInfoResBean;
                            if (bookTurnInfo != null && infoBean != null) {
                                List<BookInfoResBeanInfo.ChapterInfo> beanList = infoBean.getBookChapterBeanList();
                                if (beanList == null || beanList.size() <= 0) {
                                    appPrefs.setBookTurnZiyou(bookId, 3);
                                    return;
                                }
                                BookDetailInfoResBean infoResBean = infoBean.getBookDetailInfoResBean();
                                // Set before the conversion, so saveReadProgress and finishReader
                                // switch to the turned-book path as soon as the id is known.
                                turnBookId = infoResBean.bookId;
                                BookConverter.convert(readerView.getContext(), beanList, infoResBean, true, null);
                                BookInfo turnBook = new BookInfo();
                                String newBookId = turnBook.bookid = infoResBean.bookId;
                                // The replacement is stored as unread and on the shelf. The old
                                // book is set to isAddBook 1 below.
                                turnBook.hasRead = 2;
                                turnBook.isAddBook = 2;
                                turnBook.readerFrom = book.readerFrom;
                                appPrefs.setBookTurnLimit(newBookId, infoBean.limitTime);
                                turnBook.time = "" + System.currentTimeMillis();
                                BookDataStore.updateBook(readerView.getContext(), turnBook);
                                BookInfo preBookInfo = new BookInfo();
                                preBookInfo.bookid = book.bookid;
                                preBookInfo.isAddBook = 1;
                                BookDataStore.updateBook(readerView.getContext(), preBookInfo);
                                appPrefs.setBookTurnZiyou(bookId, 2);
                            } else {
                                appPrefs.setBookTurnZiyou(bookId, 3);
                            }
                        } catch (Exception e) {
                            // Any exception from the request or the conversion sets status 3, so
                            // the next eligible open tries again.
                            appPrefs.setBookTurnZiyou(bookId, 3);
                        }
                    }
                }
            });
        }
    }

    public void setNormalMode() {
        readMode = 0;
    }

    public void pauseTts(boolean abandonAudioFocus) {
        // Does nothing outside speech mode. Status 1 in the notification broadcast means paused,
        // and resumeTts sends 0.
        if (isSpeechMode()) {
            TtsManager.getInstance().pause();
            if (abandonAudioFocus) {
                focusManager.abandonAudioFocus();
            }
            if (doc != null) {
                TtsNotification.getInstance().sendStatusBroadcast(readerView.getHostActivity(), doc.bookName, doc.chapterName, 1);
            }
        }
    }

    public void stopReadingMode(final int exitType) {
        // Needs the host activity. The work is posted to its UI thread, so the TTS sleep timer and
        // background callers can call this safely.
        if (getHostActivity() == null) {
            return;
        }
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timer is removed before the mode is reset, then the service, reader, engine
                // and audio focus are released in turn.
                handler.removeMessages(1);
                readerView.dissMissDialog();
                readerView.hideMenuPanel(true);
                readMode = 0;
                TtsNotification.getInstance().stopTtsService(readerView.getHostActivity());
                readerView.getReader().stopReading();
                TtsManager.getInstance().release();
                focusManager.abandonAudioFocus();
                refreshDoc();
                if (ttsStartTime > 0L) {
                    // Milliseconds to seconds, rounded to nearest. Example: 2400 ms gives 2.9,
                    // reported as 2, and 2600 ms gives 3.1, reported as 3.
                    int readTime = (int) ((System.currentTimeMillis() - ttsStartTime) / 1000.0F + 0.5F);
                    ttsStartTime = 0L;
                    ReportTracker.reportTtsProgress(readerView.getContext(), doc, exitType, readTime);
                }
                EventTracker2.reportScreen("\u9000\u51fa", getBookId(), getBookName(), getChapterId(), getChapterName());
                stopRecordVoiceReadTime();
                if (AppPrefs.getInstance().isLiteMode() && getFreeListenRemainTime() > 0L) {
                    // The lite-mode remaining-time toast waits 500 ms, so it shows after the exit
                    // feedback.
                    TaskExecutor.runOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showLongToast("\u60a8\u8fd8\u5269\u4f59" + getFreeListenRemainText() + "\u53ef\u542c\u4e66\u65f6\u957f!");
                        }
                    }, 500L);
                }
            }
        });
    }

    public void showRewardFeed() {
        if (doc == null) {
            return;
        }
        if (getRewardAdLoader() != null) {
            // Passes the current config without checking it. The caller in
            // requestChapterEndRecommend calls canLoadRewardFeed first.
            ReaderActionListener.showRewardFeed(readerView.getHostActivity(), rewardFeedAdConfig);
        }
    }

    public Observable<BookInfo> createAddBookObservable(final String bookId) {
        return Observable.create(new ObservableOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfo> emitter) throws Exception {
                // The view's context must be a ActivityNavigator.
                ActivityNavigator activity = (ActivityNavigator) readerView.getContext();
                // The market-status toast below does not stop the flow. A book with status 2 or 10
                // is still converted and emitted.
                BookInfoResBeanInfo bookInfoResBean = ApiRepository.getInstance(activity).getBookInfo(bookId, 1);
                if (bookInfoResBean != null && bookInfoResBean.getBookInfoBean() != null
                        && bookInfoResBean.getBookInfoBean().getBookDetailInfoResBean() != null) {
                    int marketStatus = bookInfoResBean.getBookInfoBean().getBookDetailInfoResBean().getMarketStatus();
                    if (marketStatus == 2 || marketStatus == 10) {
                        ToastHelper.showShortToast(activity.getString(com.dianzhong.dxks01.R.string.book_down_shelf));
                        activity.dissMissDialog();
                    }
                }
                if (bookInfoResBean != null && bookInfoResBean.getBookInfoBean() != null
                        && bookInfoResBean.getBookInfoBean().getBookDetailInfoResBean() != null) {
                    List<BookInfoResBeanInfo.ChapterInfo> list = bookInfoResBean.getBookInfoBean().getBookChapterBeanList();
                    // An empty chapter list shows a toast and returns without emitting or
                    // completing, so the observer gets neither onNext nor onComplete.
                    if (ListUtils.isEmpty(list)) {
                        ToastHelper.showShortToast(activity.getResources().getString(com.dianzhong.dxks01.R.string.add_book_shelf_fail_retry));
                        return;
                    }
                    BookInfo converted = BookConverter.convert(activity.getApplicationContext(), list,
                            bookInfoResBean.getBookInfoBean().getBookDetailInfoResBean(), true, null);
                    if (converted != null) {
                        // The converted book is stored again as read and on the shelf.
                        BookInfo readBookInfo = new BookInfo();
                        readBookInfo.hasRead = 1;
                        readBookInfo.isAddBook = 2;
                        readBookInfo.bookid = converted.bookid;
                        BookDataStore.updateBook(activity, readBookInfo);
                    }
                    emitter.onNext(converted);
                    emitter.onComplete();
                } else {
                    ToastHelper.showShortToast(activity.getResources().getString(com.dianzhong.dxks01.R.string.add_book_shelf_fail_retry));
                }
            }
        });
    }

    /**
     * Resets the download flag of chapters whose download state is stale and uploads stored chapter errors.
     */
    public void checkChapterStatus() {
        // Only for non-local books. Two background tasks run, one fixing download flags and one
        // uploading chapter errors, and the cloud progress check and the scheduled toast are
        // started here.
        if (bookInfo != null && !bookInfo.isLocalBook()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Every row returned here has isdownload reset to "1" and is counted as a
                    // fixed in-progress chapter.
                    ArrayList<CatelogInfo> downloadingCatelogs = BookDataStore.loadFailedCatelogs(readerView.getContext(), doc.bookId);
                    int downloadedFixed = 0;
                    int downloadingFixed = 0;
                    if (downloadingCatelogs != null && downloadingCatelogs.size() > 0) {
                        for (CatelogInfo catelogInfo : downloadingCatelogs) {
                            if (catelogInfo != null) {
                                CatelogInfo catelogInfoForUpdate = new CatelogInfo(catelogInfo.bookid, catelogInfo.catelogid);
                                catelogInfoForUpdate.isdownload = "1";
                                BookDataStore.updateCatelog(readerView.getContext(), catelogInfoForUpdate);
                                downloadingFixed++;
                            }
                        }
                    }
                    // Only when the app flag is on, rows whose content is not actually available
                    // are also reset to "1" and counted.
                    if (AppFlags.isEnabled()) {
                        ArrayList<CatelogInfo> downloadedCatelogs = BookDataStore.loadUndownloadedCatelogs(readerView.getContext(), doc.bookId);
                        if (downloadedCatelogs != null && downloadedCatelogs.size() > 0) {
                            for (CatelogInfo catelogInfo : downloadedCatelogs) {
                                if (catelogInfo != null && !catelogInfo.isAvailable(bookInfo.isSing())) {
                                    CatelogInfo catelogInfoForUpdate = new CatelogInfo(catelogInfo.bookid, catelogInfo.catelogid);
                                    catelogInfoForUpdate.isdownload = "1";
                                    BookDataStore.updateCatelog(readerView.getContext(), catelogInfoForUpdate);
                                    downloadedFixed++;
                                }
                            }
                        }
                    }
                    ALog.warn("\u56fe\u4e66:" + doc.bookName + " " + downloadingFixed
                            + "\u4e2a\u4e0b\u8f7d\u4e2d\u7ae0\u8282\u7ea0\u6b63\uff0c" + downloadedFixed
                            + "\u4e2a\u5df2\u4e0b\u8f7d\u7ae0\u8282\u7ea0\u6b63");
                    // Called on the background thread, after both counts are logged.
                    onCatalogCorrected();
                }
            });
            checkCloudProgress(bookInfo);
            ToastUtil.schedule(readerView.getContext(), bookInfo.bookid);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ChapterErrorBeanInfo> errorList = BookDataStore.loadChapterErrors(readerView.getContext());
                    if (errorList != null && errorList.size() > 0) {
                        PublicBean publicBean = null;
                        try {
                            publicBean = ApiRepository.getInstance(readerView.getContext()).reportChapterErrors(errorList);
                        } catch (Exception e) {
                            ALog.printException(e);
                        }
                        // Stored errors are cleared only after a successful upload, so failed
                        // uploads are sent again on a later call.
                        if (publicBean != null && publicBean.isSuccess()) {
                            BookDataStore.clearChapterErrors(readerView.getContext());
                        }
                    }
                }
            });
        }
    }

    public String getBookId() {
        // Never returns null; a missing doc or empty id gives "", as do getBookName,
        // getChapterName and getChapterId.
        if (doc != null && !TextUtils.isEmpty(doc.bookId)) {
            return doc.bookId;
        }
        return "";
    }

    /**
     * Returns true only when the document, its file and the stored book all check out. doc is
     * assigned before the checks, so a rejected document still replaces doc.
     */
    public boolean openDocument(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (statParams == null) {
            statParams = ParamBuilder.create();
        }
        startCheckCatalogService();
        DzFile file = (DzFile) intent.getParcelableExtra("docInfo");
        doc = file;
        // A missing extra, file path or book id shows the file-missing toast and returns false.
        if (file != null && !TextUtils.isEmpty(file.filePath) && !TextUtils.isEmpty(doc.bookId)) {
            LoginManager.getInstance().refreshUser(AppState.getAppContext(), null);
            bookInfo = BookDataStore.findBookByBookId(readerView.getContext(), doc.bookId);
            openFrom = intent.getStringExtra("openFrom");
            if (!checkFile(doc)) {
                return false;
            }
            // The file is checked before the book record, so a bad file shows its own toast even
            // when the book is missing.
            if (bookInfo == null) {
                return false;
            }
            if (!TextUtils.isEmpty(doc.bookId)) {
                AppPrefs.getInstance(readerView.getContext()).putBool("from.h5uri.book.open" + doc.bookId, false);
            }
            PageStatUtils.onPageStart(readerView.getContext(), "dz_reader_page", null, 1);
            PageStatUtils.onPageEnd(readerView.getContext(), "dz_reader_page", null, 1L);
            if (!TextUtils.isEmpty(AppPrefs.getInstance().getDirectBookId()) && TextUtils.equals(AppPrefs.getInstance().getDirectBookId(), doc.bookId)
                    && EventTracker.itemIdChannelSourceSet) {
                EventTracker.getInstance().updateMediaName("\u9605\u8bfb");
                EventTracker.getInstance().updateItemNameChannel(getBookName());
            }
            if (!readerView.getExcitationViewShow()) {
                readerView.applyCopyrightImg(null);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(readerView.getContext().getResources(),
                        com.dianzhong.dxks01.R.drawable.ic_reader_transparent);
                readerView.applyCopyrightImg(bitmap);
            }
            readerView.loadDocument(doc);
            // Done after the view has the document, so the book-turn request runs in the
            // background while reading starts.
            checkBookTurn(bookInfo);
            AppState.readerOpened = true;
            // Page turn hint for the first opening of a book
            if (AppPrefs.getInstance().getReaderToastSwitch() == 1 && !AppPrefs.getInstance().isBookOpened(doc.bookId)) {
                String animName = getAnimName();
                switch (animName) {
                    case "\u6ed1\u52a8":
                        ToastHelper.showShortToast("\u4e0b\u6ed1\u5f00\u59cb\u9605\u8bfb");
                        break;
                    case "\u8986\u76d6":
                        ToastHelper.showCommonToastShort("\u5de6\u6ed1\u5f00\u59cb\u9605\u8bfb");
                        break;
                }
                AppPrefs.getInstance().markBookOpened(doc.bookId);
            }
            return true;
        }
        ToastHelper.showLongToast("\u6587\u4ef6\u4e0d\u5b58\u5728\u3002");
        return false;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void addPageRecord(String chapterId, int pageIndex) {
        // The list is created on first use. The same page index can be appended more than once.
        if (pageRecords == null) {
            pageRecords = new ArrayList<>();
        }
        PageRecord pageRecord = findPageRecord(chapterId);
        if (pageRecord == null) {
            pageRecord = new PageRecord();
            pageRecord.chapterId = chapterId;
            pageRecord.pageIndexes = new ArrayList<>();
            pageRecords.add(pageRecord);
        }
        pageRecord.pageIndexes.add(Integer.valueOf(pageIndex));
    }

    public String getBookName() {
        if (doc != null && !TextUtils.isEmpty(doc.bookName)) {
            return doc.bookName;
        }
        return "";
    }

    /**
     * Records the statistics of a newly opened chapter.
     */
    public void applyChapterInfo(BookInfo book, int index) {
        // Runs only for a doc with both ids set, and only when the chapter differs from the last
        // one recorded. A repeated open of the same chapter is skipped.
        if (!TextUtils.isEmpty(doc.bookId) && !TextUtils.isEmpty(doc.chapterId) && !TextUtils.equals(doc.chapterId, lastRecordedChapterId)) {
            lastRecordedChapterId = doc.chapterId;
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
            if (catelogInfo != null) {
                if (book != null && book.hasRead == 2) {
                    isFirstRead = true;
                }
                // Read before the row is written with "0" below, so a chapter seen earlier still
                // counts as read again.
                chapterWasRead = "1".equals(catelogInfo.isread);
                openType = index;
                chapterCost = getCostType(catelogInfo.cost);
                payWay = catelogInfo.payWay;
                catelogInfo.isread = "0";
                BookDataStore.updateCatelog(AppState.getAppContext(), catelogInfo);
                readChapterCount = BookDataStore.countUnreadCatelogs(readerView.getContext(), doc.bookId);
                ArrayList<CatelogInfo> catelogInfoList = BookDataStore.loadCatelogs(readerView.getContext(), doc.bookId);
                if (!ListUtils.isEmpty(catelogInfoList)) {
                    totalChapterCount = catelogInfoList.size();
                }
                String firstBookId = AppPrefs.getInstance().getFirstOpenBookId();
                boolean isFirstBook;
                // The first opened book id is found once, through the current chapter id, and
                // stored. Later calls compare against the stored id.
                if (TextUtils.isEmpty(firstBookId)) {
                    String bookId = BookDataStore.findBookIdByCatelogId(readerView.getContext(), doc.chapterId);
                    AppPrefs.getInstance().setFirstOpenBookId(bookId);
                    isFirstBook = TextUtils.equals(doc.bookId, bookId);
                } else {
                    isFirstBook = TextUtils.equals(doc.bookId, firstBookId);
                }
                EventTracker2.saveChapterProgress(getBookId(), getBookName(), getChapterId(), getChapterName(), index, openFrom, getBookStatus(), isFirstRead, chapterWasRead, chapterCost, payWay, getAnimName(), getFontSizeDp(), "" + readChapterCount, "" + totalChapterCount, isFirstBook, isFreeBook());
            }

            HashMap<String, String> map = new HashMap<>();
            // The statistics map is sent even when the catalog row is missing; then only the ids
            // and read number are certain.
            HashMap<String, String> params = ParamBuilder.buildParams(readerView.getContext(), statParams, book, catelogInfo);
            if (params != null) {
                map.putAll(params);
            }
            // Sets chapterNumber from the built parameters, or from the row's position when no
            // positive number is available.
            updateChapterNumber(catelogInfo, params);
            if (book != null) {
                map.put("content_id", book.bookid);
                map.put("content_name", book.bookname);
            }
            map.put("bid", doc.bookId);
            map.put("cid", doc.chapterId);
            map.put("readNum", "" + AppPrefs.getInstance(readerView.getContext()).getReadChapterNum());
            CatelogInfo lastCatelog = BookDataStore.findLastCatelog(readerView.getContext(), doc.bookId);
            if (lastCatelog != null) {
                map.put("is_lastchapter", doc.chapterId.equals(lastCatelog.catelogid) ? "1" : "0");
            }
            StatisticsManager.getInstance().reportReaderEvent(readerView.getHostActivity(), map, null);
            // Increased after the event, so readNum in the event is the count before this chapter.
            AppPrefs.getInstance().increaseReadChapterNum();
        }
    }

    public final String getBookStatus() {
        return bookInfo != null ? bookInfo.getBookStatus() : "";
    }

    public DzFile refreshDoc() {
        // Replaces doc with the view's document, which may be null, and returns it.
        return doc = readerView.getDocument();
    }

    public Observable<ComicLoadResult> createDownloadObservable(final Activity activity, final String bookId, final String catelogId) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                // The stored book must exist. bookfrom 2 gets result code 17 with a message, and
                // no download is made.
                BookInfo curBookInfo = BookDataStore.findBookByBookId(activity, bookId);
                if (curBookInfo.bookfrom == 2) {
                    emitter.onNext(new ComicLoadResult(17,
                            "\u4eb2,\u672c\u5730\u4e66\u7c4d\u4e0d\u652f\u6301\u79bb\u7ebf\u7f13\u5b58\u529f\u80fd"));
                    emitter.onComplete();
                    return;
                }
                CatelogInfo curCatelog = BookDataStore.findCatelogByBookAndId(activity, curBookInfo.bookid, catelogId);
                ChapterRequest request = new ChapterRequest("4", curBookInfo);
                request.pageName = activity.getClass().getSimpleName();
                request.fromTag = "4";
                request.forceRefresh = true;
                // The download starts from the chapter found after the current one. With none
                // found, code 17 and a message are emitted instead.
                CatelogInfo nextCatelog = BookDataStore.findDownloadedChapterFrom(activity, curCatelog);
                if (nextCatelog == null) {
                    emitter.onNext(new ComicLoadResult(17, "\u4eb2,\u540e\u7eed\u5df2\u65e0\u53ef\u7f13\u5b58\u7ae0\u8282"));
                    emitter.onComplete();
                    return;
                }
                emitter.onNext(AppConfigManager.getInstance().downloadChapters(activity, curBookInfo, nextCatelog, request));
                emitter.onComplete();
            }
        });
    }

    public void requestCurrentChapterRecommend() {
        // Needs doc and bookInfo. Preview content and local books get no request.
        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), doc.bookId, doc.chapterId);
        if (!ReaderUtils.isPrevContent(doc) && !bookInfo.isLocalBook()) {
            requestChapterEndRecommend(catelogInfo);
        }
    }

    /**
     * Cost type of a chapter for statistics.
     */
    public final String getCostType(int cost) {
        // Chooses a cost label from the book's market status, the chapter cost and VIP flags.
        // Status 1 with cost 0 checks only the super VIP flag, while 12 and 13 with cost 0 accept
        // either flag. Unknown statuses and a missing book give "".
        if (bookInfo != null) {
            boolean isVip = AppPrefs.getInstance().isVip();
            boolean isSuperVip = AppPrefs.getInstance().isSuperVip();
            switch (bookInfo.marketStatus) {
                case 1:
                    if (cost == 0) {
                        if (isSuperVip) {
                            return "\u5305\u6708\u514d\u8d39";
                        }
                        return "\u514d\u8d39";
                    }
                    return "\u6b63\u5e38";
                case 3:
                case 5:
                case 6:
                    return "\u9650\u514d";
                case 15:
                    return "\u514d\u8d39\u4e66\u7c4d";
                case 12:
                case 13:
                    if (cost > 0) {
                        return "\u6b63\u5e38";
                    }
                    if (!isVip && !isSuperVip) {
                        return "\u514d\u8d39";
                    }
                    return "\u5305\u6708\u514d\u8d39";
                default:
                    return "";
            }
        }
        return "";
    }

    public void requestRecommendBook() {
        if (bookInfo != null && bookInfo.isLocalBook()) {
            return;
        }
        Single.create(new SingleOnSubscribe<RecommendBookBean>() {
            @Override
            public void subscribe(SingleEmitter<RecommendBookBean> emitter) throws Exception {
                // A null bookInfo sends a null id. Errors are ignored, and recommendBook keeps its
                // previous value.
                String bookId = bookInfo != null ? bookInfo.bookid : null;
                emitter.onSuccess(ApiRepository.getInstance(readerView.getContext()).getRecommendBooks(bookId));
            }
        }).compose(SchedulerTransformer.create()).subscribe(new SingleObserver<RecommendBookBean>() {
            @Override
            public void onSuccess(RecommendBookBean bean) {
                recommendBook = bean;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    public String getChapterName() {
        if (doc != null && !TextUtils.isEmpty(doc.chapterName)) {
            return doc.chapterName;
        }
        return "";
    }

    public void requestCellRechargeInfo(final String preCatelogId) {
        if (bookInfo != null && bookInfo.isLocalBook()) {
            return;
        }
        Single.create(new SingleOnSubscribe<CellRechargeInfo>() {
            @Override
            public void subscribe(SingleEmitter<CellRechargeInfo> emitter) throws Exception {
                // mark is the chapter's position in the catalog. If the chapter row is missing,
                // the dereference throws inside the Single, and onError clears the cell info.
                String bookId;
                String catId;
                int mark;
                if (bookInfo != null) {
                    bookId = bookInfo.bookid;
                    catId = getChapterId();
                    CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), bookId, catId);
                    mark = BookDataStore.countCatelogsUpTo(readerView.getContext(), catelogInfo.bookid, catelogInfo.id);
                } else {
                    bookId = null;
                    catId = "";
                    mark = 0;
                }
                emitter.onSuccess(ApiRepository.getInstance(readerView.getContext()).getCellRecharge(bookId, catId, preCatelogId, mark));
            }
        }).compose(SchedulerTransformer.create()).subscribe(new SingleObserver<CellRechargeInfo>() {
            @Override
            public void onSuccess(CellRechargeInfo cellRechargeInfo) {
                // The expire time is kept for the order-retain countdown. The view always gets the
                // result, even when it is null.
                if (cellRechargeInfo != null) {
                    readExpireTime = cellRechargeInfo.getReadExpireTime();
                }
                readerView.setCellInfo(cellRechargeInfo);
            }

            @Override
            public void onError(Throwable e) {
                readerView.setCellInfo(null);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    public String getChapterId() {
        if (doc != null && !TextUtils.isEmpty(doc.chapterId)) {
            return doc.chapterId;
        }
        return "";
    }

    public void switchTtsModel(String ttsModel) {
        // The section is taken before the reader stops, so the new model continues from the same
        // place.
        TextBlock currentTtsSection = readerView.getCurrentTtsSection();
        readerView.getReader().stopReading();
        initTts(ttsModel, currentTtsSection);
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void restartTts(String ttsModel) {
        // Passes null, so initTts uses the stored model preference, and restarts from the section
        // being spoken.
        initTts(null, readerView.getCurrentTtsSection());
    }

    public final int getFontSizeDp() {
        // The stored font size is in pixels and is reported in dp.
        int fontSize = ReaderSettings.getInstance(AppState.getAppContext()).getFontNewSize(AppState.getAppContext());
        return DensityUtils.pxToDp(AppState.getAppContext(), fontSize);
    }

    public void setTtsSleepTimer(int sleepMode) {
        readerView.hideMenuPanel(false);
        handler.removeMessages(1);
        // Any earlier timer is removed first. Example: a delay of 1800000 ms shows 30 minutes in
        // the message and posts message 1 for that time. A delay of 0 or less leaves no timer at
        // all.
        int delayTime = ReaderSettings.getAutoReadOption(sleepMode);
        if (delayTime > 0) {
            readerView.showMessage(delayTime / 60000 + "\u5206\u949f\u540e\u81ea\u52a8\u5173\u95ed\u8bed\u97f3\u6717\u8bfb");
            handler.sendEmptyMessageDelayed(1, delayTime);
        }
    }

    public ReaderActivity getHostActivity() {
        return readerView.getHostActivity();
    }

    public void resumeTts(boolean requestFocus) {
        if (isSpeechMode()) {
            TtsManager.getInstance().resume();
            if (requestFocus) {
                focusManager.requestAudioFocus();
            }
            if (doc != null) {
                TtsNotification.getInstance().sendStatusBroadcast(readerView.getHostActivity(), doc.bookName, doc.chapterName, 0);
            }
        }
    }

    /**
     * Needs doc and its stored book. The chapter opens at position 0, and chapterIndex is its
     * catalog position. Returns null when no next chapter exists or its content is not available.
     */
    public DzFile getNextChapterDoc() {
        refreshDoc();
        CatelogInfo catelogInfo = BookDataStore.findNextCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
        BookInfo book = BookDataStore.findBookByBookId(readerView.getContext(), doc.bookId);
        if (catelogInfo != null && catelogInfo.isAvailable(book.isSing())) {
            int chapterIndex = BookDataStore.countCatelogsUpTo(readerView.getContext(), catelogInfo.bookid, catelogInfo.id);
            DzFile dzDoc = ReaderUtils.generateDoc(readerView.getContext(), book, catelogInfo);
            dzDoc.currentPos = 0L;
            dzDoc.chapterIndex = chapterIndex;
            return dzDoc;
        }
        return null;
    }

    public void saveShareBookInfo() {
        // ShareBookInfo's field names are the stored JSON keys
        ShareBookInfo shareInfo = new ShareBookInfo();
        // The id, name and, when the book record exists, its introduction are written to the
        // object, turned into JSON and stored as the last-read book info.
        shareInfo.a = getBookId();
        shareInfo.b = getBookName();
        BookInfo curBookInfo = BookDataStore.findBookByBookId(readerView.getContext(), getBookId());
        if (curBookInfo != null) {
            shareInfo.c = curBookInfo.introduction;
        }
        String json = new Gson().toJson(shareInfo);
        AppPrefs.getInstance().setLastReadBookInfo(json);
    }

    public final String getAnimName() {
        // Only styles 0, 1, 2 and 5 have names; any other style gives "". openDocument picks its
        // first-open hint from this name.
        int anim = ReaderSettings.getInstance(AppState.getAppContext()).getAnimStyle();
        switch (anim) {
            case 0:
                return readerView.getContext().getResources().getString(com.dianzhong.dxks01.R.string.reader_anim_0);
            case 1:
                return readerView.getContext().getResources().getString(com.dianzhong.dxks01.R.string.reader_anim_1);
            case 2:
                return readerView.getContext().getResources().getString(com.dianzhong.dxks01.R.string.reader_anim_2);
            case 5:
                return readerView.getContext().getResources().getString(com.dianzhong.dxks01.R.string.reader_anim_5);
            default:
                return "";
        }
    }

    public void saveReadProgress() {
        // Turned books save through syncCatalogByName; any other book stores its current chapter,
        // time and position.
        refreshDoc();
        if (doc != null) {
            if (!TextUtils.isEmpty(turnBookId)) {
                syncCatalogByName();
            } else {
                BookInfo book = new BookInfo();
                book.bookid = doc.bookId;
                book.currentCatelogId = doc.chapterId;
                book.time = "" + System.currentTimeMillis();
                BookDataStore.updateBook(readerView.getContext(), book);
                CatelogInfo catelogInfo = new CatelogInfo(doc.bookId, doc.chapterId);
                catelogInfo.currentPos = doc.currentPos;
                BookDataStore.updateCatelog(readerView.getContext(), catelogInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookNoteEvent event) {
        if (event != null) {
            BookNote bookNote = event.bookNote;
            if (bookNote != null) {
                int type = event.type;
                // Type 1 adds the note's range as a selection, 2 removes it and 3 clears all
                // selections. Other types and null notes are ignored.
                if (type == 1) {
                    readerView.getReader().select(new DzSelection(bookNote.startPos, bookNote.endPos, bookNote.showText, bookNote.noteText));
                } else if (type == 2) {
                    readerView.getReader().deselect(new DzSelection(bookNote.startPos, bookNote.endPos, bookNote.showText, bookNote.noteText));
                } else if (type == 3) {
                    readerView.getReader().clearSelections();
                }
            }
        }
    }

    public DzFile getPreviousChapterDoc() {
        refreshDoc();
        // Mirrors getNextChapterDoc, but the position is Long.MAX_VALUE so the chapter opens at
        // its end.
        CatelogInfo catelogInfo = BookDataStore.findPreviousCatelogById(readerView.getContext(), doc.bookId, doc.chapterId);
        BookInfo book = BookDataStore.findBookByBookId(readerView.getContext(), doc.bookId);
        if (catelogInfo != null && catelogInfo.isAvailable(book.isSing())) {
            DzFile dzDoc = ReaderUtils.generateDoc(readerView.getContext(), book, catelogInfo);
            int chapterIndex = BookDataStore.countCatelogsUpTo(readerView.getContext(), catelogInfo.bookid, catelogInfo.id);
            dzDoc.currentPos = Long.MAX_VALUE;
            dzDoc.chapterIndex = chapterIndex;
            return dzDoc;
        }
        return null;
    }

    public void setAdReaderView(ADReaderView view) {
        adReaderView = view;
    }

    public final int getReadProgress() {
        float progress;
        // Any exception, such as having no document, gives 0. The float is cut, not rounded: 45.9
        // becomes 45.
        try {
            progress = readerView.getDocument().progress;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return (int) progress;
    }

    public void checkPayRemind() {
        if (bookInfo == null) {
            return;
        }
        // Returns early for status 1, for books with payRemind 2 and for books with auto-order on.
        // Otherwise, with global chapter auto-order on, the book is stored with confirmStatus 2
        // and payRemind 2.
        if (bookInfo.bookstatus == 1) {
            return;
        }
        if (bookInfo.payRemind == 2) {
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance(readerView.getContext());
        if (prefs.isAutoOrderFor(bookInfo.bookid)) {
            return;
        }
        if (prefs.isAutoOrderChapter()) {
            BookInfo newBookInfo = new BookInfo();
            newBookInfo.bookid = bookInfo.bookid;
            newBookInfo.confirmStatus = 2;
            newBookInfo.payRemind = 2;
            BookDataStore.updateBook(readerView.getContext(), newBookInfo);
        }
    }

    /**
     * Loads the chapter-end recommendation, reward feed config and related chapter business info.
     */
    public final void requestChapterEndRecommend(final CatelogInfo catelogInfo) {
        // With no catalog row the view's chapter-end info is cleared at once, and no request is
        // made.
        if (catelogInfo == null) {
            readerView.setChapterEndRecommendInfo(null, 0, null, null, null, true, null);
            return;
        }
        Single.create(new SingleOnSubscribe<ChapterBusinessInfo>() {
            @Override
            public void subscribe(SingleEmitter<ChapterBusinessInfo> emitter) throws Exception {
                Context context = readerView.getContext();
                // Sends the chapter position, shelf book ids, the last rewarded chapter index and
                // today's reward count.
                int mark = BookDataStore.countCatelogsUpTo(context, catelogInfo.bookid, catelogInfo.id);
                List<String> completedBookIds = BookDataStore.loadShelfBookIds();
                AppPrefs appPrefs = AppPrefs.getInstance();
                int lastRewardChapterIndex = appPrefs.getLastRewardFeedChapter(catelogInfo.bookid);
                int rewardTimes = appPrefs.getTodayRewardFeedTimes();
                ApiRepository repository = ApiRepository.getInstance(readerView.getContext());
                PublicBean businessInfo = repository.getChapterBusiness(catelogInfo.bookid, catelogInfo.catelogid, mark, completedBookIds, lastRewardChapterIndex, rewardTimes);
                // A non-success response becomes ReqRecommendException. onError reports its class
                // name and clears the info for this chapter.
                if (businessInfo.isSuccess()) {
                    ((SingleEmitter) emitter).onSuccess(businessInfo);
                } else {
                    emitter.onError(new ReqRecommendException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ChapterBusinessInfo>() {
            @Override
            public void onSuccess(ChapterBusinessInfo businessInfo) {
                if (doc != null) {
                    RewardFeedAdConfig config = businessInfo.rewardFeedAdConfig;
                    // The ids are taken from the requested row, but chapterIndex comes from doc,
                    // which may have moved to another chapter by the time the response arrives.
                    if (config != null) {
                        rewardFeedAdConfig = config;
                        config.bookId = catelogInfo.bookid;
                        config.cid = catelogInfo.catelogid;
                        config.chapterIndex = doc.chapterIndex;
                        // isFreeBook receives currentChapterCanShowAd(), and the feed is shown at
                        // once when canLoadRewardFeed passes.
                        rewardFeedAdConfig.isFreeBook = currentChapterCanShowAd();
                        if (canLoadRewardFeed()) {
                            showRewardFeed();
                        }
                    }
                }
                // The rest runs even without a doc, so the view always gets the chapter-end info,
                // reward, video and timer data.
                RewardFeedAdConfig feedConfig = businessInfo.rewardFeedAdConfig;
                String feedText = feedConfig != null ? feedConfig.pageWord : null;
                readerView.setChapterEndRecommendInfo(catelogInfo.catelogid, businessInfo.showType, businessInfo.mBookSimpleBeans, businessInfo.show_text,
                        businessInfo.mCellRechargeBean, true, feedText);
                readerView.setReaderReward(businessInfo.chapterAwardVo);
                readerView.setVideoAdInfo(businessInfo.video);
                readerView.showCountDownTimerView(businessInfo.freeReadingTime);
                if (!TextUtils.isEmpty(businessInfo.chaptersFreeDesc)) {
                    ToastHelper.showShortToast(businessInfo.chaptersFreeDesc);
                }
                readerView.setTtsEnable(businessInfo.isTtsEnable());

                // Check whether this book has been taken off the shelf
                try {
                    BookInfo checkBook = new BookInfo();
                    checkBook.bookid = catelogInfo.bookid;
                    checkBook.marketStatus = businessInfo.marketStatus;
                    // A book that must be removed is stored with the new status, and request code
                    // 500000 is posted, which this presenter handles by finishing the host
                    // activity. Otherwise the entry tips are passed on.
                    if (checkBook.isMustDeleteBook(AppState.getAppContext())) {
                        BookDataStore.updateBook(AppState.getAppContext(), checkBook);
                        EventBusUtils.sendMessage(500000);
                        ToastHelper.showLongResource(com.dianzhong.dxks01.R.string.book_down_shelf);
                    } else {
                        ReaderEnterTipsHelper.getInstance().on322RequestBack(bookInfo, businessInfo.prompt_tips, businessInfo.prompt_tips_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                ReportTracker.reportRecommendError(e.getClass().getName());
                readerView.setChapterEndRecommendInfo(catelogInfo.catelogid, 0, null, null, null, true, null);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add("getRecommendInfo", d);
            }
        });
    }

    /**
     * Remaining free listening time in milliseconds, at most the configured hours.
     */
    public long getFreeListenRemainTime() {
        // Example with freeListenHours 2: maxTime is 7200000. A start one hour ago leaves 3600000.
        // A start in the future is capped at maxTime. Time used up gives a negative value.
        Long startRecTime = AppPrefs.getInstance().getUnlockListenTime();
        long recTime = System.currentTimeMillis() - startRecTime;
        long maxTime = AbTestGate.freeListenHours * 3600 * 1000;
        long remainTime = maxTime - recTime;
        return remainTime <= maxTime ? remainTime : maxTime;
    }

    public void resetFontSize() {
        ReaderMenuView view = readerView;
        if (view != null && view.getHostActivity() != null) {
            ReaderSettings settings = ReaderSettings.getInstance(readerView.getContext());
            // Resets to size 22 and style 0, then makes the host activity apply the font. Nothing
            // happens without a view or activity.
            settings.setFontNewSize(22);
            settings.setFontSizeStyle(0);
            readerView.getHostActivity().applyFontSize();
        }
    }

    public String getFreeListenRemainText() {
        // Example: 5400000 ms gives hours and minutes parts, and 45000 ms gives only seconds.
        // 3605000 ms has 1 hour and 0 minutes, so it gets the sixty-minute label. Under one second
        // or negative gives "".
        long remainTime = getFreeListenRemainTime();
        int hours = (int) (remainTime / 3600000L);
        int minutes = (int) (remainTime % 3600000L) / 60000;
        int seconds = (int) (remainTime % 60000L) / 1000;
        if (hours == 1 && minutes == 0) {
            return "60\u5206\u949f";
        }
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours + "\u5c0f\u65f6");
        }
        if (minutes > 0) {
            builder.append(minutes + "\u5206\u949f");
        }
        if (hours <= 0 && minutes <= 0 && seconds > 0) {
            builder.append(seconds + "\u79d2");
        }
        return builder.toString();
    }

    public void setGestureNavMode(Context context, int leftArea, int rightArea, int backArea) {
        try {
            // Calls a static method of a vendor window-manager class through reflection. On
            // devices without the class the exception is logged and nothing changes.
            Class<?> cls = Class.forName("com.huawei.android.app.WindowManagerEx");
            Class<?>[] types = new Class[]{Context.class, int.class, int.class, int.class};
            cls.getMethod("setGestureNavMode", types).invoke(null, context, leftArea, rightArea, backArea);
        } catch (Exception e) {
            e.printStackTrace();
            ALog.logTag("setGestureNavMode", "error:" + e.getMessage());
        }
    }

    public ReaderActionListener getRewardAdLoader() {
        // Lazy creation, so every gate that calls this creates the loader on first use.
        if (rewardFeedLoader == null) {
            rewardFeedLoader = createRewardFeedLoader();
        }
        return rewardFeedLoader;
    }

    public void duckTtsVolume(boolean duck) {
        // Only in speech mode: true lowers the TTS volume and false restores it.
        if (isSpeechMode()) {
            if (duck) {
                TtsManager.getInstance().duckVolume();
            } else {
                TtsManager.getInstance().restoreVolume();
            }
        }
    }

    public final void onRewardResult(RewardResult rewardResult) {
        final RewardFeedAdConfig adConfig = rewardResult.adConfig;
        // Claims the reward with the config's award key, earnings and times. Success records the
        // award and calls onRewardFeedAward. Failure only tracks the error text.
        AdManager.requestReward("10", adConfig.awardKey, rewardResult.earnings, rewardResult.award_times, new AdManager.RewardCallback() {
            @Override
            public void onFail(String errorStr) {
                EventTracker.getInstance().trackRewardFeedAward(adConfig.type, adConfig.awardType, "\u9886\u53d6\u5931\u8d25:" + errorStr, adConfig.getAdPlatform());
            }

            @Override
            public void onSuccess() {
                EventTracker.getInstance().trackRewardFeedAward(adConfig.type, adConfig.awardType, "\u9886\u53d6\u6210\u529f", adConfig.getAdPlatform());
                onRewardFeedAward(adConfig);
            }
        });
    }

    /**
     * Saves the shelf state and closes the reader, asking to add the book to the shelf when needed.
     */
    public final void finishReader() {
        // Turned books reset their turn status to 0, so the next open checks again, and sync
        // progress. Other non-local books sync the shelf.
        refreshDoc();
        if (doc != null) {
            AppState.lastReadBookId = doc.bookId;
            if (TextUtils.isEmpty(turnBookId)) {
                BookInfo book = BookDataStore.findBookByBookId(readerView.getContext(), doc.bookId);
                if (book != null && !book.isLocalBook()) {
                    syncCloudShelf(book);
                }
                if (book != null && book.isAddBook == 1) {
                    // A book with isAddBook 1 gets the shelf dialog unless
                    // shouldAddToShelfDirectly passes. The dialog path returns without finishing,
                    // leaving the decision to the dialog.
                    if (!shouldAddToShelfDirectly()) {
                        new BookToShelfDialog(readerView.getHostActivity(), book, openFrom, statParams, recommendBook).show();
                        return;
                    }
                    addBookToShelf(book.bookid);
                }
            } else {
                AppPrefs.getInstance(AppState.getAppContext()).setBookTurnZiyou(doc.bookId, 0);
                syncTurnBookProgress();
            }
        }
        ActivityExitHelper.onReaderExit(readerView.getHostActivity());
        checkListPlay();
        if (doc != null) {
            // With a doc, the quit recommendation is launched just before the activity finishes.
            QuitRecommendPresenter.launchQuitRecommend(readerView.getHostActivity(), null);
        }
        readerView.getHostActivity().finish();
    }

    public PluginSpeechModel getSpeechModel() {
        return speechModel;
    }

    public void openChapterDoc(CatelogInfo catelogInfo, boolean isContinueOpenHistoryPos) {
        if (catelogInfo != null && bookInfo != null) {
            // Deleted or empty content opens the missing-content screen instead, with the book,
            // chapter and recommendation.
            if (catelogInfo.isContentEmptyDeleted()) {
                Intent intent = new Intent(readerView.getContext(), MissingContentActivity.class);
                intent.putExtra("bookInfo", bookInfo);
                intent.putExtra("catelogInfo", catelogInfo);
                intent.putExtra("reader_reccommend_singlebook", recommendBook);
                readerView.getContext().startActivity(intent);
                return;
            }
            DzFile docInfo = ReaderUtils.generateDoc(readerView.getContext(), bookInfo, catelogInfo);
            // true resumes at the chapter's history position, false opens at its end.
            if (isContinueOpenHistoryPos) {
                docInfo.currentPos = docInfo.historyPos;
            } else {
                docInfo.currentPos = Long.MAX_VALUE;
            }
            docInfo.isStoreBook = bookInfo.bookfrom == 1;
            Intent intent = new Intent(readerView.getContext(), ReaderActivity.class);
            intent.putExtra("docInfo", docInfo);
            // The intent is never started. It only carries the document into openDocument, so the
            // current reader screen loads the chapter.
            openDocument(intent);
        }
    }

    public void requestUserInfo() {
        Observable<UserInfoBean> observable = Observable.create(new ObservableOnSubscribe<UserInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoBean> emitter) {
                // A failed request is logged and gives null, so nothing is stored. Bound accounts
                // also take readTime when it is above -1.
                UserInfoBean bean;
                try {
                    bean = ApiRepository.getInstance(AppState.getAppContext()).getUserBalance();
                } catch (Exception e) {
                    ALog.printException(e);
                    bean = null;
                }
                if (AppPrefs.getInstance(readerView.getContext()).isBindAccountLoggedIn()) {
                    if (bean != null && bean.isSuccess()) {
                        long readTime = bean.readTime;
                        if (readTime > -1L) {
                            AppPrefs.getInstance(readerView.getContext()).setReadTime(readTime);
                        }
                        AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.book.read.sum", bean.readNum);
                    }
                } else if (bean != null && bean.isSuccess()) {
                    AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.book.read.sum", bean.readNum);
                }
                emitter.onNext(bean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<UserInfoBean> observer = new DisposableObserver<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                // Only a successful result updates VIP state, level, counters and links. Empty
                // level and URL fields leave the stored values in place.
                if (bean != null && bean.isSuccess()) {
                    AppPrefs appPrefs = AppPrefs.getInstance(readerView.getContext());
                    appPrefs.setShowCancelVipOrder(bean.isCloseBtn);
                    DeviceUtils3.applyUserInfo(bean);
                    AppState.vipPageStyle = bean.pageStyle;
                    AppState.vipTitle = bean.vipTitle;
                    AppState.vipSubTitle = bean.vipSubTitle;
                    AppState.vipActTitle = bean.vipActTitle;
                    if (!TextUtils.isEmpty(bean.level_name)) {
                        appPrefs.setLevelName(bean.level_name);
                    }
                    if (!TextUtils.isEmpty(bean.level_no)) {
                        appPrefs.setLevelNo(bean.level_no);
                    }
                    appPrefs.putInt("dz.sp.is.vip", bean.isVip);
                    appPrefs.putInt("dz.is.super.vip", bean.isSuperVip);
                    // An empty comment count is stored as "0", not left unchanged.
                    String commentSum = !TextUtils.isEmpty(bean.commentSum) ? bean.commentSum : "0";
                    AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.book.comment.sum", commentSum);
                    if (!TextUtils.isEmpty(bean.myVipUrl)) {
                        AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.my.vip.url", bean.myVipUrl);
                    }
                    if (!TextUtils.isEmpty(bean.vipExpiredTime)) {
                        AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.vip.expired.time", bean.vipExpiredTime);
                    }
                    if (!TextUtils.isEmpty(bean.superVipExpiredTime)) {
                        AppPrefs.getInstance(readerView.getContext()).putString("dz.sp.super_vip.expired.time", bean.superVipExpiredTime);
                    }
                    AppPrefs.getInstance().setProfilePay(bean.is_pay_user == 1);
                    AppPrefs.getInstance().setFirstMediaName(bean.life_cycle_tag);
                    EventTracker2.flushQueue();
                    if (!TextUtils.isEmpty(bean.couponRuleUrl)) {
                        AppPrefs.getInstance(readerView.getContext()).putString("dz.coupon.url", bean.couponRuleUrl);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onStart() {
            }
        };
        observable.subscribeWith(observer);
        // Stored under "getUserInfoRequest", so onDestroy cancels it, even though exitReader
        // starts it while the screen is closing.
        disposables.add("getUserInfoRequest", observer);
    }

    /**
     * Jumps to the chapter of the cloud reading progress, refreshing the catalog for up to six seconds if needed.
     */
    @MainThread
    public void showReadProgressOperate(final BookReadProgressBeanInfo progressInfo, boolean firstTry) {
        // Needs a book and progress info. The first try records the start time, and retries keep
        // it.
        if (bookInfo != null && progressInfo != null) {
            readerView.showDialogByType(2);
            if (firstTry) {
                progressJumpStartTime = System.currentTimeMillis();
            }
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(readerView.getContext(), bookInfo.bookid, progressInfo.chapterId);
            if (catelogInfo != null) {
                readerView.dissMissDialog();
                openChapter(catelogInfo, true, "6");
                ALog.debug(getClass().getSimpleName() + "->>showReadProgressOperate->toReaderChapter");
                return;
            }
            // Reloads the book to see its current update state. A null result falls through to the
            // failure toast.
            bookInfo = BookDataStore.findBookByBookId(readerView.getContext(), bookInfo.bookid);
            if (System.currentTimeMillis() - progressJumpStartTime <= 6000L) {
                if (bookInfo != null) {
                    // isUpdate 3 retries every 3000 ms while within 6000 ms. Example: a miss at 0
                    // retries at about 3000 and 6000, and the next pass is past 6000 ms and fails.
                    if (bookInfo.isUpdate == 3) {
                        ALog.debug(getClass().getSimpleName() + "->>showReadProgressOperate->mBookInfo.isUpdate==3");
                        TaskExecutor.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showReadProgressOperate(progressInfo, false);
                            }
                        }, 3000L);
                    } else if (firstTry) {
                        // Otherwise only the first try starts a catalog check and retries once
                        // after it. A second miss shows the failure toast.
                        CatalogCheckTask task = new CatalogCheckTask(readerView.getContext(), bookInfo.bookid);
                        NamedWorker.getDefault().postToWorkerThenMain(task, new Runnable() {
                            @Override
                            public void run() {
                                showReadProgressOperate(progressInfo, false);
                            }
                        });
                    } else {
                        readerView.dissMissDialog();
                        ToastHelper.showShortToast("\u8fdb\u5ea6\u8df3\u8f6c\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u91cd\u8bd5");
                    }
                    return;
                }
            }
            readerView.dissMissDialog();
            ToastHelper.showShortToast("\u8fdb\u5ea6\u8df3\u8f6c\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u91cd\u8bd5");
        }
    }

    public void openBook(String bookId) {
        ActivityNavigator activity = getHostActivity();
        // The host activity is also an ActivityNavigator. An empty id does nothing.
        if (activity != null && activity instanceof ActivityNavigator && !TextUtils.isEmpty(bookId)) {
            activity.showDialog();
            BookInfo book = BookDataStore.findBookByBookId(activity, bookId);
            if (book != null) {
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(activity, book.bookid, book.currentCatelogId);
                // A chapter whose content is available opens directly, and the dialog is closed
                // here. Other cases load the book, and preloadAndOpenBook closes the dialog.
                if (catelogInfo != null && catelogInfo.isAvailable(book.isSing())) {
                    ReaderUtils.intoReader(activity, catelogInfo, catelogInfo.currentPos);
                    activity.dissMissDialog();
                } else {
                    preloadAndOpenBook(activity, bookId);
                }
            } else {
                preloadAndOpenBook(activity, bookId);
            }
        }
    }

    public final void showRewardFreeAdDialog(int minutes) {
        // Free time is stored in milliseconds (5 minutes gives 300000). The start time uses
        // elapsedRealtime, which is not affected by wall-clock changes.
        AppPrefs.getInstance().setFreeTime(60000 * minutes);
        AppPrefs.getInstance().setLastFreeAdTime(SystemClock.elapsedRealtime());
        RewardCloseDialog dialog = new RewardCloseDialog(readerView.getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On dismiss, fullscreen is restored when the view is the ReaderActivity itself.
                if (readerView instanceof ReaderActivity) {
                    ((ReaderActivity) readerView).setFullscreen();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.showMessage("\u60a8\u83b7\u5f97\u514d" + minutes + "\u5206\u949f\u5e7f\u544a\u7279\u6743");
        }
    }

    public final void updateChapterNumber(CatelogInfo catelogInfo, HashMap<String, String> params) {
        if (params != null) {
            // A "cid_numb" that does not parse is logged and ignored.
            try {
                String cidNumb = params.get("cid_numb");
                if (!TextUtils.isEmpty(cidNumb)) {
                    chapterNumber = Integer.parseInt(cidNumb);
                }
            } catch (Exception e) {
                ALog.logException(e);
            }
        }
        // The position fallback runs only when the number is not positive, so a missing parameter
        // keeps an earlier positive number.
        if (chapterNumber <= 0 && catelogInfo != null) {
            chapterNumber = BookDataStore.countCatelogsUpTo(AppState.getAppContext(), catelogInfo.bookid, catelogInfo.id);
        }
    }

    public final boolean showOrderRetainDialog() {
        AppPrefs appPrefs = AppPrefs.getInstance();
        boolean canShow = readerView.OrderRetainDialogCanShow();
        boolean shown = false;
        // The dialog is shown once per install, since the "order_retain" flag is set as it is
        // shown. A true result stops exitReader from finishing.
        if (canShow && !appPrefs.getBoolean("order_retain", false)) {
            if (orderRetainDialog == null) {
                orderRetainDialog = new OrderRetainDialog(this);
            }
            orderRetainDialog.showCountdown(readExpireTime);
            shown = true;
            appPrefs.putBool("order_retain", true);
            orderRetainDialog.setRewardListener(new OrderRetainDialog.OrderRetainListener() {
                @Override
                public void onConfirm() {
                    // Confirm adds the book to the shelf, refreshes the recharge info and marks
                    // market status 3, both in memory and in the database.
                    if (doc != null) {
                        addBookToShelf(doc.bookId);
                    }
                    requestCellRechargeInfo("");
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (bookInfo != null) {
                                bookInfo.marketStatus = 3;
                            }
                            if (!TextUtils.isEmpty(getBookId())) {
                                BookInfo book = new BookInfo();
                                book.bookid = getBookId();
                                book.marketStatus = 3;
                                BookDataStore.updateBook(readerView.getContext(), book);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Cancel closes the reader through the normal finish path, including the shelf
                    // check.
                    finishReader();
                }
            });
        }
        return shown;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        int requestCode = message.getRequestCode();
        String type = message.getType();
        // Adding from the web page stores the book on the shelf. The report uses bookInfo, so
        // bookInfo must be set.
        if (requestCode == 400003 && TextUtils.equals(type, "type_add_book_from_h5")) {
            if (doc != null && !TextUtils.isEmpty(doc.bookId)) {
                BookInfo book = new BookInfo();
                book.bookid = doc.bookId;
                book.isAddBook = 2;
                book.time = "" + System.currentTimeMillis();
                BookDataStore.updateBook(readerView.getContext(), book);
                String name = TrackDataHelper.getTrackKey();
                EventTracker2.reportBookAdd("\u52a0\u5165\u4e66\u67b6", name, bookInfo.bookid, bookInfo.bookname, bookInfo.isFreeBookOrUser());
            }
        } else if (requestCode == 500000) {
            // 500000 is posted by requestChapterEndRecommend when the book must be removed, and
            // the reader closes.
            readerView.getHostActivity().finish();
        } else if (requestCode == 500048) { // the notification's play/pause: status 1 paused, 0 playing
            if (message.getBundle().getInt("status") == 1) {
                pauseTts(true);
            } else {
                resumeTts(true);
            }
        } else if (410010 == message.getRequestCode()) {
            // Hides the ad view when the event with request code 410010 arrives, if one was set.
            RelativeLayout view = adReaderView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook called on checkChapterStatus's background thread after catalog correction.
     */
    public void onCatalogCorrected() {
    }

    /**
     * Page indexes visited in one chapter.
     */
    public class PageRecord {
        public String chapterId;
        public ArrayList<Integer> pageIndexes;

        /**
         * Returns the first stored index not smaller than the argument, in insertion order, which
         * need not be sorted. Example: [2, 5, 9] with 4 gives 5, and with 10 gives null.
         */
        public Integer findPageIndex(int index) {
            ArrayList<Integer> indexes = pageIndexes;
            if (indexes != null) {
                int size = indexes.size();
                for (int i = 0; i < size; i++) {
                    Integer pageIndex = pageIndexes.get(i);
                    if (index <= pageIndex.intValue()) {
                        return pageIndex;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            // Each index is followed by a space, so [2, 5, 9] gives "2 5 9 ", and no indexes give
            // "".
            StringBuffer buffer = new StringBuffer();
            ArrayList<Integer> indexes = pageIndexes;
            if (indexes != null) {
                Iterator<Integer> iterator = indexes.iterator();
                while (iterator.hasNext()) {
                    buffer.append(iterator.next() + " ");
                }
            }
            return buffer.toString();
        }
    }
}
