package app.share3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tormedex.bean.ShareBeanInfo;

import java.io.ByteArrayOutputStream;

import app.common.LoginWayUtils;
import app.dialog.ShareDialog;
import app.ui.ToastHelper;

/**
 * Sharing to WeChat (web page or mini program, to a chat or to Moments) and to QQ (a friend or
 * QZone), with the app ids LoginWayUtils gives for this package (1 WeChat, 2 QQ).
 */
public class ShareHelper {

    /** Target of shareWebpageToWx: 0 a chat, 1 Moments. */
    public static final int TARGET_SESSION = 0;
    public static final int TARGET_TIMELINE = 1;

    /** Scene of shareLinkToQq: 3 QZone, 4 a QQ friend. */
    public static final int QQ_ZONE = 3;
    public static final int QQ_FRIEND = 4;

    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /** Whether WeChat sharing can work: the package has a WeChat app id and WeChat is installed. */
    public static boolean isWxShareEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String appId = LoginWayUtils.getAppId(context, 1);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            return api != null && api.isWXAppInstalled();
        } catch (Throwable e) {
            return false;
        }
    }

    /** Opens the share dialog for the content. */
    public static void share(Activity activity, ShareBeanInfo info, int source, String shareFrom) {
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        new ShareDialog(activity, info, LoginWayUtils.getAppId(activity, 1), source, shareFrom).show();
    }

    private static byte[] thumbBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 20;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** Hands the message to WeChat; when WeChat does not take it (not installed, too old), the user is told. */
    private static void send(IWXAPI api, SendMessageToWX.Req req) {
        if (!api.sendReq(req)) {
            ToastHelper.showShortToast("您还没有安装微信或者微信版本过低");
        }
    }

    private static String transaction(String type) {
        return type + System.currentTimeMillis();
    }

    /**
     * Shares a web page to a WeChat chat (target 0) or Moments (1); the thumbnail is recycled
     * afterwards when asked. In replace mode the page is sent as a new message all the same.
     */
    public static void shareWebpageToWx(Activity activity, IWXAPI api, int target, String url, String title,
                                        String description, Bitmap thumb, boolean recycleThumb, boolean replaceMode) {
        if (api == null || TextUtils.isEmpty(url)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = thumbBytes(thumb, recycleThumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction("webpage");
        req.message = message;
        req.scene = target == TARGET_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(api, req);
    }

    /** Shares a WeChat mini program page to a chat; the url opens where mini programs cannot. */
    public static void shareMiniProgramToWx(Activity activity, IWXAPI api, Bitmap thumb, String url, String miniName,
                                            String miniPath, String description, String title,
                                            boolean recycleThumb, boolean replaceMode) {
        if (api == null) {
            return;
        }
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = url;
        mini.userName = miniName;
        mini.path = miniPath;
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = title;
        message.description = description;
        message.thumbData = thumbBytes(thumb, recycleThumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction("miniProgram");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        send(api, req);
    }

    /** Shares a link to QZone (scene 3) or a QQ friend (4). */
    public static void shareLinkToQq(Activity activity, String url, String title, String summary, String imageUrl,
                                     int scene) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String appId = LoginWayUtils.getAppId(activity, 2);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Tencent tencent = Tencent.createInstance(appId, activity.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ALog.debug("ShareHelper", "qq share done");
            }

            @Override
            public void onError(UiError error) {
                ALog.debug("ShareHelper", "qq share error " + (error == null ? "" : error.errorDetail));
            }

            @Override
            public void onCancel() {
            }
        };
        if (scene == QQ_ZONE) {
            java.util.ArrayList<String> images = new java.util.ArrayList<>();
            if (!TextUtils.isEmpty(imageUrl)) {
                images.add(imageUrl);
            }
            params.putStringArrayList("imageUrl", images);
            tencent.shareToQzone(activity, params, listener);
        } else {
            params.putString("imageUrl", imageUrl);
            tencent.shareToQQ(activity, params, listener);
        }
    }
}
