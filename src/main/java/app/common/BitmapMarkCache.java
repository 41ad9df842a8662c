/*
 * Decodes two small mark bitmaps once and hands them out from a lazily built shared instance. init
 * must receive the Application before the first getInstance call. Otherwise the constructor leaves
 * marks null, that same instance is kept, and both getters return null for the life of the
 * process.
 */
package app.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianzhong.dxks01.R;

import java.util.HashMap;

public class BitmapMarkCache {

    public static volatile BitmapMarkCache instance;

    public HashMap<String, Bitmap> marks;
    public static Application appContext;

    public static BitmapMarkCache getInstance() {
        if (instance == null) {
            synchronized (BlurBitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapMarkCache();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        appContext = application;
    }

    public BitmapMarkCache() {
        if (appContext == null) {
            return;
        }
        marks = new HashMap<>();
        Bitmap iconVipMark = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_vip_bookmark);
        Bitmap iconSingMark = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_book_audio_small);
        marks.put("bitmap_vip_mark", iconVipMark);
        marks.put("bitmap_sing_mark", iconSingMark);
    }

    /**
     * Returns null both when the cache was built before init and when decoding the resource
     * produced no bitmap.
     */
    public Bitmap getSingBitmap() {
        if(marks!=null)
        return marks.get("bitmap_sing_mark");
        else return null;
    }

    public Bitmap getVipBitmap() {
        if(marks!=null)
        return marks.get("bitmap_vip_mark");
        else return null;
    }

}
