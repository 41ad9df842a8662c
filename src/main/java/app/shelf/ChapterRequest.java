package app.shelf;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;

/**
 * A request to load chapters: its kind ("1" open a chapter, "3" open from the shelf or a list,
 * "4" download), the book, and where it comes from, for the order and statistics. Callers name
 * the page and the source code by several names; getPageName and getFromCode give the one set.
 */
public class ChapterRequest {

    /**
     * "1" read, "3" open from a list, "4" download.
     */
    public String type;
    public BookInfo bookInfo;

    /**
     * The page (class simple name) the request comes from.
     */
    public String pageName;
    public String className;
    public String operateFrom;
    public String source;
    public String sourceName;

    /**
     * Code of the place the request comes from.
     */
    public String fromTag;
    public String orderFrom;
    public String openFrom;
    public String sourceCode;
    public String sourceType;

    /**
     * Load from the server even if the chapter is on disk.
     */
    public boolean forceRefresh;
    /**
     * Loaded without the user asking (preload, playlist).
     */
    public boolean autoLoad;

    public ChapterRequest(String type, BookInfo bookInfo) {
        this.type = type;
        this.bookInfo = bookInfo;
    }

    public String getPageName() {
        return firstOf(pageName, className, operateFrom, source, sourceName);
    }

    public String getFromCode() {
        return firstOf(fromTag, orderFrom, openFrom, sourceCode, sourceType);
    }

    public boolean isDownload() {
        return "4".equals(type);
    }

    private static String firstOf(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
