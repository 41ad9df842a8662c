package com.tormedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.web.jsinterface.DzJsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J40: the level page opens from the person tab in CenterDetailActivity; its JS request reaches the
 * bridge and is answered; its app link opens the book.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void levelPageOpensAndItsBridgeCallIsAnswered() throws Exception {
        harness = new StartHarness(System.out);
        openMeTab();
        harness.current().findViewById(R.id.tv_level_no).performClick();
        assertTrue(harness.runUntilFront(CenterDetailActivity.class, 3000));
        assertTrue(harness.screenTexts().contains("等级"));

        WebView web = findWebView(harness.current().getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The page is expected from the harness server on loopback, at its port, path /php/growth.
        assertEquals("http://127.0.0.1:" + harness.port() + "/php/growth", url);
        // the page, as the server gives it to the WebView, and the request its script makes
        String html = fetch(url);
        // The group captures everything between "var request = '" and the last "';" on that line,
        // since "." does not match a line break.
        Matcher request = Pattern.compile("var request = '(.*)';").matcher(html);
        assertTrue(html, request.find() && html.contains("DzJsBridge.nmRequest(request)"));
        ((DzJsBridge) shadow.getJavascriptInterface("DzJsBridge")).nmRequest(request.group(1));
        harness.run(100);

        // Holds only the latest script the app evaluated, so it must be read before the next
        // bridge call; a known action answers with status 0.
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("window.nmResponse(") && answer.contains("\"status\":0")
                && answer.contains("LogJSI.logSensorEvent"));

        // a request no handler knows is answered "not found"
        ((DzJsBridge) shadow.getJavascriptInterface("DzJsBridge")).nmRequest("{\"action\":\"LogJSI.nothing\"}");
        // An action with no handler must answer with status 1.
        harness.run(100);
        assertTrue(shadow.getLastEvaluatedJavascript().contains("\"status\":1"));

        // a tap on the page's app link goes to the app's router: the book's page opens
        Matcher link = Pattern.compile("href=\"(dz://[^\"]*)\"").matcher(html);
        assertTrue(link.find());
        // The raw HTML escapes "&" in the href as "&amp;", so it is decoded first; true means the
        // app took the link instead of the WebView loading it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger"), 8000));
    }

    private void openMeTab() throws Exception {
        harness.openMain();
        LinearLayout tabs = harness.current().findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The loop does not stop at the first match; every TextView tab reading "Me" is
            // clicked.
            if (tabs.getChildAt(i) instanceof TextView && "Me".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The Me tab is ready once the current activity has the level number view.
        assertTrue(harness.runUntil(() -> harness.current().findViewById(R.id.tv_level_no) != null, 3000));
    }

    /**
     * Depth-first search over the view tree; gives the first WebView in child order, or null if
     * there is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // "\A" matches only at the start of input, so next() returns the whole body; an empty
            // body makes next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
