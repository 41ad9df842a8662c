/*
 * Second-stage callback used after ShareImageCallback failed to load the share image. On success
 * it sends the same WeChat share, reading the API, target, bean and info from the dialog held by
 * the wrapped callback, and it compresses the bitmap with AvatarLoader first. Its failure handler
 * is empty, so a second failed load sends no share and shows no message.
 */
package app.dialog;

import android.graphics.Bitmap;

import app.common.AvatarLoader;
import app.common.ImageLoader;
import app.share3.ShareHelper;

public class ShareFallbackCallback implements ImageLoader.ImageLoadCallback {

    /**
     * Gives access to both the scene and the ShareDialog whose click-time fields describe the
     * share.
     */
    public final ShareImageCallback imageCallback;

    public ShareFallbackCallback(ShareImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public void downloadSuccess(Bitmap bitmap) {
        // Scene 0 sends a webpage to the stored target; any other scene sends a mini program using
        // the bean's miniName and miniPath.
        if (imageCallback.scene == 0)
            ShareHelper.shareWebpageToWx(imageCallback.shareDialog.activity, imageCallback.shareDialog.wxApi, imageCallback.shareDialog.shareTarget, imageCallback.shareDialog.shareBean.url, imageCallback.shareDialog.shareBean.title, imageCallback.shareDialog.shareBean.des, AvatarLoader.compressBitmap(imageCallback.shareDialog.activity, bitmap, 30, false), true, imageCallback.shareDialog.shareInfo.isRelaceMode());
        else
            ShareHelper.shareMiniProgramToWx(imageCallback.shareDialog.activity, imageCallback.shareDialog.wxApi, AvatarLoader.compressBitmap(imageCallback.shareDialog.activity, bitmap, 30, false), imageCallback.shareDialog.shareBean.url, imageCallback.shareDialog.shareBean.miniName, imageCallback.shareDialog.shareBean.miniPath, imageCallback.shareDialog.shareBean.des, imageCallback.shareDialog.shareBean.title, true, imageCallback.shareDialog.shareInfo.isRelaceMode());
    }

    @Override
    public void downloadFailed() {}
}
