package debug;

/**
 * Debug mode of the app (on in test mode, see AppState.initTestMode).
 */
public class DebugSwitch {

    public static volatile boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
