package com.tormedex.event.type;

/**
 * Progress of a file download, posted on the event bus: state 2 while loading, 3 when done.
 */
public class DownloadEvent {

    public String downloadUrl;
    public int state;
    public long downloadSize;
    public long totalSize;

    public DownloadEvent(String downloadUrl, int state, long downloadSize, long totalSize) {
        this.downloadUrl = downloadUrl;
        this.state = state;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
