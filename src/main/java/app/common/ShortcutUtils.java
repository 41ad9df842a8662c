/*
 * Adds a home-screen shortcut that opens LogoActivity for a given book id.
 * downloadAndCreateShortcut fetches the icon at 300x300 through ImageLoader. On Android O and
 * later it asks ShortcutManager to pin a shortcut whose id is the book id. On older versions it
 * first counts launcher favorites with the same title, reading them through a launcher settings
 * content provider found by its permissions, and broadcasts the legacy INSTALL_SHORTCUT intent
 * only when no positive count comes back. countLauncherFavorites returns -1 when it cannot query
 * and 0 when no row matches.
 */
package app.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import app.ui.ToastHelper;

import com.tormedex.activity.LogoActivity;
import com.tormedex.broadcast.ShortCutReceiver;

import java.util.List;

public class ShortcutUtils {
    public static void pinShortcut(Context context, Bitmap icon, String label, String bookId) {
        requestPinShortcut(context, icon, label, bookId);
    }

    public static int countShortcuts(Context context, String label) {
        return countLauncherFavorites(context, label);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void requestPinShortcut(Context context, Bitmap icon, String label, String bookId) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // When the service is missing or the launcher cannot pin, the method returns without any
        // callback or message.
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            Intent shortcutIntent = new Intent(context, LogoActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These are the same extras the legacy path puts on its intent, so both kinds of
            // shortcut carry the book id.
            shortcutIntent.putExtra("openFrom", "shortcut");
            shortcutIntent.putExtra("goBookId", bookId);
            // The book id doubles as the shortcut id, so pinning the same book again reuses the
            // same id.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, bookId)
                    .setIcon(Icon.createWithBitmap(icon))
                    .setIntent(shortcutIntent)
                    .setShortLabel(label)
                    .build();
            // The system fires this broadcast to ShortCutReceiver after the pin request is
            // accepted; request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across
            // calls.
            PendingIntent shortcutCallbackIntent = PendingIntent
                    .getBroadcast(context, 0, new Intent(context, ShortCutReceiver.class),
                            PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(shortcutInfo,
                    shortcutCallbackIntent.getIntentSender());
        }
    }

    public static void downloadAndCreateShortcut(final Activity activity, final String label, final String bookId,
                                                 String iconUrl) {
        ImageLoader.getInstance().downloadImage(activity, iconUrl, 300, 300,
                new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        // The download finishes asynchronously, so the activity is checked again
                        // before it is used as a context.
                        if (activity != null && !activity.isRestricted()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                pinShortcut(activity, bitmap, label, bookId);
                            } else {
                                Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
                                shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shortcutIntent.putExtra("openFrom", "shortcut");
                                shortcutIntent.putExtra("goBookId", bookId);
                                shortcutIntent.setClass(activity, LogoActivity.class);
                                // A failed query returns -1, which is not above 0, so the shortcut
                                // is still added; only a positive count of same-titled favorites
                                // skips it.
                                int count = ShortcutUtils.countShortcuts(activity, label);
                                if (count > 0) {
                                    return;
                                }
                                Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                                // A false "duplicate" extra asks the launcher not to add a second
                                // copy with the same name.
                                addIntent.putExtra("duplicate", false);
                                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                                addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                                activity.sendBroadcast(addIntent);
                                ToastHelper.showShortToast("添加成功");
                            }
                        }
                    }

                    @Override
                    public void downloadFailed() {
                    }
                }, true);

    }

    /**
     * 查询系统已存在的快捷方式数量
     *
     * @param context 上下文参数
     * @param label   按照快捷方式名称查询
     */
    public static int countLauncherFavorites(Context context, String label) {
        if (context == null || context.isRestricted()) {
            return -1;
        }
        List<PackageInfo> packageList;
        String authority = null;
        // GET_PROVIDERS fills in each package's providers, so their permissions can be inspected.
        packageList = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

        if (packageList != null && packageList.size() > 0) {
            for (PackageInfo packageInfo : packageList) {
                ProviderInfo[] providerInfoList = packageInfo.providers;
                if (providerInfoList == null) {
                    continue;
                }

                for (ProviderInfo providerInfo : providerInfoList) {
                    if (providerInfo == null) {
                        continue;
                    }

                    // A provider matches when its read permission contains both substrings, for
                    // example a value ending in ".android.launcher.permission.READ_SETTINGS".
                    if (containsAll(providerInfo.readPermission, ".android.launcher", ".permission.READ_SETTINGS")) {
                        authority = providerInfo.authority;
                        // break leaves only this package's provider loop, so a later package with
                        // a matching provider replaces the authority; the last match found is
                        // used.
                        break;
                    }

                    if (containsAll(providerInfo.writePermission, ".android.launcher", ".permission.WRITE_SETTINGS")) {
                        authority = providerInfo.authority;
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(authority)) {
            return -1;
        }

        // The favorites table of the matched launcher provider is queried through its authority.
        Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
        Cursor c = null;
        try {
            // Only rows whose title equals the label exactly are selected.
            c = context.getContentResolver().query(CONTENT_URI, new String[] {"title", "intent"}, "title=?",
                    new String[] {label}, null);
            if (c == null || c.getCount() <= 0) {
                return 0;
            }

            while (c.moveToNext()) {
            }
            // The result is the number of matching rows; the finally block closes the cursor on
            // every path, including the early return of 0.
            return c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure of the query, such as a permission error from the provider, becomes -1.
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static boolean containsAll(String permission, String... values) {
        // An empty permission or an empty value list yields false, so providers without a read or
        // write permission never match.
        if (TextUtils.isEmpty(permission) || values == null || values.length <= 0) {
            return false;
        }

        for (String temp : values) {
            if (!permission.contains(temp)) {
                return false;
            }
        }

        return true;
    }


}
