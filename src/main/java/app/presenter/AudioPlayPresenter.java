/*
 * Drives an audio player screen by turning a book and chapter into an AudioInfo and handing it to
 * the AudioPlayer singleton. When the chapter is not yet available, it first loads it on an RxJava
 * io thread and delivers the result on the main thread. The attached AudioPageView supplies the
 * Context, pause state and tag name, and shows dialogs, messages and images, so every instance
 * method needs a live view. handleIntent is the entry point: it starts the catalog check and picks
 * what to play. Side tasks download chapters, blur the bottom strip of a bitmap for the
 * background, and schedule catalog update checks on worker threads.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.service.CheckCatelogService;

import app.analytics2.ReportTracker;
import app.comic.AppConfigManager;
import app.comic.ComicLoadResult;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DensityUtils;
import app.common.NetworkUtils;
import app.shelf.CatalogCheckTask;
import app.shelf.ChapterRequest;
import app.task.TaskExecutor;
import app.ui.ToastHelper;
import app.view.AudioPageView;
import presenter.BaseView;
import reader.core.NamedWorker;

public class AudioPlayPresenter {
    /**
     * The screen this presenter gets its Context, tag name and pause state from, and sends
     * dialogs, messages and images to. It is set once in the constructor.
     */
    public AudioPageView view;

    public AudioPlayPresenter(AudioPageView view) {
        this.view = view;
    }

    /**
     * Plays at once when the chapter is already available; otherwise it loads the chapter first,
     * using the dialog-free path while the page is paused. needPlay goes unchanged to
     * AudioPlayer.play. A null audioInfo is ignored.
     */
    public void playOrLoad(final AudioInfo audioInfo, boolean needPlay) {
        if (audioInfo == null) {
            return;
        }
        if (audioInfo.isAvailable()) {
            AudioPlayer.getInstance().play(audioInfo, needPlay);
        } else {
            boolean pause = view.isPause();
            if (pause) {//页面不可见时不显示加载弹窗
                loadAndPlay(view.getContext(), view.getTagName(), audioInfo, needPlay);
            } else {
                loadAndPlayWithDialog(view, view.getTagName(), audioInfo, needPlay);

            }
        }
    }

    /**
     * Builds an AudioInfo for the chapter before the one AudioPlayer currently holds, keeping its
     * from value. Returns null when nothing is held. What happens when there is no previous
     * chapter is left to AudioInfo.convert.
     */
    public static AudioInfo buildAudioInfoWithChapter(Context context) {
        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        if (info == null) {
            return null;
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(context, info.bookId);
        CatelogInfo catelogInfo = BookDataStore.findPreviousCatelogById(context, info.bookId, info.chapterId);
        return AudioInfo.convert(bookInfo, catelogInfo, info.from);
    }

    /**
     * Same as buildAudioInfoWithChapter, but looks up the chapter after the current one instead of
     * before it.
     */
    public static AudioInfo buildAudioInfoWithCatalog(Context context) {
        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        if (info == null) {
            return null;
        }
        BookInfo bookInfo = BookDataStore.findBookByBookId(context, info.bookId);
        CatelogInfo catelogInfo = BookDataStore.findNextCatelogById(context, info.bookId, info.chapterId);
        return AudioInfo.convert(bookInfo, catelogInfo, info.from);
    }

    /**
     * Loads the chapter on an io thread with no UI, then plays it on the main thread. Playback is
     * tried even when the load result is unsuccessful, and the result's message is then shown as a
     * toast. Errors reach an empty onError, so in that case nothing is played or shown.
     */
    public static void loadAndPlay(Context context, String tagName, AudioInfo audioInfo, boolean needPlay) {
        Single.create(new SingleOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(SingleEmitter<ComicLoadResult> emitter) throws Exception {
                BookInfo bookInfo = BookDataStore.findBookByBookId(context, audioInfo.bookId);
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, audioInfo.bookId, audioInfo.chapterId);
                ChapterRequest request = new ChapterRequest("1", bookInfo);
                request.operateFrom = tagName;
                request.openFrom = "10";
                request.autoLoad = true;
                ComicLoadResult ap = AppConfigManager.getInstance().loadChapter(context, bookInfo, catelogInfo, request);
                ap.book = bookInfo;
                emitter.onSuccess(ap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ComicLoadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ComicLoadResult result) {
                        // The chapter record is read again on the main thread rather than reusing
                        // the one read before the load, so the AudioInfo reflects what the store
                        // holds after loadChapter ran.
                        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(context, audioInfo.bookId, audioInfo.chapterId);
                        AudioInfo info = AudioInfo.convert(result.book, catelogInfo, audioInfo.from);
                        AudioPlayer.getInstance().play(info, needPlay);
                        if (!result.isSuccess()) {
                            ToastHelper.showShortToast(result.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Dialog variant of loadAndPlay: it shows dialog type 2 on subscribe and dismisses it on
     * success or error. view.getContext() is cast to Activity, so a non-Activity context makes the
     * worker throw. Single.create turns that into onError, which only dismisses the dialog.
     */
    public static void loadAndPlayWithDialog(BaseView view, String tagName, AudioInfo audioInfo, boolean needPlay) {
        Single.create(new SingleOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(SingleEmitter<ComicLoadResult> emitter) throws Exception {
                BookInfo bookInfo = BookDataStore.findBookByBookId(view.getContext(), audioInfo.bookId);
                CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getContext(), audioInfo.bookId, audioInfo.chapterId);
                ChapterRequest request = new ChapterRequest("1", bookInfo);
                request.operateFrom = tagName;
                request.openFrom = "10";
                request.autoLoad = true;
                ComicLoadResult ap = AppConfigManager.getInstance().loadChapterForActivity((Activity) view.getContext(), bookInfo, catelogInfo, request);
                ap.book = bookInfo;
                emitter.onSuccess(ap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ComicLoadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onSuccess(ComicLoadResult result) {
                        view.dissMissDialog();
                        CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getContext(), audioInfo.bookId, audioInfo.chapterId);
                        AudioInfo info = AudioInfo.convert(result.book, catelogInfo, audioInfo.from);
                        AudioPlayer.getInstance().play(info, needPlay);
                        if (!result.isSuccess()) {
                            ToastHelper.showShortToast(result.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                    }
                });
    }


    /**
     * Reads the "book" and "from" extras. With a book, it plays that book's current chapter, or
     * shows a message and finishes when no AudioInfo can be built. Without a book, it re-attaches
     * to whatever AudioPlayer already holds, or finishes if nothing is held.
     */
    public void handleIntent(Intent intent) {
        BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("book");
        String from = intent.getStringExtra("from");

        AudioInfo info = AudioPlayer.getInstance().getAudioInfo();
        startCheckService();
        if (bookInfo != null) {
            CatelogInfo catelogInfo = BookDataStore.findCatelogByBookAndId(view.getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
            AudioInfo audioInfo = AudioInfo.convert(bookInfo, catelogInfo, from);
            if (audioInfo == null) {
                view.showMessage("未获取到可播放章节");
                view.finish();
                return;
            }
            // True when nothing is held or the book or chapter differs, so playback is forced only
            // for a new selection. For example, holding book A chapter 5, an intent for A chapter
            // 5 gives false, while A chapter 6 gives true.
            boolean isSame = info == null || !TextUtils.equals(info.bookId, audioInfo.bookId) || !TextUtils.equals(info.chapterId, audioInfo.chapterId);
            playOrLoad(audioInfo, isSame);
        } else {
            if (info != null) {
                playOrLoad(info, false);
            } else {
                view.finish();
            }
        }
    }

    /**
     * From API 26 the service is started as a foreground service, since background starts are
     * restricted there. From API 21 a plain startService is used. On older devices, duplicate
     * catalog rows are removed directly on a TaskExecutor thread instead.
     */
    public final void startCheckService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent service = new Intent(view.getContext(), CheckCatelogService.class);
            view.getContext().startForegroundService(service);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Intent service = new Intent(view.getContext(), CheckCatelogService.class);
            view.getContext().startService(service);
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    BookDataStore.removeDuplicateCatelogs(view.getContext());
                }
            });
        }
    }

    /**
     * Needs network and a current chapter id. It then logs an "audio_download" event and runs
     * loadChapterForDownload on an io thread, with dialog type 2 shown from onStart until onNext
     * or onError. A non-null result's message goes to ReaderUtils.dialogOrToast.
     */
    public void downloadCurrentChapter() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastHelper.showShortResource(R.string.net_work_notcool);
            return;
        }
        AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.chapterId)) {
            view.showMessage(view.getContext().getString(R.string.preload_load_fail));
            return;
        }
        ReportTracker.reportAudioPlayer(audioInfo.bookId, audioInfo.chapterId, "audio_download");
        loadChapterForDownload(view.getActivity(), audioInfo.bookId, audioInfo.chapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onStart() {
                        view.showDialogByType(2);
                    }

                    @Override
                    public void onNext(ComicLoadResult result) {
                        view.dissMissDialog();
                        if (result == null) {
                            ALog.d("LoadResult null");
                            view.showMessage(R.string.net_work_notcool);
                        } else {
                            ReaderUtils.dialogOrToast(view.getActivity(), result.getMessage(view.getContext()), true, audioInfo.bookId);
                            ALog.v("LoadResult:" + result.code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        ALog.v("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.v("load onComplete");
                    }
                });
    }

    /**
     * Each path emits one ComicLoadResult and then completes. Local books, and the case where
     * findDownloadedChapterFrom returns null, both yield code 17 with a fixed message instead of
     * downloading. Otherwise downloadChapters runs synchronously on the subscribing thread, which
     * the caller moves to io. Thrown exceptions, including a null book, reach the observer as
     * onError.
     */
    public Observable<ComicLoadResult> loadChapterForDownload(
            final Activity activity, final String bookId, final String chapterId) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                BookInfo book = BookDataStore.findBookByBookId(activity, bookId);
                if (book.bookfrom == 2) {//本地书
                    emitter.onNext(new ComicLoadResult(17, "亲,本地书籍不支持离线缓存功能"));
                    emitter.onComplete();
                    return;
                }
                CatelogInfo info = BookDataStore.findCatelogByBookAndId(activity, book.bookid, chapterId);
                ChapterRequest request = new ChapterRequest("4", book);
                request.operateFrom = activity.getClass().getSimpleName();
                request.openFrom = "4";
                request.autoLoad = true;
                CatelogInfo catelog = BookDataStore.findDownloadedChapterFrom(activity, info);
                if (catelog == null) {//当前是最后一章或者没有下一章。弹出提示框
                    emitter.onNext(new ComicLoadResult(17, "亲,后续已无可缓存章节"));
                    emitter.onComplete();
                } else {
                    ComicLoadResult download = AppConfigManager.getInstance().downloadChapters(activity, book, catelog, request);
                    emitter.onNext(download);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Returns the bottom strip of the bitmap at full width: 50 dp tall, or the whole height if the
     * bitmap is shorter. For example, a 300 px tall bitmap where 50 dp is 150 px gives rows 150 to
     * 299, and a 100 px tall one is returned whole. Null gives null.
     */
    public final Bitmap cropBottom(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int cropHeight = Math.min(DensityUtils.dip2px(view.getContext(), 50), height);
        return Bitmap.createBitmap(bitmap, 0, height - cropHeight, bitmap.getWidth(), cropHeight, null, false);
    }

    /**
     * Blurs on an io thread and passes the result to view.setBlurImage on the main thread. Below
     * API 17 the result stays null, and RxJava 2 turns onSuccess(null) into a NullPointerException
     * error. That is why onError clears the image only on those versions.
     */
    public void setBlurBackground(final Bitmap source) {
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                Bitmap result = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    result = blurBitmap(source);
                }
                emitter.onSuccess(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                view.setBlurImage(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.setBlurImage(null);
                }
            }
        });
    }

    /**
     * Crops the bottom strip, shrinks it to 30 % in each dimension, blurs it with RenderScript and
     * returns a new bitmap of the reduced size. For example, a 1080 x 150 px strip is blurred and
     * returned at 324 x 45 px. Intermediate bitmaps are recycled when not already recycled.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final Bitmap blurBitmap(Bitmap bitmap) {
        Bitmap result = cropBottom(bitmap);
        Bitmap small = Bitmap.createScaledBitmap(result, Math.round(result.getWidth() * 0.3f),
                Math.round(result.getHeight() * 0.3f), false);
        if (!result.isRecycled()) {
            result.recycle();
        }
        // The output is a separate copy of the scaled bitmap, so the blur reads from one
        // allocation and writes into another.
        Bitmap output = Bitmap.createBitmap(small);

        RenderScript rs = RenderScript.create(view.getContext());
        ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAlloc = Allocation.createFromBitmap(rs, small);
        Allocation outAlloc = Allocation.createFromBitmap(rs, output);

        scriptBlur.setRadius(24.8f);//[0,25]
        scriptBlur.setInput(inputAlloc);
        scriptBlur.forEach(outAlloc);
        outAlloc.copyTo(output);

        // RenderScript objects are released explicitly; output already holds the blurred pixels
        // copied by copyTo.
        scriptBlur.destroy();
        inputAlloc.destroy();
        outAlloc.destroy();
        rs.destroy();

        if (!small.isRecycled()) {
            small.recycle();
        }
        return output;
    }

    /**
     * Notifies the view at once, then runs the catalog check on a TaskExecutor thread because that
     * check reads the database.
     */
    public void attachAudio(final AudioInfo audioInfo) {
        view.onAudioAttach(audioInfo);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                checkCatalogUpdate(audioInfo);
            }
        });
    }

    /**
     * Decides whether to post a CatalogCheckTask for the playing book. It does nothing when
     * audioInfo is null or there is no network, and it runs on the background thread started by
     * attachAudio.
     */
    public final void checkCatalogUpdate(final AudioInfo audioInfo) {
        if (audioInfo == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            return;
        }

        BookInfo bookInfo = BookDataStore.findBookByBookId(view.getContext(), audioInfo.bookId);
        // A per-book preference flag keyed bookid + "_upcatalog" makes the first call for each
        // book post a check and then set the flag. Later calls fall through to the status rules
        // below.
        if (!AppPrefs.getInstance().getBoolean(bookInfo.bookid + "_upcatalog", false)) {
            NamedWorker.getDefault().postToWorker(new CatalogCheckTask(view.getContext(), bookInfo.bookid));
            AppPrefs.getInstance().putBool(bookInfo.bookid + "_upcatalog", true);
        } else if (bookInfo.hasRead == 2 || bookInfo.isUpdate == 2
                || (bookInfo.bookstatus == 1 && bookInfo.isUpdate == 1)) {
            NamedWorker.getDefault().postToWorker(new CatalogCheckTask(view.getContext(), bookInfo.bookid));
        } else if (bookInfo.bookstatus == 2 && bookInfo.isEnd != 2 || bookInfo.bookstatus == 1 && bookInfo.isdefautbook == 2) {
            CatelogInfo catelog = BookDataStore.findLastCatelog(view.getContext(), bookInfo.bookid);
            if (catelog != null && TextUtils.equals(catelog.catelogid, audioInfo.chapterId)) {
                NamedWorker.getDefault().postToWorker(new CatalogCheckTask(view.getContext(), bookInfo.bookid));
            }
        } else if (bookInfo.isUpdate == 3 && NetworkUtils.isNetworkAvailable(view.getContext())) {
            // For isUpdate 3, waits 3 s on the worker, then reads the stored book up to three
            // times, 1.5 s apart, stopping early once its isUpdate reads 2.
            NamedWorker.getDefault().postDelayedToWorker(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        BookInfo info = BookDataStore.findBookByBookId(view.getContext(), audioInfo.bookId);
                        if (info != null && info.isUpdate == 2) {
                            Context context = view.getContext();
                            String finalBookId = info.bookid;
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
    }
}
