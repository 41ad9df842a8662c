/*
 * Robolectric tests of the cloud shelf, driven through a StartHarness that starts a server, points
 * the app at it and launches it. The first test edits the server's data with dataWithReadBook,
 * passes the guide, opens the drawer's cloud shelf and adds one record's book to the shelf. It
 * then sends an event to the main page's shelf and waits for a book that only the cloud records
 * hold. The second test binds one SearchBooksView twice, as a recycled list row would be. stored
 * and find let the tests poll the book store and look up a record's row in the view tree.
 */
package com.tormedex.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.detail.DetailScreens;
import com.tormedex.event.EventBusUtils;
import com.tormedex.start.StartHarness;
import com.tormedex.view.search.SearchBooksView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDataStore;

/** J5: the drawer's cloud shelf lists the server's read records and adds one to the shelf; a login syncs the rest. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {

    /**
     * Each test creates this first, and tearDown closes it after the test.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void cloudShelfListsRecordsAndAddsOne() throws Exception {
        harness = new StartHarness(System.out);
        // The server gets the edited data, so the first user's reads also name 11000099.
        harness.startServer(dataWithReadBook());
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        // The book is absent before the tap, so finding it stored later shows the tap stored it.
        assertNull(stored("11000005"));

        Main2Activity main = (Main2Activity) harness.current();
        main.openMenu();
        main.findViewById(R.id.menu_cloud).performClick();
        assertTrue(harness.runUntilFront(CloudBookShelfActivity.class, 8000));
        // the user's read records on the server: one read elsewhere, and the shelf's
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Orchard Letters"), 10000));
        RecyclerView list = DetailScreens.find(harness.current().getWindow().getDecorView(), RecyclerView.class);
        // The check is at least two rather than exactly two, so the data may hold further records.
        assertTrue(list.getAdapter().getItemCount() >= 2);

        SearchBooksView record = record(harness.current(), "11000005");
        // The label the button shows before the tap, for a book not yet on the shelf.
        assertEquals("加入书架", record.operateButton.getText().toString());
        record.operateButton.performClick();
        // the book and then its chapters are stored, off the main thread
        assertTrue(harness.runUntil(() -> stored("11000005") != null && stored("11000005").isAddBook == 2
                && BookDataStore.findFirstCatelog(RuntimeEnvironment.getApplication(), "11000005") != null, 10000));

        // after a login (its pending action's event) the shelf takes in the cloud books it lacks (214)
        harness.current().onBackPressed();
        // Back on the main page, so the event below reaches a live shelf.
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        // The Salt Ledger exists only in the cloud records built by dataWithReadBook, so its
        // showing proves the shelf took it in.
        EventBusUtils.sendMessage(30024, "MainShelfFragment", null);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Salt Ledger"), 10000));
    }

    @Test
    public void reusedRecordRowShowsNoIntroductionOfTheBookBefore() throws Exception {
        harness = new StartHarness(System.out);
        SearchBooksView row = new SearchBooksView(RuntimeEnvironment.getApplication());
        // The first bind fills introView from the introduction.
        row.bindData(new BookDetailInfoResBean().parseJSON(new JSONObject("{\"bookId\": \"11000001\", \"introduction\": \"A keeper's letters\"}")), 0);
        // the list scrolls and the row is bound to a record without an introduction
        row.bindData(new BookDetailInfoResBean().parseJSON(new JSONObject("{\"bookId\": \"11000002\"}")), 1);
        // An empty string shows the second bind cleared the text, not that it kept the earlier
        // book's.
        assertEquals("", row.introView.getText().toString());
    }

    /** The data with a book of its own among the user's read records. */
    private static File dataWithReadBook() throws Exception {
        // The copy's files are rewritten in place below.
        File dir = StartHarness.copyOfData();
        JsonArray books = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "books.json").toPath()), "UTF-8")).getAsJsonArray();
        // deepCopy keeps the edits off the first book, which stays in the same array.
        JsonObject book = books.get(0).getAsJsonObject().deepCopy();
        book.addProperty("bookId", "11000099");
        book.addProperty("bookName", "The Salt Ledger");
        // Each chapter id gets the prefix 99, so id X becomes 99X and no chapter id matches one of
        // the source book's.
        for (JsonElement chapter : book.getAsJsonArray("chapters")) {
            chapter.getAsJsonObject().addProperty("chapterId", "99" + chapter.getAsJsonObject().get("chapterId").getAsString());
        }
        books.add(book);
        JsonArray users = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "users.json").toPath()), "UTF-8")).getAsJsonArray();
        // Only the first user's reads get the new id.
        users.get(0).getAsJsonObject().getAsJsonArray("reads").add("11000099");
        // Both files are written back before the directory is returned, since the server is
        // started from it.
        Files.write(new File(dir, "books.json").toPath(), books.toString().getBytes("UTF-8"));
        Files.write(new File(dir, "users.json").toPath(), users.toString().getBytes("UTF-8"));
        return dir;
    }

    /**
     * Returns null when the store has no book with that id.
     */
    private static BookInfo stored(String bookId) {
        return BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), bookId);
    }

    private static SearchBooksView record(android.app.Activity page, String bookId) {
        return find(page.getWindow().getDecorView(), bookId);
    }

    /**
     * Depth-first in child order, returning the first row whose bookDetail has the id. Rows with a
     * null bookDetail are skipped, and null comes back when no view matches.
     */
    private static SearchBooksView find(View view, String bookId) {
        if (view instanceof SearchBooksView && ((SearchBooksView) view).bookDetail != null
                && bookId.equals(((SearchBooksView) view).bookDetail.bookId)) {
            return (SearchBooksView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchBooksView found = find(((ViewGroup) view).getChildAt(i), bookId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
