package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.iss.httpclient.core.HttpRequestException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one HTTP client of the api calls.
 * <p>
 * post: POST to url with "call=apiCode" added to its query; the body is the parameter map as
 * JSON (UTF-8), written as the caller filled it, keys included ("" keys stay ""). Map and list
 * values become JSON objects and arrays, numbers and booleans stay JSON numbers and booleans,
 * org.json values are copied as they are.
 * get: a plain GET of the url. Both return the reply body as text; a reply other than 2xx
 * throws HttpRequestException with the HTTP status as code, a transport failure with code 0.
 * The content object goes along as the request's tag, not on the wire. needAes names the
 * requests the server wants encrypted; the app holds no cipher, key or IV for it, so the
 * body is sent as it is.
 */
public class HttpClientHolder {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static volatile HttpClientHolder instance;

    private final OkHttpClient client;

    private final Gson gson;

    private HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        if (HostResolver.enabled) {
            builder.dns(HostResolver.getResolver());
        }
        client = builder.build();
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeHierarchyAdapter(JSONObject.class, new OrgJsonSerializer())
                .registerTypeHierarchyAdapter(JSONArray.class, new OrgJsonSerializer())
                .create();
    }

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public String post(String url, String apiCode, HashMap<String, Object> params, boolean needAes,
                       Object content) throws HttpRequestException {
        String body = gson.toJson(params == null ? new HashMap<String, Object>() : params);
        String target = url + (url.indexOf('?') >= 0 ? "&" : "?") + "call=" + apiCode;
        Request request = new Request.Builder()
                .url(target)
                .tag(content)
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        return execute(request);
    }

    public String get(String url, boolean needAes, Object content) throws HttpRequestException {
        Request request = new Request.Builder()
                .url(url)
                .tag(content)
                .get()
                .build();
        return execute(request);
    }

    private String execute(Request request) throws HttpRequestException {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new HttpRequestException(new IOException("HTTP " + response.code()), response.code());
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        } catch (IOException e) {
            throw new HttpRequestException(e, 0);
        } catch (IllegalArgumentException e) {
            // a url that cannot be parsed
            throw new HttpRequestException(e, 0);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Writes an org.json object or array as the JSON it holds.
     */
    private static class OrgJsonSerializer implements JsonSerializer<Object> {
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonParser().parse(src.toString());
        }
    }
}
