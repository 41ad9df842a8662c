/*
 * Queues comic chapters and downloads the missing page images of one chapter at a time with
 * FileDownloader, saving them under the app root path in files/comic_<bookId>/comic_<catalogId>/.
 * init must run before the other methods, because it creates the static queue and the listener
 * list that they use. startDownload asks for consent on mobile data, downloadCatalogs queues
 * chapters and starts downloadNext, and every finished, failed or paused picture goes through
 * finishCatalog, which counts the chapter down and moves on. Registered listeners are told when a
 * chapter waits, starts, gains a page or pauses.
 */
package app.comic.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.dialog.DialogCommonWithButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.base.AppState;
import app.common.BookDataStore;
import app.common.FileUtils;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class ComicDownloadManager {
    public static Context appContext;
    /**
     * Insertion order makes downloadNext take the oldest chapter first. Keying by catalogHash
     * means a chapter already queued is not queued twice.
     */
    public static LinkedHashMap<Integer, ComicCatalogInfo> pendingCatalogs;
    public static LinkedList<ComicDownloadListener> listeners;

    /**
     * Set while picture tasks are running. downloadCatalogs only starts downloadNext when this is
     * false, and a running download picks up newly queued chapters through finishCatalog.
     */
    public boolean isDownloading = false;
    /**
     * Remembers the user's consent to use mobile data. It is cleared again when they cancel the
     * dialog.
     */
    public boolean confirmedDownload;


    /**
     * volatile together with the double-checked lock in getInstance means only one instance is
     * created across threads.
     */
    public volatile static ComicDownloadManager instance = null;

    public static ComicDownloadManager getInstance() {
        // Falls back to the application context when init has not set one.
        if (appContext == null) {
            appContext = AppState.getAppContext();
        }

        if (instance == null) {
            synchronized (ComicDownloadManager.class) {
                if (instance == null) {
                    instance = new ComicDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the queue and the listener list, which drops any queued catalogs and registered
     * listeners.
     * The picture downloader (FileDownloader) takes the context here too.
     */
    public static void init(Context context) {
        appContext = context;
        FileDownloader.setup(context);
        pendingCatalogs = new LinkedHashMap<>();
        listeners = new LinkedList<>();
    }

    /**
     * Creates the chapter directory as a side effect. The file name is the part of picUrl after
     * its last '/': ".../pages/12.jpg" becomes "<dir>12.jpg". An empty URL, or one ending in '/',
     * gives "".
     */
    public static String buildPicPath(ComicCatalogPic catalog) {
        String filePath = "";
        String path = FileUtils.getRootPath() + "files" + File.separator + "comic_"
                + catalog.bookId + File.separator + "comic_" + catalog.catalogId + File.separator;
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String picName = "";
        if (!TextUtils.isEmpty(catalog.picUrl)) {
            picName = catalog.picUrl.substring(catalog.picUrl.lastIndexOf("/") + 1, catalog.picUrl.length());
        }
        if (!TextUtils.isEmpty(picName)) {
            filePath = path + picName;
        }
        return filePath;
    }

    /**
     * Keeps the pictures whose computed file is not on disk, in input order. A null or empty input
     * gives an empty list.
     */
    public static ArrayList<ComicCatalogPic> filterMissingPics(ArrayList<ComicCatalogPic> comicPics) {
        ArrayList<ComicCatalogPic> resultList = new ArrayList<>();
        if (comicPics != null && comicPics.size() > 0) {
            for (ComicCatalogPic comicCatalogPic : comicPics) {
                String filePath = buildPicPath(comicCatalogPic);
                File imgFile = new File(filePath);

                if (!imgFile.exists()) {
                    resultList.add(comicCatalogPic);
                }
            }
        }

        return resultList;
    }


    public void addListener(ComicDownloadListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Without a mobile network (for example on Wi-Fi), or after an earlier confirm, the download
     * starts directly. Otherwise dialog type 12 asks first, and cancelling only marks the chapters
     * paused. Any exception ends the call silently.
     */
    public void startDownload(Activity activity, final List<ComicCatalogInfo> catalogs) {

        try {
            if (!NetworkUtils.isMobileNetwork(appContext) || confirmedDownload) {
                downloadCatalogs(catalogs, true);
                return;
            }

            DialogCommonWithButton dialog = new DialogCommonWithButton(activity, 12);
            dialog.setCheckListener(new CustomDialogNew.CheckListener() {
                @Override
                public void clickCancel() {
                    confirmedDownload = false;
                    downloadCatalogs(catalogs, false);
                }

                @Override
                public void clickConfirm() {
                    confirmedDownload = true;
                    downloadCatalogs(catalogs, true);
                }
            });
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * With downloadStatus true, each chapter is saved, its listeners are told it waits, and it is
     * queued. Chapters whose catalogHash is -10 and chapters already queued are skipped. With
     * false, each chapter is only saved and reported as paused.
     */
    public final void downloadCatalogs(List<ComicCatalogInfo> catalogs, boolean downloadStatus) {
        if (downloadStatus) {
            if (catalogs != null && catalogs.size() > 0) {
                for (final ComicCatalogInfo catalog : catalogs) {
                    if (catalog != null) {
                        if (catalog.catalogHash != -10 && !pendingCatalogs.containsKey(catalog.catalogHash)) {
                            BookDataStore.updateComicCatalog(appContext, catalog);

                            if (listeners != null && listeners.size() > 0) {
                                for (ComicDownloadListener listener : listeners) {
                                    if (listener != null) {
                                        listener.notifyWait(catalog);
                                    }
                                }
                            }

                            pendingCatalogs.put(catalog.catalogHash, catalog);
                        }
                    }
                }
            }

            // Only starts a new run when idle. A run in progress reaches these chapters through
            // finishCatalog calling downloadNext.
            if (!isDownloading) {
                downloadNext();
            }
        } else {
            if (catalogs != null && catalogs.size() > 0) {
                for (final ComicCatalogInfo catalog : catalogs) {
                    if (catalog != null) {
                        BookDataStore.updateComicCatalog(appContext, catalog);

                        if (listeners != null && listeners.size() > 0) {
                            for (ComicDownloadListener listener : listeners) {
                                if (listener != null) {
                                    listener.notifyLoadPause(catalog);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void removeListener(ComicDownloadListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Drops chapters that are marked for download and have currentDownLoadStatus 1. The keys are
     * collected first and removed afterwards, because removing from the map while iterating its
     * entrySet would throw ConcurrentModificationException.
     */
    public void removeDownloadedCatalogs() {
        if (pendingCatalogs != null && pendingCatalogs.size() > 0) {
            List<Integer> catalogNeedRemoveList = new ArrayList<>();
            for (Map.Entry entry : pendingCatalogs.entrySet()) {
                int key = (Integer) entry.getKey();
                ComicCatalogInfo value = (ComicCatalogInfo) entry.getValue();

                if (value != null && value.isMarkDownload()) {
                    if (value.currentDownLoadStatus == 1) {
                        catalogNeedRemoveList.add(key);
                    }
                }
            }

            if (catalogNeedRemoveList.size() > 0) {
                for (int catalogHash : catalogNeedRemoveList) {
                    pendingCatalogs.remove(catalogHash);
                }
            }
        }
    }

    /**
     * Removes the chapter from the queue on every call. With ignoreAllPic the whole chapter is
     * skipped. Otherwise one picture is counted off. For example, with 3 missing pictures
     * downCount goes 3→2→1→0, and at 0 the next queued chapter starts, or the manager goes idle
     * when none is left.
     */
    public final void finishCatalog(ComicCatalogInfo catalog, boolean ignoreAllPic) {
        pendingCatalogs.remove(catalog.catalogHash);
        if (ignoreAllPic) {
            if (pendingCatalogs != null && pendingCatalogs.size() > 0) {
                downloadNext();
            } else if (pendingCatalogs != null && pendingCatalogs.size() <= 0) {
                isDownloading = false;
            }
        } else {
            catalog.downCount--;
            if (catalog.downCount <= 0) {
                if (pendingCatalogs != null && pendingCatalogs.size() > 0) {
                    downloadNext();
                } else {
                    isDownloading = false;
                }
            } else if (pendingCatalogs != null && pendingCatalogs.size() <= 0) {
                // Pictures of this chapter are still running, so the manager stays busy even
                // though nothing else is queued.
                isDownloading = true;
            }
        }
    }

    /**
     * Uses the same path rule as buildPicPath but creates no directories. Returns null when the
     * URL is empty or the file is not there yet.
     */
    public String getLocalPicPath(ComicCatalogPic catalogPic) {
        if (catalogPic != null && !TextUtils.isEmpty(catalogPic.picUrl)) {
            String path = FileUtils.getRootPath()
                    + "files" + File.separator
                    + "comic_" + catalogPic.bookId
                    + File.separator + "comic_" + catalogPic.catalogId
                    + File.separator;
            String picName = catalogPic.picUrl.substring(catalogPic.picUrl.lastIndexOf("/") + 1, catalogPic.picUrl.length());
            File imgFile = new File(path + picName);
            if (imgFile.exists()) {
                return imgFile.getAbsolutePath();
            }
        }

        return null;
    }

    public final void downloadNext() {
        if (pendingCatalogs != null && pendingCatalogs.size() > 0) {
            // The first entry of the LinkedHashMap is the oldest queued chapter.
            Map.Entry<Integer, ComicCatalogInfo> entry = pendingCatalogs.entrySet().iterator().next();
            final int catalogHash = entry.getKey();
            final ComicCatalogInfo catalog = pendingCatalogs.get(catalogHash);

            ArrayList<ComicCatalogPic> localComicPics = BookDataStore.loadComicPics(appContext, catalog);
            // When there is no stored page list, or the saved page counter exceeds the list size,
            // the chapter is reported as paused and skipped.
            if (localComicPics == null || localComicPics.size() <= 0 || catalog.downloadPage > localComicPics.size()) {
                if (listeners != null && listeners.size() > 0) {
                    for (ComicDownloadListener listener : listeners) {
                        if (listener != null) {
                            listener.notifyLoadPause(catalog);
                        }
                    }
                }

                finishCatalog(catalog, true);
                return;
            }

            ArrayList<ComicCatalogPic> missingPics = filterMissingPics(localComicPics);
            // For example, with pages 20 and 5 files missing, downloadPage becomes 15 and
            // downCount 5. Each completed picture then raises downloadPage until it reaches 20.
            catalog.downloadPage = catalog.pages - missingPics.size();
            catalog.downCount = missingPics.size();
            if (listeners != null && listeners.size() > 0) {
                for (ComicDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.notifyStartLoad(catalog);
                    }
                }
            }


            // Only a warning: the tasks below are still created and started.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                ToastHelper.showShortResource(R.string.net_work_notuse);
            }

            // Nothing is missing, so finishCatalog takes downCount from 0 to -1, which is ≤ 0, and
            // moves straight on to the next chapter.
            if (missingPics.size() == 0) {
                pendingCatalogs.remove(catalog.catalogHash);
                finishCatalog(catalog, false);
                return;
            }

            for (int i = 0; i < missingPics.size(); i++) {
                ComicCatalogPic pendingCatalogPic = missingPics.get(i);
                final String picPath = buildPicPath(pendingCatalogPic);


                // A picture with no usable file name is counted as finished and gets no task.
                if (TextUtils.isEmpty(picPath)) {
                    finishCatalog(catalog, false);
                    continue;
                }
                // Set before the first task starts, so that a downloadCatalogs call during this
                // run does not start a second run.
                isDownloading = true;
                BaseDownloadTask task = FileDownloader.getImpl().create(pendingCatalogPic.picUrl);
                task.setPath(picPath);
                // Forces a fresh download even if FileDownloader has a record of it, and retries
                // up to 3 times. The tag carries the picture through to completed.
                task.setForceReDownload(true);
                task.setAutoRetryTimes(3);
                task.setTag(pendingCatalogPic);
                task.setListener(new FileDownloadListener() {
                    @Override
                    public void warn(BaseDownloadTask task) {
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // Progress is counted and the chapter counted down only when the file is
                        // actually on disk at the computed path.
                        ComicCatalogPic comicCatalogPic = (ComicCatalogPic) task.getTag();
                        if (comicCatalogPic != null) {
                            String savePath = buildPicPath(comicCatalogPic);
                            if (TextUtils.isEmpty(savePath)) {
                                return;
                            }
                            File imgFile = new File(savePath);
                            if (!imgFile.exists()) {
                                return;
                            }

                            catalog.downloadPage++;
                            BookDataStore.updateComicCatalog(appContext, catalog);

                            if (listeners != null && listeners.size() > 0) {
                                for (ComicDownloadListener listener : listeners) {
                                    if (listener != null) {
                                        listener.notifyLoadProgress(catalog);
                                    }
                                }
                            }

                            finishCatalog(catalog, false);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        if (listeners != null && listeners.size() > 0) {
                            for (ComicDownloadListener listener : listeners) {
                                if (listener != null) {
                                    listener.notifyLoadPause(catalog);
                                }
                            }
                        }

                        finishCatalog(catalog, false);
                    }

                    @Override
                    public void started(BaseDownloadTask task) {
                        super.started(task);
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int offset, int len) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int written, int totalSize) {

                    }

                    @Override
                    public void paused(BaseDownloadTask task, int photoId, int size) {
                        if (listeners != null && listeners.size() > 0) {
                            for (ComicDownloadListener listener : listeners) {
                                if (listener != null) {
                                    listener.notifyLoadPause(catalog);
                                }
                            }
                        }

                        finishCatalog(catalog, false);
                    }
                });
                task.start();
            }
        } else {
            // The queue is empty, so the manager goes idle.
            isDownloading = false;
        }
    }


}
