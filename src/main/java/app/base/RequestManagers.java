/*
 * Static entry points that fetch Glide's request manager for a context, fragment, activity or view
 * and cast it to AppRequestManager. The cast succeeds only when Glide is set up to build
 * AppRequestManager instances; otherwise each call throws ClassCastException.
 */
package app.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide 图片管理器
 *
 */
public final class RequestManagers {

    @NonNull
    public static AppRequestManager withContext(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager withFragment(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static AppRequestManager withActivity(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * Glide ties the manager to the Fragment or Activity holding the view.
     */
    @NonNull
    public static AppRequestManager withView(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
