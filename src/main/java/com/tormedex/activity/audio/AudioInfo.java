package com.tormedex.activity.audio;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

/**
 * What the audio player plays: one chapter of an audio book, with the book's title, author and
 * cover for the player page, and the "from" tracking value the book was opened with.
 */
public class AudioInfo {

    public String bookId;
    public String chapterId;
    /**
     * Address of the chapter's audio; empty while the chapter is not loaded yet.
     */
    public String path;
    public String title;
    public String author;
    public String cover;
    public String from;

    /**
     * The info for a chapter of a book, or null when either is missing. The address is kept only
     * when the catalogue marks the chapter loaded.
     */
    public static AudioInfo convert(BookInfo bookInfo, CatelogInfo catelogInfo, String from) {
        if (bookInfo == null || catelogInfo == null) {
            return null;
        }
        AudioInfo info = new AudioInfo();
        info.bookId = bookInfo.bookid;
        info.chapterId = catelogInfo.catelogid;
        info.path = catelogInfo.isAvailable(true) ? catelogInfo.path : null;
        info.title = catelogInfo.catelogname;
        info.author = bookInfo.author;
        info.cover = bookInfo.coverurl;
        info.from = from;
        return info;
    }

    /**
     * True when the chapter can be played at once.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(path);
    }
}
