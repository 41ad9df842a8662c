/*
 * Runs a batch of picture uploads on a TaskExecutor worker. uploadImages goes through the paths
 * one at a time, and each one passes through scale (decode at a power-of-two sample size, then
 * JPEG) and then upload (one multipart POST). Each returned code puts the path into the done or
 * failed list. Results reach the caller only through mainHandler, so UploadCallback runs on the
 * main thread, and onFailed is chosen only when no picture went up. The single instance shares one
 * OkHttp client and handler across all calls.
 */
package app.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiUrls;
import app.task.TaskExecutor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads pictures (feedback screenshots) to the cloud storage with its form upload: each picture
 * is scaled down to fit the given size, sent as JPEG under the key
 * "feedback/&lt;userId&gt;/&lt;time&gt;_&lt;n&gt;.jpg", and its url is the image host's address
 * plus that key. The image host is "/upload" on the app's host, as the host setting
 * ("available_ip_v1", read by ApiUrls.getServerUrl) gives it.
 */
public class QiniuUploader {

    /**
     * The storage refused the request because the phone's clock is too far off (the token has
     * expired for it).
     */
    public static final int ERR_CLOCK = 100009;
    /**
     * Catch-all failure code: a file that does not decode, an error reply without "expired", or
     * any exception while sending or reading the reply.
     */
    public static final int ERR_UPLOAD = 100010;

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile QiniuUploader instance;

    /**
     * Both the success and the failure callbacks are posted through this handler on the main
     * looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static QiniuUploader getInstance() {
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                if (instance == null) {
                    instance = new QiniuUploader();
                }
            }
        }
        return instance;
    }

    /**
     * The image host on the host of the app's portal.
     */
    public static String getUploadUrl() {
        // If the server url lacks "/asg/portal.do", it comes back unchanged and is posted to as it
        // is.
        return ApiUrls.getServerUrl().replace("/asg/portal.do", "/upload");
    }

    /**
     * @param type 1 feedback; the key's folder
     */
    public void uploadImages(final List<String> imagePaths, final int maxWidth, final int maxHeight, final int type,
                             final String userId, final UploadCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> done = new ArrayList<>();
                List<String> failed = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                int lastError = ERR_UPLOAD;
                // One timestamp for the whole batch, so keys differ only by index: time 1000,
                // userId "42", type 1, i 2 gives "feedback/42/1000_2.jpg".
                long time = System.currentTimeMillis();
                String uploadUrl = getUploadUrl();
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    // Any type other than 1 goes under "image/", and a null or empty userId
                    // becomes "0".
                    String key = (type == 1 ? "feedback/" : "image/") + (TextUtils.isEmpty(userId) ? "0" : userId) + "/" + time + "_" + i + ".jpg";
                    // Blocks this worker thread, one picture after another.
                    int code = upload(uploadUrl, path, key, maxWidth, maxHeight);
                    if (code == 0) {
                        done.add(path);
                        // Added in step with done, so urls.get(n) belongs to done.get(n).
                        urls.add(uploadUrl + "/" + key);
                    } else {
                        failed.add(path);
                        // Only the last failure's code is kept; a later ERR_UPLOAD replaces an
                        // earlier ERR_CLOCK.
                        lastError = code;
                    }
                }
                // Partial success still calls onComplete with the failures listed. An empty path
                // list also ends here and reports ERR_UPLOAD.
                if (done.isEmpty()) {
                    fail(callback, lastError);
                    return;
                }
                final List<String> ok = done;
                final List<String> bad = failed;
                final List<String> links = urls;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(ok, bad, links);
                    }
                });
            }
        });
    }

    /**
     * 0 when stored, else the failure code.
     */
    private int upload(String uploadUrl, String path, String key, int maxWidth, int maxHeight) {
        // A picture that cannot be decoded fails without any request.
        byte[] jpeg = scale(path, maxWidth, maxHeight);
        if (jpeg == null) {
            return ERR_UPLOAD;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse("image/jpeg"), jpeg))
                .build();
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(uploadUrl).post(body).build()).execute();
            if (response.isSuccessful()) {
                return 0;
            }
            String text = response.body() != null ? response.body().string() : "";
            ALog.e("QiniuUploader " + response.code() + " " + text);
            // A 401 whose body contains "expired" anywhere is a clock error, without parsing the
            // body as JSON.
            if (response.code() == 401 && text.contains("expired")) {
                return ERR_CLOCK;
            }
            // A body that is not a JSON object throws JSONException, which the catch below turns
            // into ERR_UPLOAD.
            String error = TextUtils.isEmpty(text) ? "" : new JSONObject(text).optString("error");
            return error.contains("expired") ? ERR_CLOCK : ERR_UPLOAD;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return ERR_UPLOAD;
        } finally {
            // Runs on every exit, including the early returns, so the connection is always
            // released.
            if (response != null) {
                response.close();
            }
        }
    }

    private static byte[] scale(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A missing or non-image file leaves the sizes at zero or below.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles while half the current sampled size still reaches the limit in both directions:
        // 4000x3000 with limit 1000x1000 tests 2000/1500 (sample 2), then 1000/750 fails, so it
        // decodes at about 2000x1500.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are in out once compress returns, so the bitmap's pixel memory is freed right
        // away.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private void fail(final UploadCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code);
            }
        });
    }
}
