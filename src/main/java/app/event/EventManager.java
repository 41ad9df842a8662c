package app.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginListener;

/**
 * The one-click (carrier) sign-in: listeners registered at start hear when it becomes ready,
 * login asks for a token. The carrier's sign-in SDK is not part of this build, so a login always
 * fails, on the main thread.
 */
public class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final List<LoginListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(LoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(LoginListener listener) {
        listeners.remove(listener);
    }

    public boolean isAvailable() {
        return false;
    }

    public void login(Activity activity, final LoginListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("一键登录暂不可用，请选择其他登录方式");
            }
        });
    }
}
