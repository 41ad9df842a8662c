package com.tormedex.event;

import android.os.Bundle;

import com.dz.lib.utils.ALog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Posts EventMessages on the default EventBus and (un)registers subscribers on it.
 */
public class EventBusUtils {

    /**
     * Registers once; an object without @Subscribe methods is left unregistered.
     */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            ALog.printStackTrace(e);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void sendMessage(int requestCode) {
        sendMessage(requestCode, null, null);
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().post(new EventMessage(requestCode, type, bundle));
    }

    /**
     * Kept by the bus, so a subscriber that registers later still gets the last one.
     */
    public static void sendMessageSticky(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().postSticky(new EventMessage(requestCode, type, bundle));
    }
}
