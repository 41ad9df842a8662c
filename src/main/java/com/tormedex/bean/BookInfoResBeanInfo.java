/*
 * Parses a book-detail reply. After the common part, the whole "pri" object goes to
 * BookInfoResBean, which reads the book's detail, share URL, limit time, comments, other books,
 * text chapters and comic chapters from that same object. ChapterInfo, OtherBook and
 * BookInfoResBean are inner classes, so code outside an instance has to build them through an
 * outer object, as ChapterInfoResBeanInfo does for the chapter-list reply. BlockBean holds the
 * first and last chapter ids of a catalog block. In every bean only parseJSON is filled in; the
 * other conversions return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍详情（书籍信息 + 章节列表）
 */
public class BookInfoResBeanInfo extends PublicBean<BookInfoResBeanInfo> {

    /**
     * Stays null until a parse finds "pri".
     */
    public BookInfoResBean bookInfoBean;

    public BookInfoResBean getBookInfoBean() {
        return bookInfoBean;
    }

    /**
     * The book is the reply's "pri" object.
     */
    @Override
    public BookInfoResBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // "pri" is passed whole, because the book's fields and its lists sit side by side in
            // it.
            bookInfoBean = new BookInfoResBean().parseJSON(pri);
        }
        return this;
    }

    /**
     * A book with its chapters: the book's own fields (read by BookDetailInfoResBean), its text
     * chapters ("chapterList") or comic chapters ("comicChapterList"), other books and blocks.
     */
    public class BookInfoResBean extends BaseBean<BookInfoResBean> {

        public BookDetailInfoResBean bookDetailInfoResBean;

        /**
         * Null when the reply has no "chapterList", and empty when it is an empty array.
         */
        public List<ChapterInfo> bookChapterBeanList;

        public List<ComicChapterBean> comicChapters;

        public String shareUrl;

        /**
         * Hours the turned book stays limited; 0 means the default.
         */
        public int limitTime;

        /**
         * The book's first comments ("comments") and other books ("otherBooks") for the detail page.
         */
        public ArrayList<com.tormedex.bean.comment.BookCommentInfo> commentList;

        /**
         * Created with the bean, so it is never null; parseJSON appends to it, so each parse adds
         * entries.
         */
        public List<OtherBook> otherBooks = new ArrayList<>();

        public BookDetailInfoResBean getBookDetailInfoResBean() {
            return bookDetailInfoResBean;
        }

        public List<ChapterInfo> getBookChapterBeanList() {
            return bookChapterBeanList;
        }

        public List<ComicChapterBean> getComicChapters() {
            return comicChapters;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        @Override
        public BookInfoResBean parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            // The detail is parsed first because the chapter loop below copies its bookId into
            // chapters that lack one.
            bookDetailInfoResBean = new BookDetailInfoResBean().parseJSON(json);
            shareUrl = json.optString("shareUrl");
            limitTime = json.optInt("limitTime");
            commentList = com.tormedex.bean.comment.BookCommentInfo.parseComments(json.optJSONArray("comments"));
            JSONArray others = json.optJSONArray("otherBooks");
            // A missing array skips the loop. An element that is not an object passes null, which
            // OtherBook.parseJSON turns into an empty OtherBook, so the list gets one entry per
            // element.
            for (int i = 0; others != null && i < others.length(); i++) {
                otherBooks.add(new OtherBook().parseJSON(others.optJSONObject(i)));
            }
            JSONArray chapters = json.optJSONArray("chapterList");
            if (chapters != null) {
                bookChapterBeanList = new ArrayList<>();
                for (int i = 0; i < chapters.length(); i++) {
                    JSONObject item = chapters.optJSONObject(i);
                    if (item != null) {
                        ChapterInfo chapterInfo = new ChapterInfo().parseJSON(item);
                        // optString gives "" for a missing key, so, for example, {"chapterId":"7"}
                        // inside book "100" ends up with bookId "100".
                        if (chapterInfo.bookId == null || chapterInfo.bookId.length() == 0) {
                            chapterInfo.bookId = bookDetailInfoResBean.bookId;
                        }
                        bookChapterBeanList.add(chapterInfo);
                    }
                }
            }
            // Comic chapters go to their own list; a reply carrying both arrays fills both lists.
            JSONArray comics = json.optJSONArray("comicChapterList");
            if (comics != null) {
                comicChapters = new ArrayList<>();
                for (int i = 0; i < comics.length(); i++) {
                    JSONObject item = comics.optJSONObject(i);
                    if (item != null) {
                        comicChapters.add(new ComicChapterBean().parseJSON(item));
                    }
                }
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public BookInfoResBean cursorToBean(Cursor cursor) {
            return null;
        }
    }

    /**
     * 一个章节
     */
    public class ChapterInfo extends BaseBean<ChapterInfo> {

        public String bookId;

        public String chapterId;

        public String chapterName;

        /**
         * Where the chapter's content (text or sound) is loaded from.
         */
        public String url;

        /**
         * "1" when the chapter costs.
         */
        public String isCharge;

        public int price;

        /**
         * 1 when the user may read the chapter.
         */
        public int unlock;

        public int chapterIndex;

        public String getChapterName() {
            return chapterName;
        }

        @Override
        public ChapterInfo parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            bookId = json.optString("bookId");
            chapterId = json.optString("chapterId");
            chapterName = json.optString("chapterName");
            url = json.optString("url");
            isCharge = json.optString("isCharge");
            price = json.optInt("price");
            // A chapter with no "unlock" counts as readable (1), while a missing price or
            // chapterIndex reads as 0.
            unlock = json.optInt("unlock", 1);
            chapterIndex = json.optInt("chapterIndex");
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public ChapterInfo cursorToBean(Cursor cursor) {
            return null;
        }
    }

    /**
     * 章节列表（110）: the chapters are "chapterList" of the reply's "pri".
     */
    public static class ChapterInfoResBeanInfo extends PublicBean<ChapterInfoResBeanInfo> {

        public List<ChapterInfo> chapterInfoList;

        /**
         * publicBean comes from PublicBean and is filled by super.parseJSON.
         */
        public PublicResBean getPublicBean() {
            return publicBean;
        }

        public List<ChapterInfo> getChapterInfoList() {
            return chapterInfoList;
        }

        @Override
        public ChapterInfoResBeanInfo parseJSON(JSONObject jsonObj) {
            super.parseJSON(jsonObj);
            if (jsonObj == null) {
                return this;
            }
            JSONObject pri = jsonObj.optJSONObject("pri");
            if (pri != null) {
                JSONArray chapters = pri.optJSONArray("chapterList");
                if (chapters != null) {
                    // ChapterInfo needs an outer instance, so an empty one is made for the loop.
                    // Chapters read here keep the bookId they carry; nothing fills in a missing
                    // one.
                    BookInfoResBeanInfo outer = new BookInfoResBeanInfo();
                    chapterInfoList = new ArrayList<>();
                    for (int i = 0; i < chapters.length(); i++) {
                        JSONObject item = chapters.optJSONObject(i);
                        if (item != null) {
                            chapterInfoList.add(outer.new ChapterInfo().parseJSON(item));
                        }
                    }
                }
            }
            return this;
        }
    }

    /**
     * 书籍详情页的相关书籍（同作者/看过的人还看）
     */
    public class OtherBook extends BaseBean<OtherBook> {

        public String otherId;

        public String otherName;

        public String author;

        public String coverWap;

        public int marketStatus;

        public SensorInfo sensor_info;

        public String getOtherId() {
            return otherId;
        }

        public String getOtherName() {
            return otherName;
        }

        public String getAuthor() {
            return author;
        }

        public String getCoverWap() {
            return coverWap;
        }

        /**
         * Only 12 counts as VIP and only 15 as free; a missing marketStatus reads 0 and matches
         * neither.
         */
        public boolean isVipBook() {
            return marketStatus == 12;
        }

        public boolean isFreeBookOrUser() {
            return marketStatus == 15;
        }

        @Override
        public OtherBook parseJSON(JSONObject json) {
            if (json == null) {
                return this;
            }
            otherId = json.optString("otherId");
            otherName = json.optString("otherName");
            author = json.optString("author");
            coverWap = json.optString("coverWap");
            marketStatus = json.optInt("marketStatus");
            // sensor_info stays null when the book carries no "sensor_info".
            JSONObject sensor = json.optJSONObject("sensor_info");
            if (sensor != null) {
                sensor_info = new SensorInfo().parseJSON(sensor);
            }
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public OtherBook cursorToBean(Cursor cursor) {
            return null;
        }
    }

    /**
     * 章节分段（目录的一个区段）
     */
    public static class BlockBean extends BaseBean<BlockBean> {

        /** the first and the last chapter of the block */
        public String startId;
        public String endId;

        @Override
        public BlockBean parseJSON(JSONObject json) {
            // No null check here: the caller must pass an object.
            startId = json.optString("startId");
            endId = json.optString("endId");
            return this;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public BlockBean cursorToBean(Cursor cursor) {
            return null;
        }
    }
}
