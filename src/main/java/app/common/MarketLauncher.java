package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dz.lib.utils.ALog;

import java.util.List;

/**
 * Opens an app's page in an app market.
 */
public class MarketLauncher {

    /**
     * Opens the market page of the package in the first of the markets (package names, as
     * UtilDzpay.getMarketApps lists them) that takes it; false when none does.
     */
    public static boolean launchMarketApp(Context context, String packageName, List<String> markets) {
        if (context == null || packageName == null) {
            return false;
        }
        Uri uri = Uri.parse("market://details?id=" + packageName);
        if (markets != null) {
            for (String market : markets) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(market);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        }
        return false;
    }

    public static boolean openMarket(Context context, String packageName, List<String> markets) {
        return launchMarketApp(context, packageName, markets);
    }
}
