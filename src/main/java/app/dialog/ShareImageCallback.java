/*
 * Receives the image downloaded for a WeChat share click and sends the share using the target,
 * bean, API and info that ShareDialog stored at click time. Scene 0 sends a webpage to
 * shareTarget; any other value sends a mini program. On failure it loads a bundled drawable
 * through ShareFallbackCallback, which repeats the same share with that image.
 */
package app.dialog;

import android.graphics.Bitmap;

import app.common.AvatarLoader;
import app.common.ImageLoader;
import app.share3.ShareHelper;

public class ShareImageCallback implements ImageLoader.ImageLoadCallback {

    public final ShareDialog shareDialog;
    /**
     * Set by ShareDialog.onClick: 0 for Moments or friends, 1 for the mini program.
     */
    public final int scene;

    public ShareImageCallback(ShareDialog shareDialog, int scene) {
        this.shareDialog = shareDialog;
        this.scene = scene;
    }

    @Override
    public void downloadSuccess(Bitmap bitmap) {
        if (scene == 0)
            ShareHelper.shareWebpageToWx(shareDialog.activity, shareDialog.wxApi, shareDialog.shareTarget, shareDialog.shareBean.url, shareDialog.shareBean.title, shareDialog.shareBean.des, AvatarLoader.compressBitmap(shareDialog.activity, bitmap, 30, false), true, shareDialog.shareInfo.isRelaceMode());
        else
            ShareHelper.shareMiniProgramToWx(shareDialog.activity, shareDialog.wxApi, AvatarLoader.compressBitmap(shareDialog.activity, bitmap, 30, false), shareDialog.shareBean.url, shareDialog.shareBean.miniName, shareDialog.shareBean.miniPath, shareDialog.shareBean.des, shareDialog.shareBean.title, true, shareDialog.shareInfo.isRelaceMode());
    }

    @Override
    public void downloadFailed() {
        // Retries with a drawable URI instead of the bean's image and wraps this callback so the
        // fallback can reach the same dialog state.
        ImageLoader.getInstance().downloadImage(shareDialog.activity, "drawable://2131232303", new ShareFallbackCallback(this), false);
    }
}
