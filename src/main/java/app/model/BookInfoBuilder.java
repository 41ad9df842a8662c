/*
 * Turns a book source into a BookInfo and, the first time that book id is seen, stores the book
 * and its catalog entries through BookDataStore. Type 2 sources are built from a chapter list
 * loaded by the source id. Type 1 sources are built from a resource group found under the app root
 * path. In both cases the first entry becomes the current catalog id. A null argument, an empty
 * list or any other type yields null.
 */
package app.model;

import android.content.Context;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import app.common.BookDataStore;
import app.common.FileUtils;
import app.common.ListUtils;
import reader.core.LocalFileEntry;
import reader.core.ReadDuration;
import reader.core.ResourceGroup;
import reader.util.ChapterListLoader;
import reader.util.ResourceLookup;

public class BookInfoBuilder {

    /**
     * Cuts the name at its last dot. For example, "song.mp3" gives "song", "a.b.txt" gives "a.b"
     * and ".hidden" gives an empty string. A name with no dot, an empty name or null comes back
     * unchanged.
     */
    public static String stripExtension(String name) {
        String result = name;
        if (result != null && result.length() > 0) {
            int pos = result.lastIndexOf('.');
            if ((pos > -1) && (pos < result.length())) {
                result = result.substring(0, pos);
            }
        }
        return result;
    }

    public static BookInfo buildBookInfo(Context context, BookSource source) {
        if ((context == null) || (source == null)) {
            return null;
        }

        BookInfo info = null;
        // For type 2 the source id serves as both the book id and each catalog's path, and each
        // chapter's start and end times become catalog positions.
        if (source.type == 2) {
            ArrayList<ReadDuration> chapterList = ChapterListLoader.loadChapterList(source.id);
            if (!ListUtils.isEmpty(chapterList)) {
                info = new BookInfo();
                info.bookid = source.id;
                info.time = System.currentTimeMillis() + "";
                info.bookfrom = 2;
                info.bookname = stripExtension(source.name);
                info.coverurl = "drawable://2131230731";
                info.format = 2;
                info.isdefautbook = 1;
                info.isAddBook = 2;
                info.currentCatelogId = chapterList.get(0).name;

                // The newly built info is returned even when a stored book already has this id. In
                // that case the store is left untouched, so repeated calls add neither the book
                // nor its catalog rows twice.
                BookInfo xbook = BookDataStore.findBookByBookId(context, info.bookid);
                if (xbook == null) {
                    BookDataStore.insertBook(context, info);
                    ArrayList<CatelogInfo> catelogList = new ArrayList<>();
                    for (ReadDuration item : chapterList) {
                        CatelogInfo catelog = new CatelogInfo(info.bookid, item.name);
                        // A chapter opens at its own start time, so currentPos and startPos share
                        // item.startTime.
                        catelog.currentPos = item.startTime;
                        catelog.path = source.id;
                        catelog.catelogname = item.tag;
                        catelog.ispay = "1";
                        catelog.isalreadypay = "0";
                        catelog.isdownload = "0";
                        catelog.startPos = item.startTime;
                        catelog.endPos = item.endTime;
                        catelogList.add(catelog);
                    }
                    BookDataStore.insertNewCatelogs(context, catelogList);
                }
            }
        } else if (source.type == 1) {
            ResourceGroup group = ResourceLookup.loadResource(source.id, FileUtils.getRootPath());
            if (group != null && !ListUtils.isEmpty(group.items)) {
                info = new BookInfo();
                // Type 1 ids are the decimal string of the source id's hash code, which can be
                // negative, such as "-1234".
                info.bookid = "" + source.id.hashCode();
                info.time = System.currentTimeMillis() + "";
                info.bookfrom = 2;
                info.bookname = group.name;
                info.coverurl = group.label;
                info.format = 1;
                info.isdefautbook = 1;
                info.isAddBook = 2;
                info.currentCatelogId = group.items.get(0).url;

                BookInfo xbook = BookDataStore.findBookByBookId(context, info.bookid);
                if (xbook == null) {
                    BookDataStore.insertBook(context, info);
                    ArrayList<CatelogInfo> catelogList = new ArrayList<>();
                    for (LocalFileEntry item : group.items) {
                        CatelogInfo catelog = new CatelogInfo(info.bookid, item.url);
                        // Local file entries start at position 0 and take their own file path as
                        // the catalog path. startPos and endPos are not set here.
                        catelog.currentPos = 0;
                        catelog.path = item.filePath;
                        catelog.catelogname = item.title;
                        catelog.ispay = "1";
                        catelog.isalreadypay = "0";
                        catelog.isdownload = "0";
                        catelogList.add(catelog);
                    }
                    BookDataStore.insertNewCatelogs(context, catelogList);
                }
            }
        }

        return info;
    }
}
