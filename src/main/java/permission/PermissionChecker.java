/*
 * Checks whether the app's manifest requests a fixed set of four network and phone-state
 * permissions, and whether a code appears in a fixed list holding only "13". A shared instance
 * comes from PermissionCheckerHolder. Both lists are public and mutable, so changes made through
 * that instance affect every caller.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class PermissionChecker {

    public ArrayList permissions = new ArrayList();

    public ArrayList codes = new ArrayList();

    public PermissionChecker() {
        this.permissions.add("android.permission.INTERNET");
        this.permissions.add("android.permission.ACCESS_NETWORK_STATE");
        this.permissions.add("android.permission.READ_PHONE_STATE");
        this.permissions.add("android.permission.ACCESS_WIFI_STATE");

        this.codes.add("13");
    }

    public static PermissionChecker getInstance() {

        return PermissionCheckerHolder.getInstance();
    }

    public final boolean hasAllPermissions(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the permissions the package requests in its manifest, not whether they have
            // been granted at runtime.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Android leaves this array null when the package requests no permissions; the loop
            // then throws and the method returns false.
            String[] permissions = pi.requestedPermissions; // 获得全部权限

            int permission = 0;

            Iterator iterator = this.permissions.iterator();
            while (iterator.hasNext()) {
                String p = (String) iterator.next();
                // Matching ignores case, and the break counts each required permission at most
                // once. The result is true only when the count equals the list size, for example 4
                // of 4.
                for (String str : permissions) {
                    if (str.equalsIgnoreCase(p)) {
                        permission++;
                        break;
                    }
                }

            }
            return permission == this.permissions.size();
        } catch (Exception ignore) {
        }
        // Any failure, such as the package not being found, yields false.
        return false;
    }

    public final boolean isCodeListed(String code) {
        // ArrayList.contains matches exactly and case-sensitively; a null code gives false.
        if (this.codes.contains(code)) {

            return true;
        }
        return false;
    }


}
