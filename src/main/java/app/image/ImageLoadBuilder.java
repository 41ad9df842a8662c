/*
 * Collects the settings for one image load in a fluent builder: of() binds the target ImageView,
 * and each setter stores a value and returns the same object for chaining. Setting a source
 * records in sourceType which of path, Uri or resource id to use. Setting a Context or Activity
 * records the loading scope in type. For both, the last call wins, while earlier values stay in
 * their fields. Consumers read the public fields and getters, and nothing here starts a load.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageLoadBuilder {
    //源格式类型
    public final static int SOURCE_PAHT = 1;//文件路径
    /**
     * The source codes are 1, 2 and 4, but sourceType holds only one at a time, because each
     * source setter overwrites it.
     */
    final static int SOURCE_URI = 2;// uri地址
    final static int SOURCE_RESOURCE_ID = 4;//资源id

    //使用场景类型
    final static int CONTEXT_BY_ACTIVITY = 1;//使用activity加载
    public final static int CONTEXT_BY_CONTEXT = 3;//使用context加载

    //使用场景模式
    final static int MODE_DYNAMIC = 2;//模式-动态比例

    public ImageView imageView;
    public Context context;
    public FragmentActivity activity;
    public Fragment fragment;
    public String path;
    public Uri uri;
    public File file;
    public TransformerProvider transformerProvider;
    public RequestListener listener;
    public Drawable placeholder;
    /**
     * A value of 0 in type, sourceType or mode means not set, since none of the constants is 0.
     */
    public int type = 0;
    public int sourceType = 0;
    public int mode = 0;
    public int resId;
    public int width;
    public int height;
    public boolean skipCache = false;

    /**
     * 通过ImageView创建实例
     */
    public static ImageLoadBuilder of(ImageView imageView) {
        ImageLoadBuilder imageLoadBuilder = new ImageLoadBuilder();
        imageLoadBuilder.imageView = imageView;
        // of() defaults mode to MODE_DYNAMIC, whereas a builder made with new starts with mode 0.
        imageLoadBuilder.mode = MODE_DYNAMIC;
        return imageLoadBuilder;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public ImageLoadBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImageLoadBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageLoadBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置加载的监听事件
     */
    public ImageLoadBuilder setListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置加载的资源实体
     */
    public ImageLoadBuilder setResId(@DrawableRes int resId) {
        // Overwrites sourceType, so after an earlier setPath the resource id becomes the chosen
        // source while path keeps its old value.
        this.sourceType = SOURCE_RESOURCE_ID;
        this.resId = resId;
        return this;
    }

    /**
     * 设置加载的路径
     */
    public ImageLoadBuilder setPath(String path) {
        this.sourceType = SOURCE_PAHT;
        this.path = path;
        return this;
    }

    /**
     * 设置加载的Uri
     */
    public ImageLoadBuilder setUri(Uri url) {
        this.sourceType = SOURCE_URI;
        this.uri = url;
        return this;
    }


    /**
     * 设置是否跳过缓存
     */
    public ImageLoadBuilder setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return this;
    }


    /**
     * 设置加载使用的Context
     */
    public ImageLoadBuilder setContext(Context context) {
        // type tells the reader which scope field to use. Calling setContext and then setActivity
        // leaves type as CONTEXT_BY_ACTIVITY while context stays set.
        this.type = CONTEXT_BY_CONTEXT;
        this.context = context;
        return this;
    }

    /**
     * 设置加载的Activity
     */
    public ImageLoadBuilder setActivity(FragmentActivity activity) {
        this.type = CONTEXT_BY_ACTIVITY;
        this.activity = activity;
        return this;
    }

}
