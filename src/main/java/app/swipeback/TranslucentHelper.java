/*
 * Switches a running Activity to translucent by calling Activity's hidden convertToTranslucent
 * through reflection, picking the signature by API level. From Lollipop it also passes the
 * activity's ActivityOptions; earlier versions pass only the listener argument. Both variants
 * swallow every Throwable, so on failure the activity stays unchanged and the caller gets no
 * signal.
 */
package app.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Makes Activity translucent
 */
public class TranslucentHelper {

    /**
     * Converts the activity to translucent through reflection.
     */
    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TranslucentHelper.convertToTranslucentApi21(activity);
        } else {
            TranslucentHelper.convertToTranslucentLegacy(activity);
        }
    }


    /*
     * Convert Activity to Translucent. API 21
     */
    public static void convertToTranslucentApi21(final Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions"); //$NON-NLS-1$
            getActivityOptions.setAccessible(true);
            // Reads the options the activity was started with through the hidden
            // getActivityOptions, to pass them back to convertToTranslucent.
            Object options = getActivityOptions.invoke(activity);


            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The nested listener type is hidden, so it is found by simple name. If nothing
            // matches, it stays null, the method lookup fails, and the catch absorbs the error.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) { //$NON-NLS-1$
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", //$NON-NLS-1$
                    translucentConversionListenerClazz, ActivityOptions.class
            );
            convertToTranslucent.setAccessible(true);
            // null is passed as the listener, so no completion callback is requested.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            // ignore
        }
    }


    /*
     * Convert Activity to Translucent. API < 21
     */
    public static void convertToTranslucentLegacy(final Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) { //$NON-NLS-1$
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", //$NON-NLS-1$
                    translucentConversionListenerClazz
            );
            convertToTranslucent.setAccessible(true);
            // Wrapping null in an Object array makes it a single null argument rather than a null
            // argument array for the varargs invoke.
            convertToTranslucent.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
            // ignore
        }
    }
}
