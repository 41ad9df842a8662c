package app.common;

import android.content.Context;
import android.text.TextUtils;

import app.base.AppState;

/**
 * The names the build shows for its publisher: the company name and its long form (application
 * meta-data "dz_company" and "dz_company_full", else the app's label).
 */
public class ChannelUtils {

    private static String companyName;
    private static String companyLongName;

    /** Reads the names once; later calls to the getters use them. */
    public static void init(Context context) {
        companyName = meta(context, "dz_company");
        companyLongName = meta(context, "dz_company_full");
    }

    private static String meta(Context context, String key) {
        String value = null;
        try {
            value = DeviceUtils3.getMetaDataString(context, key);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(value)) {
            value = appLabel(context);
        }
        return value;
    }

    private static String appLabel(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCompanyName(Context context) {
        if (companyName == null) {
            init(context == null ? AppState.getAppContext() : context);
        }
        return companyName;
    }

    public static String getCompanyLongName(Context context) {
        if (companyLongName == null) {
            init(context == null ? AppState.getAppContext() : context);
        }
        return companyLongName;
    }

    public static String getCompany(Context context) {
        return getCompanyName(context);
    }

    public static String getCompanyL(Context context) {
        return getCompanyLongName(context);
    }

    public static String getCompanyFullName(Context context) {
        return getCompanyLongName(context);
    }

    /** The publisher shown in the copyright line. */
    public static String getAppChannel(Context context) {
        return getCompanyName(context);
    }

    /** A text with a %s for the app's name gets the name filled in. */
    public static String formatText(Context context, String text) {
        if (text == null || !text.contains("%s")) {
            return text;
        }
        try {
            return String.format(text, appLabel(context));
        } catch (Exception e) {
            return text;
        }
    }
}
