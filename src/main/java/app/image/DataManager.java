/*
 * Holds one process-wide ImageManager. init must run before getInstance, which throws a
 * RuntimeException until then, and each later init replaces the instance.
 */
package app.image;

import android.content.Context;

public class DataManager {
    public static ImageManager instance;

    /**
     * 获取操作实例
     *
     * @return ImageManager
     */
    public static ImageManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("DataManager has not init");
        }
        return instance;
    }

    public static void init(Context context) {
        instance = new ImageManager(context);
    }
}
