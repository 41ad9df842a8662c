package app.event;

import android.os.Bundle;

/**
 * Holds one event a page left to be sent later, by whoever reaches the point where it applies
 * (the end-of-book page sends the shelf's refresh when the user goes back to the store). The
 * taker sends it once and clears it.
 */
public class PendingEventHolder {

    /**
     * An event waiting to be sent: its data, request code and the page it is for.
     */
    public interface PendingEvent {
        void sendEvent(Bundle bundle, int requestCode, String target);
    }

    private static PendingEvent pending;

    public static synchronized PendingEvent getPending() {
        return pending;
    }

    public static synchronized void setPending(PendingEvent event) {
        pending = event;
    }
}
