/*
 * Loads a comic's chapter catalog from the local database into catalogList and splits it into page
 * tags of 20 chapters, which getCatalogPage later slices by tag. Chapters to fetch come from the
 * caller's selection or from those marked for download with status 0. addDownloadList asks
 * ComicPreloader for them on an io thread and passes the returned catalogs to ComicDownloadManager
 * on the main thread. resumeDownloads restarts chapters that filterMissingPics reports pictures
 * for, and each request is registered in requestManager so dispose() can cancel it.
 */
package app.presenter;

import android.app.Activity;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.comic.ComicTagBean;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import app.comic.ComicLoadResult;
import app.comic.ComicPreloader;
import app.comic.download.ComicDownloadManager;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.rx.DisposableContainer;
import app.shelf.ChapterRequest;
import app.view.ComicCatalogView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
/**
 * 漫画目录批量下载
 */

public class ComicCatalogPresenter {
    /**
     * Null until loadDbCatalogs assigns it on an io thread; resumeDownloads, getCatalogPage and
     * buildTagList all read it.
     */
    public ArrayList<ComicCatalogInfo> catalogList;
    /**
     * Rebuilt after each database load; entry 0 is the whole-list tag, and positions passed to
     * getTag count it.
     */
    public List<ComicTagBean> tagList;
    public ComicCatalogView view;
    /**
     * Keyed by request name so dispose() can cancel every request still running.
     */
    public final DisposableContainer requestManager = new DisposableContainer();

    public ComicCatalogPresenter(ComicCatalogView comicCatalogView) {
        this.view = comicCatalogView;
    }

    /**
     * 恢复中断的下载
     */
    public void resumeDownloads() {
        // When offline, the method shows a message and returns before any dialog is shown or any
        // database work starts.
        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }

        Observable<List<ComicCatalogInfo>> observable = Observable.create(new ObservableOnSubscribe<List<ComicCatalogInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ComicCatalogInfo>> emitter) throws Exception {
                // Runs on the io thread; if the catalog is not loaded yet, the loop is skipped and
                // an empty list is emitted.
                List<ComicCatalogInfo> catalogs = getCatalogs();
                List<ComicCatalogInfo> catalogList = new ArrayList<>();
                if (catalogs != null && catalogs.size() > 0) {
                    for (ComicCatalogInfo comicCatalogInfo : catalogs) {
                        ArrayList<ComicCatalogPic> comicPics =
                                BookDataStore.loadComicPics(view.getContext(), comicCatalogInfo);
                        if (comicPics != null && comicPics.size() > 0) {
                            ArrayList<ComicCatalogPic> uncompletedPics =
                                    ComicDownloadManager.filterMissingPics(comicPics);
                            // A chapter qualifies only if filterMissingPics returns pictures for
                            // it, its download mark is set and its download rate is not 100.
                            // Chapters with no stored pictures are skipped.
                            if (uncompletedPics != null && uncompletedPics.size() > 0
                                    && comicCatalogInfo != null && comicCatalogInfo.isMarkDownload()
                                    && comicCatalogInfo.getDownloadRate() != 100) {
                                catalogList.add(comicCatalogInfo);
                            }
                        }
                    }
                }
                // Each call emits one list, possibly empty, so onNext alone decides between
                // starting downloads and showing the nothing-to-start message.
                emitter.onNext(catalogList);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<List<ComicCatalogInfo>> observer = new DisposableObserver<List<ComicCatalogInfo>>() {
            @Override
            public void onComplete() {
                view.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
            }

            @Override
            public void onStart() {
                // Shows the type-2 dialog when the subscription starts; onComplete or onError
                // closes it.
                view.showDialogByType(2);
            }

            @Override
            public void onNext(List<ComicCatalogInfo> results) {
                if (results != null && results.size() > 0) {
                    ComicDownloadManager.getInstance().startDownload(view.getHostActivity(), results);
                } else {
                    view.showMessage("没有可供开始下载的章节");
                }
            }
        };
        observable.subscribeWith(observer);
        requestManager.add("startDownload", observer);
    }

