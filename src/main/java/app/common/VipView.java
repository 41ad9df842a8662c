package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The user registration step that paid loads need before they can go to the server.
 */
public class VipView {

    private static final VipView INSTANCE = new VipView();

    public static VipView getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the user on the calling thread and puts the user id into params; true when an id
     * is kept afterwards. With force false an already kept id is used as it is.
     */
    public boolean registerUser(HashMap<String, String> params, Context context, boolean force) {
        String userId = AppPrefs.initWithContext(context).getUserId();
        if (force || TextUtils.isEmpty(userId)) {
            LoginManager.getInstance().registerNow(context);
            userId = AppPrefs.initWithContext(context).getUserId();
        }
        if (params != null && !TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        return !TextUtils.isEmpty(userId);
    }
}
