package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianzhong.dxks01.R;

import java.io.ByteArrayOutputStream;

/**
 * The signed-in user's avatar (the picture url saved for the user in AppPrefs) loaded into a view,
 * with the default avatar while there is none; and bitmaps shrunk to a size limit for sharing.
 */
public class AvatarLoader {

    /** Loads the avatar as it is (the view may round it itself). */
    public static void loadAvatar(Activity activity, ImageView view) {
        if (activity == null || view == null) {
            return;
        }
        String url = AppPrefs.getInstance(activity).getAccountPictureForUser();
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().showPlaceholder(activity, view, R.drawable.ic_default_avatar);
        } else {
            ImageLoader.getInstance().loadImage(activity, view, url, R.drawable.ic_default_avatar);
        }
    }

    /** Loads the avatar cropped to a circle. */
    public static void loadAvatarNew(Activity activity, ImageView view) {
        if (activity == null || view == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String url = AppPrefs.getInstance(activity).getAccountPictureForUser();
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar);
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity).load(R.drawable.ic_default_avatar).apply(options).into(view);
        } else {
            Glide.with(activity).load(url).apply(options).into(view);
        }
    }

    /**
     * Halves the bitmap's size until its JPEG encoding fits in maxKb kilobytes (WeChat refuses
     * thumbnails over 32 KB). The original is recycled when asked and a smaller copy was made.
     */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap, int maxKb, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap result = bitmap;
        while (encodedSize(result) > maxKb * 1024L && result.getWidth() > 1 && result.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(result, Math.max(1, result.getWidth() / 2),
                    Math.max(1, result.getHeight() / 2), true);
            if (result != bitmap) {
                result.recycle();
            }
            result = smaller;
        }
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static long encodedSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.size();
    }
}
