/*
 * Sends one book-details request through ApiRepository to a local StubServer fed from
 * stubs/server/data, after pointing the app at it through the saved host setting, and checks the
 * parsed book and its chapters.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import stubserver.StubServer;

/** The network layer: a request made through ApiRepository reaches the server stand-in and its answer is parsed. */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so the server does not outlive it.
        StubServer.stop();
    }

    @Test
    public void bookInfoRequestReachesServerAndIsParsed() throws Exception {
        // Port 0 asks for any free port; the returned port is the one the host setting must name.
        int port = StubServer.start(0, new File("stubs/server/data"));
        Context context = RuntimeEnvironment.getApplication();
        // the host setting, as the start sets it
        context.getSharedPreferences("ishugui.shareInfo", Context.MODE_PRIVATE).edit()
                .putString("available_ip_v1", "127.0.0.1:" + port).commit();

        // commit above writes the setting synchronously, so it is stored before this first
        // request.
        BookDetailListBeanInfo info = ApiRepository.getInstance(context).getBookDetails(Collections.singletonList("11000001"));

        assertTrue(info.isSuccess());
        BookInfoResBeanInfo.BookInfoResBean book = info.listBookDetailBean.get(0);
        assertEquals("The Lighthouse Ledger", book.bookDetailInfoResBean.bookName);
        assertTrue(book.bookChapterBeanList.size() > 1);
        assertEquals("1100000101", book.bookChapterBeanList.get(0).chapterId);
    }
}
