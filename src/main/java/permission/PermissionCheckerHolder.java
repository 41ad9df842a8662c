/*
 * Holds the single eagerly created PermissionChecker returned by PermissionChecker.getInstance.
 */
package permission;

public final class PermissionCheckerHolder {

    public static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }
}
