package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.MakeUp230BeanInfo;
import com.tormedex.bean.RegisterBean;
import com.tormedex.pay.Listener;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiRepository;
import app.task.TaskExecutor;

/**
 * Registration of the device user: asks the server (230, whose reply carries the register part)
 * for a user id and keeps it with the user's avatar, phone and reading preference. The callers
 * that need a user id before going on (recharge, account, login) register through here; the
 * listener hears the outcome on the main thread.
 */
public class LoginManager {

    private static volatile LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers in the background; success carries the user id under "user_id".
     */
    public void register(Context context, final Listener listener) {
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = registerNow(appContext);
                final HashMap<String, String> map = new HashMap<>();
                map.put("user_id", AppPrefs.initWithContext(appContext).getUserId());
                if (listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(1, map);
                        } else {
                            map.put("msg", "register failed");
                            listener.onFail(map);
                        }
                    }
                });
            }
        });
    }

    public void registerUser(Context context, Listener listener) {
        register(context, listener);
    }

    /**
     * The user is registered first when no user id is kept; otherwise the listener hears success
     * at once.
     */
    public void login(Context context, Listener listener) {
        if (TextUtils.isEmpty(AppPrefs.initWithContext(context).getUserId())) {
            register(context, listener);
        } else if (listener != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", AppPrefs.initWithContext(context).getUserId());
            listener.onSuccess(1, map);
        }
    }

    /**
     * Asks the server again for the user's data (id, avatar, preference) and keeps it.
     */
    public void refreshUser(Context context, Listener listener) {
        register(context, listener);
    }

    /**
     * The request itself, on the calling thread: true when a user id is kept afterwards.
     */
    public boolean registerNow(Context context) {
        try {
            MakeUp230BeanInfo info = ApiRepository.getInstance(context).getMakeUp230F2();
            if (info != null && info.registerBean != null) {
                saveRegister(context, info.registerBean);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return !TextUtils.isEmpty(AppPrefs.initWithContext(context).getUserId());
    }

    private void saveRegister(Context context, RegisterBean bean) {
        AppPrefs prefs = AppPrefs.initWithContext(context);
        if (!TextUtils.isEmpty(bean.userId)) {
            prefs.saveUserId(bean.userId);
            EventTracker.reportUserChange(context);
        }
        if (!TextUtils.isEmpty(bean.user_avater)) {
            prefs.setAccountPictureForUser(bean.user_avater);
        }
        if (!TextUtils.isEmpty(bean.phoneNum)) {
            prefs.putString("user.bind.phone.num", bean.phoneNum);
        }
        if (TextUtils.equals("1", bean.user_sex) || TextUtils.equals("2", bean.user_sex)) {
            prefs.setPersonRead(Integer.parseInt(bean.user_sex));
        }
    }
}
