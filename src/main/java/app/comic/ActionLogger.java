package app.comic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.iss.httpclient.core.HttpRequestException;
import com.tormedex.database.bean.BookInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRepository;
import app.shelf.ChapterRequest;
import okhttp3.OkHttpClient;

/**
 * Orders comic chapters (the chapter order, 237) and hands back the raw reply for the loader to
 * read (ComicPayOrderBeanInfo): code 1 with the reply as json when the server accepts the
 * order, 36 with the server's message when it refuses it (an order left unpaid), 25 on a network
 * failure, 17 otherwise.
 */
public class ActionLogger {

    private final Context context;
    /**
     * The loader's client, shared so that both use the same timeouts and resolver.
     */
    private final OkHttpClient httpClient;

    public ActionLogger(Context context, OkHttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * @param type the order kind (one chapter or a batch)
     */
    public ComicLoadResult requestOrder(Activity activity, BookInfo book, List<String> chapterIds, String type, ChapterRequest request) {
        if (book == null || chapterIds == null || chapterIds.isEmpty()) {
            return new ComicLoadResult(17);
        }
        Context ctx = activity != null ? activity : context;
        String json;
        try {
            json = ApiRepository.getInstance(ctx).requester.requestBuyChapters(book.bookid, new ArrayList<>(chapterIds),
                    String.valueOf(book.payRemind), TextUtils.isEmpty(type) ? "1" : type);
        } catch (HttpRequestException e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(25);
        }
        if (TextUtils.isEmpty(json)) {
            return new ComicLoadResult(17);
        }
        try {
            JSONObject pub = new JSONObject(json).optJSONObject("pub");
            String status = pub != null ? pub.optString("status") : null;
            if ("0".equals(status)) {
                ComicLoadResult result = new ComicLoadResult(1);
                result.json = json;
                return result;
            }
            String message = pub != null ? pub.optString("msg") : null;
            return TextUtils.isEmpty(message) ? new ComicLoadResult(17) : new ComicLoadResult(36, message);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return new ComicLoadResult(17);
        }
    }
}
