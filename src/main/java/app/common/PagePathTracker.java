/*
 * Records the sequence of screens a user visits and reports it as one underscore-joined
 * "user_path" event. onPageEnter is the entry point, and all of the state lives in the static
 * pagePath list. A main-list page ends the current path and starts a new one. A reader page closes
 * the path and sends it. Any other page is added only when the path began on a main page and the
 * page is in trackedPages. pushPage adds each name only once, with a single exception: a second
 * BookDetailActivity visit in a row is marked by the extra "doubleBookDetail" entry.
 */
package app.common;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import app.analytics2.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagePathTracker {


    public static ArrayList<String> pagePath = new ArrayList<>();
    public static List<String> mainPages = new ArrayList<>();
    public static List<String> readerPages = new ArrayList<>();
    public static List<String> trackedPages = new ArrayList<>();

    static {
        mainPages.add("MainStoreFragment");
        mainPages.add("MainTypeFragment");
        mainPages.add("MainTypeActivity");
        mainPages.add("SearchActivity");

        readerPages.add("ReaderActivity");

        trackedPages.add("MainStoreFragment");
        trackedPages.add("MainShelfFragment");
        trackedPages.add("BookDetailActivity");
        trackedPages.add("doubleBookDetail");
        trackedPages.add("ReaderActivity");
        trackedPages.add("SearchActivity");
        trackedPages.add("MainTypeFragment");
        trackedPages.add("MainTypeActivity");
        trackedPages.add("MainTypeDetailActivity");
        trackedPages.add("searchSuggest");
        trackedPages.add("searchResult");
    }

    public static boolean isFirstPageMain() {
        if (!ListUtils.isEmpty(pagePath)) {
            String firstPage = pagePath.get(0);
            return isMainPage(firstPage);
        }
        return false;
    }

    /**
     * True only when the given page is BookDetailActivity and it is already the last entry in the
     * path, meaning detail was opened from detail.
     */
    public static boolean isReturningToBookDetail(String currentPage) {
        if (TextUtils.isEmpty(currentPage)) return false;
        if (!"BookDetailActivity".equals(currentPage)) return false;
        int size = pagePath.size();
        if (size > 0) {
            String lastPage = pagePath.get(size - 1);
            return currentPage.equals(lastPage);
        }
        return false;
    }

    public static boolean isMainPage(String pageName) {
        return !TextUtils.isEmpty(pageName) && mainPages.contains(pageName);
    }

    public static boolean isReaderPage(String pageName) {
        return !TextUtils.isEmpty(pageName) && readerPages.contains(pageName);
    }

    public static boolean isDoubleBookDetail() {
        return pagePath.contains("doubleBookDetail");
    }

    public static boolean isTrackedPage(String pageName) {
        return !TextUtils.isEmpty(pageName) && trackedPages.contains(pageName);
    }

    /**
     * Adds a page only once, so revisits do not grow the path. A repeat is recorded only as one
     * "doubleBookDetail" marker, and only when detail follows detail while the statistics
     * manager's current page is also BookDetailActivity.
     */
    public static void pushPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        if (!pagePath.contains(pageName)) {
            pagePath.add(pageName);
        } else {
            if (isReturningToBookDetail(pageName)
                    && !isDoubleBookDetail()
                    && "BookDetailActivity".equals(StatisticsManager.getInstance().getCurrentPage())) {
                pagePath.add("doubleBookDetail");
            }
        }
    }

    /**
     * Joins the path with "_", so [MainStoreFragment, BookDetailActivity, ReaderActivity] is sent
     * as "MainStoreFragment_BookDetailActivity_ReaderActivity". A path of zero or one entry is not
     * reported, but the list is cleared in every case.
     */
    public static void flushPagePath() {
        if (pagePath.size() > 1) {
            StringBuilder pathBuilder = new StringBuilder();
            for (int i = 0; i < pagePath.size(); i++) {
                if (i == pagePath.size() - 1) {
                    pathBuilder.append(pagePath.get(i));
                } else {
                    pathBuilder.append(pagePath.get(i)).append("_");
                }
            }
            ALog.d("upLog:" + pathBuilder.toString());
            HashMap<String, String> envs = new HashMap<>();
            envs.put("path", pathBuilder.toString());
            StatisticsManager.getInstance().reportMap("user_path", envs, "");
        }
        pagePath.clear();
    }

    public static void onPageEnter(String className) {
        // The order matters: flushing first sends the previous path, and the main page then
        // becomes the first entry of the new one.
        if (isMainPage(className)) {
            flushPagePath();
            pushPage(className);
        } else if (isReaderPage(className)) {
            // The reader page is added before the flush, so it becomes the last step of the
            // reported path and the list is empty afterwards.
            pushPage(className);
            flushPagePath();
        } else {
            // Paths that did not start on a main page collect nothing, so screens reached from
            // elsewhere never appear in a report.
            if (PagePathTracker.isFirstPageMain()) {
                if (PagePathTracker.isTrackedPage(className)) {
                    PagePathTracker.pushPage(className);
                }
            }
        }
    }
}
