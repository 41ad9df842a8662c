package com.tormedex.pay;

import abtest.AbTestGate;
import app.base.AppState;
import app.common.AppPrefs;

/**
 * The free-ad state the start config gives: whether the user counts as new, and the free-ad
 * config (its rule text), kept in the prefs and applied to the free-ad test at once.
 */
public class FreeAdManager {

    private static final FreeAdManager INSTANCE = new FreeAdManager();

    public static FreeAdManager getInstance() {
        return INSTANCE;
    }

    private static AppPrefs prefs() {
        return AppPrefs.initWithContext(AppState.getAppContext());
    }

    /** The server says the user is new. */
    public void setNewUser() {
        prefs().putBool("free_ad_new_user", true);
    }

    public void setRules(String rules) {
        prefs().setFreeAdConfig(rules);
        AbTestGate.applyConfig(rules);
    }
}
