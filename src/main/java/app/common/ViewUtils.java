/*
 * Caches findViewById results per parent in a SparseArray stored as the parent's tag.
 */
package app.common;

import android.util.SparseArray;
import android.view.View;

/**
 * 封装view工具类
 */
public class ViewUtils {

    /**
     * 简单缓存findviewbyid
     */
    public static <T extends View> T findViewCached(final View parent, int id) {
        // The cast expects the tag to be unset or to already be this cache. A view that is not
        // found is stored as null and looked up again on the next call.
        SparseArray<View> views = (SparseArray<View>) parent.getTag();
        if (views == null) {
            views = new android.util.SparseArray<>();
            parent.setTag(views);
        }
        View v = views.get(id);
        if (v == null) {
            v = parent.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
}
