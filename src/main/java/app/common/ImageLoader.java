/*
 * Turns a url string into a Glide model with model(), then either loads it into an ImageView
 * through into() (or intoWithListener() when a listener is given) or decodes it to a bitmap in
 * downloadImage() for a callback. Every public entry first passes usable(), so nothing starts for
 * a missing context or a closing Activity. The many display/load overloads differ only in name and
 * in whether they pass a placeholder. The class keeps no mutable state, so the single shared
 * instance can be used from any caller.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads pictures into views, or as bitmaps, through Glide. A url may also be a local path or
 * "drawable://" followed by a drawable id. A placeholder id above 0 shows while loading and on
 * failure; 0 or less means none.
 */
public class ImageLoader {

    /** Result of downloadImage / loadImage without a view. */
    public interface ImageLoadCallback {
        /**
         * Receives the bitmap Glide decoded, from the target's onResourceReady.
         */
        void downloadSuccess(Bitmap bitmap);

        /**
         * Called both before any request (unusable context, or a url that gives no model) and when
         * Glide reports the load failed.
         */
        void downloadFailed();
    }

    /**
     * Created eagerly; it holds no fields, so sharing it needs no locking.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance().
     */
    public static ImageLoader getLoader() {
        return INSTANCE;
    }

    /**
     * Null context fails, and an Activity fails once it is finishing or destroyed, so no request
     * is started for a page going away. Any other non-null context, such as the application
     * context, passes.
     */
    private static boolean usable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** The model Glide loads for a url: a drawable id, a file, or the url itself. */
    private static Object model(String url) {
        // A null url gives a null model, which into() shows as the placeholder and downloadImage
        // reports as a failure.
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("drawable://")) {
            try {
                return Integer.parseInt(trimmed.substring("drawable://".length()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // An absolute path such as "/sdcard/a.jpg" becomes a File, so Glide reads it from disk
        // instead of treating it as a url.
        if (trimmed.startsWith("/")) {
            return new java.io.File(trimmed);
        }
        // Anything else stays a string, including "" for a blank url; into() then treats that as
        // no picture.
        return trimmed;
    }

    private static RequestOptions options(int placeholder, boolean skipCache) {
        RequestOptions options = new RequestOptions();
        // The same id serves as both placeholder and error image. The -1 passed by the short
        // overloads skips both.
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // Turns off both the memory and the disk cache, so content that changed behind the same
        // uri is read again.
        if (skipCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        return options;
    }

    private void into(Context context, ImageView view, Object model, int placeholder, boolean skipCache) {
        if (!usable(context) || view == null) {
            return;
        }
        // A missing model shows the placeholder through showPlaceholder, which also clears any
        // earlier load on the view.
        if (model == null || (model instanceof String && TextUtils.isEmpty((String) model))) {
            showPlaceholder(context, view, placeholder);
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(model).apply(options(placeholder, skipCache)).into(view);
    }

    private void intoWithListener(Context context, ImageView view, String url, int placeholder,
                                  RequestListener<BitmapDrawable> listener) {
        if (!usable(context) || view == null) {
            return;
        }
        // Loaded as BitmapDrawable so the listener's type matches. Here the model goes to Glide as
        // it is, without into()'s empty-model check.
        RequestBuilder<BitmapDrawable> request = Glide.with(context).as(BitmapDrawable.class)
                .load(model(url)).apply(options(placeholder, false));
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(view);
    }

    // ---------------------------------------------------------------- into a view

    public void display(Context context, ImageView view, String url) {
        // -1 means no placeholder or error image.
        into(context, view, model(url), -1, false);
    }

    public void display(Context context, ImageView view, String url, int placeholder) {
        into(context, view, model(url), placeholder, false);
    }

    public void displayImage(Context context, ImageView view, String url) {
        into(context, view, model(url), -1, false);
    }

    public void displayImage(Context context, ImageView view, String url, int placeholder) {
        into(context, view, model(url), placeholder, false);
    }

    public void displayImageWithListener(Context context, ImageView view, String url, int placeholder,
                                         RequestListener<BitmapDrawable> listener) {
        intoWithListener(context, view, url, placeholder, listener);
    }

    /** A content or file uri; skipCache loads it fresh each time. */
    public void displayUri(Context context, ImageView view, Uri uri, int placeholder, boolean skipCache) {
        // The Uri is the model itself and bypasses model().
        into(context, view, uri, placeholder, skipCache);
    }

    public void load(Context context, ImageView view, String url) {
        into(context, view, model(url), -1, false);
    }

    public void load(Context context, ImageView view, String url, int placeholder) {
        into(context, view, model(url), placeholder, false);
    }

    public void loadImage(Context context, ImageView view, String url) {
        into(context, view, model(url), -1, false);
    }

    public void loadImage(Context context, ImageView view, String url, int placeholder) {
        into(context, view, model(url), placeholder, false);
    }

    public void loadImage(Context context, ImageView view, String url, int placeholder,
                          RequestListener<BitmapDrawable> listener) {
        intoWithListener(context, view, url, placeholder, listener);
    }

    public void loadImageWithDefault(Context context, ImageView view, String url, int placeholder) {
        into(context, view, model(url), placeholder, false);
    }

    public void loadActivityImage(Activity activity, ImageView view, String url) {
        into(activity, view, model(url), -1, false);
    }

    public void loadIcon(Context context, ImageView view, String url) {
        into(context, view, model(url), -1, false);
    }

    public void loadCover(Activity activity, ImageView view, String url) {
        into(activity, view, model(url), -1, false);
    }

    public void showUrlImage(Context context, ImageView view, String url) {
        into(context, view, model(url), -1, false);
    }

    /** Shows the placeholder (nothing for 0 or less), dropping any load running for the view. */
    public void showPlaceholder(Context context, ImageView view, int placeholder) {
        if (!usable(context) || view == null) {
            return;
        }
        // Cancels any pending request for the view, so a late result cannot replace the
        // placeholder.
        Glide.with(context).clear(view);
        if (placeholder > 0) {
            view.setImageResource(placeholder);
        } else {
            view.setImageDrawable(null);
        }
    }

    // ---------------------------------------------------------------- as a bitmap

    public void loadImage(Activity activity, String url, ImageLoadCallback callback) {
        // Default size and caching; the Activity also serves as the lifecycle context.
        downloadImage(activity, url, callback, false);
    }

    public void downloadImage(Context context, String url, ImageLoadCallback callback, boolean skipCache) {
        // A width and height of -1 keep the picture's own size.
        downloadImage(context, url, -1, -1, callback, skipCache);
    }

    /**
     * Loads the picture as a bitmap (scaled to width by height when both are above 0) and hands
     * it to the callback on the main thread.
     */
    public void downloadImage(Context context, String url, int width, int height,
                              final ImageLoadCallback callback, boolean skipCache) {
        Object model = model(url);
        // In this case the failure reaches the callback at once on the calling thread, not through
        // Glide.
        if (!usable(context) || model == null) {
            if (callback != null) {
                callback.downloadFailed();
            }
            return;
        }
        // No placeholder, since there is no view to show one.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(model)
                .apply(options(-1, skipCache));
        // The target holds no view; Glide calls it when the bitmap is ready or the load fails.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.downloadSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.downloadFailed();
                }
            }
        };
        // The override applies only when both sizes are positive; for example, 200 by 0 loads at
        // full size.
        if (width > 0 && height > 0) {
            request.apply(new RequestOptions().override(width, height)).into(target);
        } else {
            request.into(target);
        }
    }
}