    /**
     * 添加下列漫画列表
     */
    public final void addDownloadList(final List<ComicCatalogInfo> sendLotList) {

        // Fetches the given chapters through the preloader on an io thread, then starts
        // downloading what it returns; the request is registered under addDownloadList.
        requestManager.add("addDownloadList", Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {

            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                String bookid = view.getBookId();
                ChapterRequest request = new ChapterRequest("4", null);
                // The view's context must be an Activity. A failed cast is thrown inside subscribe
                // and reaches onError, which shows the add-failed message.
                request.className = ((Activity) view.getContext()).getClass().getSimpleName();
                request.orderFrom = view.getOrderFrom();
                ComicLoadResult result = ComicPreloader.getInstance()
                        .downloadChapters((Activity) view.getContext(), bookid, sendLotList, request);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ComicLoadResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        view.showMessage(R.string.str_add_downlist_failed);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ComicLoadResult results) {
                        view.dissMissDialog();
                        if (results == null) {
                            ALog.v("LoadResult null");
                            view.showMessage(R.string.str_add_downlist_failed);
                            return;
                        }

                        // On success the download uses results.catalogs, the list the preloader
                        // returned, rather than sendLotList; the bottom view is then refreshed.
                        if (results.isSuccess()) {
                            ComicDownloadManager.getInstance()
                                    .startDownload(view.getHostActivity(), results.catalogs);
                            view.buyRefreshBottomView();
                        } else {
                            ALog.v("LoadResult:" + results.code);
                            // On failure the shown text comes from the result itself, and the code
                            // is only logged.
                            view.showMessage(results.getMessage(view.getContext()));
                        }
                    }

                    @Override
                    public void onStart() {
                        view.showDialogByType(2);
                    }
                }));
    }

    /**
     * 从网络下载列表
     */
    public void downloadChapters(List<ComicCatalogInfo> sendLotList) {
        if (!NetworkUtils.isNetworkConnected(view.getContext())) {
            view.showMessage(R.string.net_work_notuse);
            return;
        }

        ArrayList<ComicCatalogInfo> downList = new ArrayList<>();

        // An explicit selection wins; only an empty or null selection falls back to scanning every
        // chapter the view holds.
        if (sendLotList != null && sendLotList.size() > 0) {
            downList.addAll(sendLotList);
        } else {
            //下载所有未下载章节
            List<ComicCatalogInfo> all = view.getAllList();
            if (all != null && all.size() > 0) {
                for (ComicCatalogInfo comicCatalogInfo : all) {
                    // The fallback takes chapters marked for download whose currentDownLoadStatus
                    // is 0, and skips null entries.
                    if (comicCatalogInfo != null && (comicCatalogInfo.isMarkDownload())
                            && comicCatalogInfo.currentDownLoadStatus == 0) {
                        downList.add(comicCatalogInfo);
                    }
                }
            }
        }
        // If nothing was collected, no request is made and the user is asked to select chapters
        // first.
        if (downList.size() > 0) {
            addDownloadList(downList);
        } else {
            view.showMessage("请先选择下载的章节！");
        }
    }

    public void dispose() {
        requestManager.disposeAll();
    }

    public DisposableContainer getRequestManager() {
        return requestManager;
    }

    /**
     * 获取数据
     */
    public List<ComicCatalogInfo> getCatalogPage(ComicTagBean index) {
        // Tag index 0 returns the catalog itself, not a copy; any other index selects one page, or
        // returns null when that page starts past the end.
        List<ComicCatalogInfo> list = null;
        if (index.index == 0) { //全部
            list = catalogList;
        } else {
            // The page size 20 must match buildTagList: with 45 chapters, tag 3 gives start 40 and
            // dis 5, so subList(40, 45).
            int start = (index.index - 1) * 20;
            if (start < catalogList.size()) {
                // The slice is copied into a new list, so later changes to the page do not touch
                // catalogList.
                list = new ArrayList<>(catalogList.subList(start, start + index.dis));
            }
        }
        return list;
    }

    /**
     * 从本地数据库获取目录
     */
    public void loadDbCatalogs(final String bookId) {
        Observable<ArrayList<ComicCatalogInfo>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<ComicCatalogInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ComicCatalogInfo>> emitter) throws Exception {
                // The field is assigned before emission, so getCatalogs sees the new catalog from
                // here on. RxJava 2 turns a null from the store into an error, which onError
                // ignores.
                catalogList = BookDataStore.loadComicCatalogs(view.getContext(), bookId);
                emitter.onNext(catalogList);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<ArrayList<ComicCatalogInfo>> observer = new DisposableObserver<ArrayList<ComicCatalogInfo>>() {
            @Override
            public void onComplete() {

            }

            // Load errors are dropped with no message, and setContentViewData is not called.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayList<ComicCatalogInfo> result) {
                // Tags are rebuilt from the field on the main thread and passed to the view
                // together with the catalog.
                if (catalogList != null) {
                    tagList = buildTagList();
                    view.setContentViewData(tagList, catalogList);
                }
            }
        };
        observable.subscribeWith(observer);
        requestManager.add("getDataFromDBLotDownload", observer);
    }

    public List<ComicCatalogInfo> getCatalogs() {
        return catalogList;
    }

    public ComicTagBean getTag(int pos) {
        ComicTagBean tag = null;
        if (tagList != null && pos < tagList.size()) {
            tag = tagList.get(pos);
        }
        return tag;
    }

    /**
     * The whole-list tag comes first, then one tag per 20 chapters: 45 chapters give 45 / 20 + 1 =
     * 3 pages, labelled 1-20, 21-40 and 41-45.
     */
    public final List<ComicTagBean> buildTagList() {
        //分页
        List<ComicTagBean> list = new ArrayList<>();
        //全部
        list.add(new ComicTagBean(0, 20, "全部", true));

        if (catalogList != null && catalogList.size() > 0) {
            int mod = 20;
            int page = 1;
            if (catalogList.size() % 20 == 0) {
                page = catalogList.size() / 20;
            } else {
                page = catalogList.size() / 20 + 1;
            }
            for (int i = 1; i <= page; i++) {
                int start = 1 + (i - 1) * mod; // 1 21 41 61 81
                int end = i * mod; // 20 40 60 80 ...
                if (end > catalogList.size()) {
                    end = catalogList.size();
                }
                // dis is end - start + 1, so the last page of 45 chapters holds 45 - 41 + 1 = 5,
                // which getCatalogPage uses as the subList length.
                list.add(new ComicTagBean(i, end - start + 1, start + "-" + end, false));
            }
        }
        return list;
    }
}
