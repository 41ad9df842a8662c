package app.image;

import android.content.Context;

/**
 * The image loading manager DataManager holds; it keeps the application context it was built
 * from.
 */
public class ImageManager {

    public final Context context;

    public ImageManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }
}
