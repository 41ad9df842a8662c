/*
 * Runs one pay-server round trip per execute call. The given dialog is shown on the calling
 * thread. A new thread named after funcType posts the query and parses the reply, and the
 * resulting PayResponse is posted back to the main looper for the callback. request never throws:
 * each failure path returns a response from failure with resultCode "01", PE002 when no server is
 * set and PE003 for transport or HTTP errors.
 */
package task;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;
import com.ipaynow.wechatpay.plugin.view.DefaultLoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import callback.TaskCallback;

/**
 * Sends one request of the pay plugin (a query string) to the pay server off the main thread and
 * gives the answer to the callback on the main thread, showing the given dialog meanwhile. The
 * answer is a query string too; its "resultCode" ("00" done, "01" failed, "02" cancelled),
 * "errorCode" and "respMsg" fill the PayResponse and every pair goes into its params. No server
 * configured (serverUrl empty) or no answer is a failure ("01").
 */
public class AsyncTaskRunner {

    /** The pay server's address; empty while the build has none. */
    public static volatile String serverUrl = "";

    /**
     * May be null, in which case the result is dropped.
     */
    private final TaskCallback callback;
    /**
     * Used only to name the worker thread.
     */
    private final int funcType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional; showDialog shows at most one of the two dialogs per call.
     */
    private ProgressDialog progressDialog;
    private DefaultLoadingDialog loadingDialog;

    public AsyncTaskRunner(TaskCallback callback, int funcType) {
        this.callback = callback;
        this.funcType = funcType;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setLoadingDialog(DefaultLoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Each call starts its own thread and delivers its own result, so a runner can be reused.
     */
    public void execute(final String query) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResponse response = request(query);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onTaskResult(response);
                        }
                    }
                });
            }
        }, "pay-task-" + funcType).start();
    }

    private void showDialog() {
        try {
            // The progress dialog comes first; the loading dialog is shown only when there is no
            // progress dialog or it is already showing.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            } else if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (RuntimeException e) {
            // A dialog that cannot be shown is only logged; the request still goes out.
            debug.Log.log("pay dialog not shown: " + e.getMessage());
        }
    }

    private PayResponse request(String query) {
        // Read once into a local, so a change to the volatile field mid-request cannot make the
        // check and the connection use different addresses.
        String url = serverUrl;
        if (url == null || url.length() == 0) {
            return failure("PE002", "支付服务不可用");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15000 ms, so a dead server gives PE003 after about 15 s to connect
            // or 15 s without data on a read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // A null query is sent as an empty body.
            out.write((query != null ? query : "").getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is a failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return failure("PE003", "网络请求失败");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the whole reply is
            // buffered before parsing.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return parse(new String(body.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            // Malformed URLs, connection errors, timeouts and encoding errors all become the same
            // PE003 failure.
            return failure("PE003", "网络请求失败");
        } finally {
            // connection is null only when opening failed, so every opened connection is
            // disconnected, including on the non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static PayResponse parse(String answer) {
        PayResponse response = new PayResponse();
        // For "resultCode=00&respMsg=ok%20done" the params get resultCode "00" and respMsg "ok
        // done", and errorCode stays null.
        for (String pair : answer.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key ("=x") are skipped; an empty answer splits
            // into one empty pair and yields no params.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            try {
                // A malformed escape makes decode throw; the raw text is then kept instead of
                // failing the whole reply.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignore) {
                // keep the raw value
            }
            response.params.put(pair.substring(0, eq), value);
        }
        String resultCode = response.params.get("resultCode");
        // A reply without resultCode counts as failed ("01"), so an empty or unexpected body is
        // never taken as success.
        response.resultCode = resultCode != null ? resultCode : "01";
        response.errorCode = response.params.get("errorCode");
        response.respMsg = response.params.get("respMsg");
        return response;
    }

    /**
     * Builds the response for failures found before any reply is parsed, so no params are added.
     */
    private static PayResponse failure(String errorCode, String message) {
        PayResponse response = new PayResponse();
        response.resultCode = "01";
        response.errorCode = errorCode;
        response.respMsg = message;
        return response;
    }
}
