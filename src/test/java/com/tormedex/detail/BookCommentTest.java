/*
 * Runs the book detail's comment flow in a Robolectric-run app, from the preview down to the
 * user's own comments list. Before starting, it appends 23 generated comments for book 11000002 to
 * comments.json in the data folder it opens, so the book has 24 comments. It reaches the detail
 * through the store, then walks the preview, the paged all-comments list, one comment's detail,
 * sending, and the personal comments list. Each step waits for its activity to come to the front
 * before acting, so the steps only work in this order. The count carried between them, 24 and then
 * 25 after sending, ties them together.
 */
package com.tormedex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.comment.BookCommentItemDetailActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.comment.BookCommentPersonCenterActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * J13: the detail's comment preview, all comments by pages of 20, a comment's detail, sending a
 * comment (an empty one is refused) and the user's own comments.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCommentTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        // Runs after the test whether it passed or failed, so the started app is closed every
        // time.
        harness.close();
    }

    @Test
    public void previewPagesDetailSendAndMyComments() throws Exception {
        harness = new StartHarness(System.out);
        // 23 more comments of other readers on Copper Roads: 24 in all, two pages
        File data = StartHarness.copyOfData();
        Path comments = data.toPath().resolve("comments.json");
        StringBuilder more = new StringBuilder();
        for (int i = 1; i <= 23; i++) {
            // Ids are "5100" followed by i + 10: i = 1 gives "510011" and i = 23 gives "510033",
            // so every generated id is distinct and six digits long.
            more.append(",\n  {\"commentId\": \"5100").append(i + 10).append("\", \"bookId\": \"11000002\", \"userId\": \"60000020\", \"nickname\": \"Guest\", \"content\": \"Remark ")
                    .append(i).append("\", \"score\": 4, \"time\": \"2024-06-01 10:00:00\", \"praise\": 0}");
        }
        String text = new String(Files.readAllBytes(comments), StandardCharsets.UTF_8);
        // Keeps the text up to and including the last '}', which closes the file's last comment
        // object, and drops the closing bracket after it. It then adds the 23 objects, each led by
        // a comma, and closes the array again. This needs the file to be a JSON array that has at
        // least one element.
        text = text.substring(0, text.lastIndexOf('}') + 1) + more + "\n]\n";
        Files.write(comments, text.getBytes(StandardCharsets.UTF_8));
        DetailScreens.openFromStore(harness, data, "Copper Roads");

        // the preview: the newest three, and the way to all 24
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().containsAll(java.util.Arrays.asList(
                "Remark 23", "Remark 22", "Remark 21", "查看全部24条评论")));
        // Remarks 23 to 21 present and Remark 20 absent shows that the preview holds exactly three
        // of the comments.
        assertFalse(harness.screenTexts().contains("Remark 20"));

        // all comments: the first page of 20, the rest when the list is scrolled to its end
        DetailScreens.tap(harness, "查看全部24条评论");
        assertTrue(harness.runUntilFront(BookCommentMoreActivity.class, 8000));
        ListView list = DetailScreens.listOf(harness.current());
        // The list's first load stops at 20 of the 24.
        assertTrue(harness.runUntil(() -> list.getAdapter().getCount() == 20, 8000));
        // Selecting row 19, the last loaded one, brings the list to its end, and the next page
        // should then bring the count to 20 + 4 = 24.
        list.setSelection(19);
        assertTrue(harness.runUntil(() -> list.getAdapter().getCount() == 24, 8000));

        // a comment's detail
        list.setSelection(23);
        // Gives the list time to lay out its last rows, because find skips views that are not
        // visible.
        harness.run(200);
        DetailScreens.tap(harness, "The washout chapter is the best part.");
        assertTrue(harness.runUntilFront(BookCommentItemDetailActivity.class, 8000));
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("Rail fan"));
        // Finishing each screen steps back in turn: comment detail, then all comments, then the
        // book's detail.
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookCommentMoreActivity.class, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));

        // sending: an empty comment is refused and the page stays; a written one shows on the detail
        DetailScreens.tap(harness, "写评论");
        assertTrue(harness.runUntilFront(BookCommentSendActivity.class, 8000));
        BookCommentSendActivity send = (BookCommentSendActivity) harness.current();
        DetailScreens.tap(harness, "发表");
        assertTrue(harness.runUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The refusal leaves the same send activity in front and not finishing.
        assertTrue(harness.current() == send && !send.isFinishing());
        ((EditText) DetailScreens.find(send.getWindow().getDecorView(), "")).setText("A fine ride over the pass.");
        DetailScreens.tap(harness, "发表");
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts()
                .containsAll(java.util.Arrays.asList("A fine ride over the pass.", "查看全部25条评论")), 8000));

        // my comments, from the personal tab: the one just sent, no one else's
        harness.current().finish();
        // Finishing the detail returns to the main activity that the store was opened from.
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity main = (Main2Activity) harness.current();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // The tab bar's last child is the personal tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The row is looked up again on each poll, since it may not exist until the tab's page has
        // loaded.
        assertTrue(harness.runUntil(() -> main.findViewById(R.id.rl_user_commend_record) != null
                && main.findViewById(R.id.rl_user_commend_record).isShown(), 8000));
        main.findViewById(R.id.rl_user_commend_record).performClick();
        assertTrue(harness.runUntilFront(BookCommentPersonCenterActivity.class, 8000));
        ListView mine = DetailScreens.listOf(harness.current());
        assertTrue(harness.runUntil(() -> mine.getAdapter().getCount() > 0, 8000));
        // Waiting for more than zero rows and then demanding exactly one lets a slow load pass but
        // fails on extra rows. That would include the 23 generated comments by user 60000020 or
        // the data's other comments.
        assertEquals(1, mine.getAdapter().getCount());
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("A fine ride over the pass."));
    }
}
