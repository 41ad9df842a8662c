package com.tormedex.event;

import android.os.Bundle;

/**
 * What the app posts on the event bus: a request code saying what happened, a type naming the
 * page or case it is meant for, and optional data.
 */
public class EventMessage {

    private final int requestCode;
    private final String type;
    private final Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "EventMessage{requestCode=" + requestCode + ", type=" + type + "}";
    }
}
