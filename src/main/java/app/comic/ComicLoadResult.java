/*
 * Carries the outcome of a comic chapter load or order. The integer code is 1 for success and 22
 * for off shelf. It also holds an optional message, the picture list, catalog data, neighbouring
 * chapter ids and the raw response JSON. ComicPreloader fills these fields, and getMessage turns a
 * failure code into a localized string, preferring an explicit message. The blocked and ready
 * flags are set independently, and isReady combines them so that a blocked result is never ready.
 */
package app.comic;

import android.content.Context;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

import java.util.List;

public class ComicLoadResult {
    /**
     * Other codes produced by ComicPreloader: 17 is its default failure, 24 means an order
     * succeeded but returned no chapters, 34 comes with a message for an empty request, and 35
     * means no neighbouring chapter could be found or saved.
     */
    public int code;
    public String message;
    public List<String> urls;
    public CatelogInfo catelog;
    public List<ComicCatalogPic> pics;
    public BookInfo book;
    public ComicCatalogInfo catalog;
    public List<ComicCatalogInfo> catalogs;
    public boolean blocked = false;
    public boolean ready = false;

    /**
     * Filled by ComicPreloader only after a successful load, and only when the neighbouring
     * catalog exists in the local store. Otherwise they stay null.
     */
    public String previousCatalogId, nextCatalogId;
    public boolean handled;
    /**
     * Raw order response body; processOrder parses it into ComicPayOrderBeanInfo.
     */
    public String json;

    public boolean isOffShelf() {
        return code == 22;
    }

    public ComicLoadResult(int code) {
        this.code = code;
    }

    public ComicLoadResult(int code, List<String> pUrls) {
        this.code = code;
        urls = pUrls;
    }

    public ComicLoadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }


    /**
     * A non-empty explicit message always wins over the code mapping. For example, code 25 with a
     * null message gives the net_work_notcool string, while code 25 with message "x" gives "x".
     * Codes 17, 21, 24 and 37 share one string, as do 18 and 19. Unmapped codes such as 1 and 35
     * give "".
     */
    public String getMessage(Context context) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        if (code == 21) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 25) {
            return context.getString(R.string.net_work_notcool);
        } else if (code == 32) {
            return context.getString(R.string.net_work_notuse);
        } else if (code == 22) {
            return context.getString(R.string.book_down_shelf);
        } else if (code == 18) {
            return context.getString(R.string.download_chapter_error);
        } else if (code == 20) {
            return context.getString(R.string.preload_sdcard_notexist);
        } else if (code == 19) {
            return context.getString(R.string.download_chapter_error);
        } else if (code == 24) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 23) {
            return context.getString(R.string.free_book_not_support_downlod);
        } else if (code == 17) {
            return context.getString(R.string.preload_load_fail);
        } else if (code == 34 || code == 36) {
            return message;
        } else if (code == 37) {
            return context.getString(R.string.preload_load_fail);
        }
        return "";
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    /**
     * Example: blocked true and ready true gives false; blocked false and ready true gives true.
     */
    public boolean isReady() {
        return !this.blocked && ready;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
