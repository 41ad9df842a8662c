/*
 * Callbacks through which ComicDownloadManager reports a chapter's download state: waiting,
 * started, picture progress and paused.
 */
package app.comic.download;

import com.tormedex.database.bean.ComicCatalogInfo;


public interface ComicDownloadListener {
    public void notifyWait(ComicCatalogInfo catalogInfo);

    public void notifyStartLoad(ComicCatalogInfo catalogInfo);

    public void notifyLoadPause(ComicCatalogInfo catalogInfo);

    public void notifyLoadProgress(ComicCatalogInfo catalogInfo);
}
