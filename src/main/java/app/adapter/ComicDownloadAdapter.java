/*
 * Lists comic chapters for download selection and shows each chapter's download state. That state
 * lives on the ComicCatalogInfo objects themselves. downloadMark is set to 1 to select a chapter
 * and 0 to clear it. currentDownLoadStatus is written as 1 by markItemWaiting, 2 by the two update
 * methods and 3 by markItemFailed. Selection changes only touch items whose status is 0. Progress
 * updates send a true payload so rows can redraw partially, while other changes rebind fully.
 * loadSelectAllCount marks and counts on the main thread through RxJava and reports the count to
 * the ComicCatalogView callback, which also receives the observer under the key "selectAll".
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.comic.ComicDownloadItemView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import app.view.ComicCatalogView;

public class ComicDownloadAdapter extends RecyclerView.Adapter<ComicDownloadAdapter.ComicViewHolder> {

    /**
     * Held by reference, not copied, so changes made to the caller's list show up after the next
     * notify.
     */
    public List<ComicCatalogInfo> catalogs;
    public ComicCatalogView callback;
    public Context context;

    public ComicDownloadAdapter(Context context, ComicCatalogView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Replaces the whole list reference; a null list makes the adapter show zero rows.
     */
    public void addItems(List<ComicCatalogInfo> items) {
        this.catalogs = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (catalogs != null) {
            return catalogs.size();
        } else {
            return 0;
        }
    }

    /**
     * Unmarks only items whose status is 0; items with any other status keep their mark.
     */
    public void clearDownloadMarks() {
        if (catalogs != null) {
            for (ComicCatalogInfo item : catalogs) {
                if (item != null && item.isMarkDownload() && item.currentDownLoadStatus == 0) {
                    item.downloadMark = 0;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns every non-null item whose download rate is not exactly 100; catalogs must be
     * non-null.
     */
    public List<ComicCatalogInfo> getUnfinishedItems() {
        List<ComicCatalogInfo> unfinishedItems = new ArrayList<>();
        for (ComicCatalogInfo item : catalogs) {
            if (item != null) {
                if (item.getDownloadRate() == 100) {
                } else {
                    unfinishedItems.add(item);
                }
            }
        }
        return unfinishedItems;
    }

    /**
     * An item counts only if it is marked, below 100 percent and has status 0; catalogs must be
     * non-null.
     */
    public List<ComicCatalogInfo> getDownloadingItems() {
        List<ComicCatalogInfo> downloadingItems = new ArrayList<>();
        for (ComicCatalogInfo item : catalogs) {
            if (item != null) {
                if (item.isMarkDownload() && item.getDownloadRate() < 100 && item.currentDownLoadStatus == 0) {
                    downloadingItems.add(item);
                }
            }
        }
        return downloadingItems;
    }

    /**
     * Two passes over catalogs: the first marks every unmarked status-0 item, and the second
     * counts marked status-0 items. For example, three status-0 items with one already marked,
     * plus a marked item with status 2, give two new marks and a count of 3. If catalogs is null
     * nothing is emitted, so the callback's count is not updated.
     */
    public void loadSelectAllCount() {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (catalogs != null) {
                    for (ComicCatalogInfo catalog : catalogs) {
                        if (catalog != null && !catalog.isMarkDownload()) {
                            if (catalog.currentDownLoadStatus == 0) {
                                catalog.downloadMark = 1;
                            }
                        }
                    }
                    int selectCount = 0;
                    for (ComicCatalogInfo catalog : catalogs) {
                        if (catalog != null && catalog.isMarkDownload() && catalog.currentDownLoadStatus == 0) {
                            selectCount += 1;
                        }
                    }
                    emitter.onNext(selectCount);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer o) {
                if (callback != null) {
                    callback.setTextViewNum(o);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Subscribes first, then hands the observer to the callback under the key "selectAll".
        observable.subscribe(observer);
        if (callback != null) {
            callback.addAndDisposeOldByKey("selectAll", observer);
        }
    }

    @Override
    public void onBindViewHolder(ComicViewHolder holder, final int position) {
        // A null payload means a full bind.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(ComicViewHolder holder, final int position, List<Object> payloads) {
        // Ignores positions beyond the list and null items.
        if (catalogs != null && position < catalogs.size()) {
            ComicCatalogInfo item = catalogs.get(position);
            if (item != null) {
                boolean justProgress = false;
                if (payloads != null && payloads.size() > 0) {
                    // Only the first payload is read; within this class only
                    // updateDownloadProgress sends one, with the value true.
                    justProgress = (boolean) payloads.get(0);
                }
                holder.bindCatalog(item, position, justProgress);
            }
        }
    }

    @Override
    public ComicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComicViewHolder(new ComicDownloadItemView(context));
    }

    public class ComicViewHolder extends RecyclerView.ViewHolder {

        public ComicDownloadItemView downloadItemView;

        public ComicViewHolder(View itemView) {
            super(itemView);
            // For any other view type downloadItemView stays null, and bindCatalog then does
            // nothing.
            if (itemView != null && itemView instanceof ComicDownloadItemView) {
                downloadItemView = (ComicDownloadItemView) itemView;
            }
        }

        public void bindCatalog(ComicCatalogInfo item, int position, boolean justPregress) {
            if (downloadItemView != null) {
                downloadItemView.setComicDownLoadUI(callback);
                // Every row except the last gets VISIBLE as the second argument; the last row gets
                // GONE.
                if (position != getItemCount() - 1) {
                    downloadItemView.bindData(item, View.VISIBLE, justPregress);
                } else {
                    downloadItemView.bindData(item, View.GONE, justPregress);
                }
            }
        }

    }

    /**
     * Items are matched by catalogId, and only the first match is updated; catalogs and each
     * listed item's catalogId must be non-null.
     */
    public void markItemFailed(ComicCatalogInfo catalog) {
        for (int i = 0; i < catalogs.size(); i++) {
            ComicCatalogInfo comicCatalogInfo = catalogs.get(i);
            if (comicCatalogInfo != null && comicCatalogInfo.catalogId.equals(catalog.catalogId)) {
                comicCatalogInfo.currentDownLoadStatus = 3;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void markItemWaiting(ComicCatalogInfo catalog) {
        for (int i = 0; i < catalogs.size(); i++) {
            ComicCatalogInfo comicCatalogInfo = catalogs.get(i);
            if (comicCatalogInfo != null && comicCatalogInfo.catalogId.equals(catalog.catalogId)) {
                comicCatalogInfo.currentDownLoadStatus = 1;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same state change as updateDownloadProgress, but triggers a full rebind of the row instead
     * of a payload bind.
     */
    public void updateDownloadPage(ComicCatalogInfo catalog) {
        for (int i = 0; i < catalogs.size(); i++) {
            ComicCatalogInfo comicCatalogInfo = catalogs.get(i);
            if (comicCatalogInfo != null && comicCatalogInfo.catalogId.equals(catalog.catalogId)) {
                comicCatalogInfo.currentDownLoadStatus = 2;
                comicCatalogInfo.downloadPage = catalog.downloadPage;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateDownloadProgress(ComicCatalogInfo catalog) {
        for (int i = 0; i < catalogs.size(); i++) {
            ComicCatalogInfo comicCatalogInfo = catalogs.get(i);
            if (comicCatalogInfo != null && comicCatalogInfo.catalogId.equals(catalog.catalogId)) {
                comicCatalogInfo.currentDownLoadStatus = 2;
                comicCatalogInfo.downloadPage = catalog.downloadPage;
                // The true payload reaches onBindViewHolder as justProgress.
                notifyItemChanged(i, true);
                break;
            }
        }
    }

}
