package session;

import android.app.Activity;
import android.content.Context;

import listener.PayListener;

/**
 * The state the WeChat pay plugin keeps between payments: the context it was initialised with,
 * the listener told of results, and the checks already passed (thread, permissions, trade type,
 * WeChat installed, native library), which later payments skip.
 */
public final class PaySession {

    private static final PaySession SESSION = new PaySession();

    private Context context;
    private PayListener payListener;
    private boolean ready;
    private boolean mainThreadChecked;
    private boolean permissionChecked;
    private boolean paramsRequired;
    private boolean paramsValid;
    private boolean tradeTypeChecked;
    private boolean weChatChecked;
    private boolean libraryChecked;
    private boolean checkingEnvironment;

    public static PaySession getSession() {
        return SESSION;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Whether init was called with a context. */
    public synchronized boolean isInitialized() {
        return ready && context != null;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized Context getContext() {
        return context;
    }

    /** The context when it is an activity (results are then delivered to it), else null. */
    public synchronized Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public synchronized void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public synchronized PayListener getPayListener() {
        return payListener;
    }

    public synchronized boolean isMainThreadChecked() {
        return mainThreadChecked;
    }

    public synchronized void setMainThreadChecked(boolean checked) {
        mainThreadChecked = checked;
    }

    public synchronized boolean isPermissionChecked() {
        return permissionChecked;
    }

    public synchronized void setPermissionChecked(boolean checked) {
        permissionChecked = checked;
    }

    /**
     * Whether the payment comes as one signed string whose parts the plugin does not check
     * itself; when false the merchant fields of the parameters are checked one by one.
     */
    public synchronized boolean isParamsRequired() {
        return paramsRequired;
    }

    public synchronized boolean isParamsValid() {
        return paramsValid;
    }

    public synchronized boolean isTradeTypeChecked() {
        return tradeTypeChecked;
    }

    public synchronized void setTradeTypeChecked(boolean checked) {
        tradeTypeChecked = checked;
    }

    public synchronized boolean isWeChatChecked() {
        return weChatChecked;
    }

    public synchronized void setWeChatChecked(boolean checked) {
        weChatChecked = checked;
    }

    public synchronized boolean isLibraryChecked() {
        return libraryChecked;
    }

    public synchronized void setLibraryChecked(boolean checked) {
        libraryChecked = checked;
    }

    /** A payment passed its checks: the environment check is about to run. */
    public synchronized void prepare() {
        checkingEnvironment = true;
    }

    public synchronized void setCheckingEnvironment(boolean checking) {
        checkingEnvironment = checking;
    }
}
