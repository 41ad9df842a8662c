package app.common;

import android.app.Activity;

import com.dz.lib.utils.ALog;

import java.io.File;

public class SpecialTopicImageLoader {
    public String cachePath = "";

    public SpecialTopicImageLoader(Activity act) {
        // getExternalCacheDir() returns null when shared storage is unavailable, and the
        // internal cache dir is used then.
        File extCacheDir = act.getExternalCacheDir();
        cachePath = (extCacheDir != null ? extCacheDir : act.getCacheDir()).getAbsolutePath();
        File f = new File(cachePath);
        if (f.isDirectory() && !f.exists() ) {
            f.mkdirs();
        }
        ALog.v("SpecialTopicImageLoadUtils:cancheRootPath:" + cachePath);
    }

    public String getCachePath() {
        return cachePath;
    }
}
