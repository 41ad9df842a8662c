package com.tormedex.pay.mapping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.AppState;

/**
 * The pay part's own settings and device facts: its preferences (file "dzpay"), the switch bits
 * of its setting value, the public params its requests send, the app markets installed and the
 * SIM's numbers (empty without the phone permission).
 */
public class UtilDzpay {

    private static final String PREFS = "dzpay";
    private static final String KEY_SETTING = "dzpay.setting";
    private static final String KEY_PAY_DEX_TIME = "dzpay.paydex.time";

    private static final UtilDzpay INSTANCE = new UtilDzpay();

    /** Public params of the pay requests (the app's common request headers). */
    private final HashMap<String, String> requestPubParams = new HashMap<>();

    public static UtilDzpay getDefault() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getPrefString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The bits of the pay setting value selected by the mask; 0 when none is set. */
    public int getSetting(Context context, int mask) {
        return prefs(context).getInt(KEY_SETTING, 0) & mask;
    }

    /** Time of the pay plugin in use, as the order requests send it; "" when none. */
    public String getPayDexTime() {
        Context context = AppState.getAppContext();
        return context == null ? "" : prefs(context).getString(KEY_PAY_DEX_TIME, "");
    }

    public synchronized void setRequestPubParams(Context context, Map<String, ?> params) {
        requestPubParams.clear();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                requestPubParams.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
    }

    /** Package names of the installed apps that open market links. */
    public List<String> getMarketApps(Context context) {
        List<String> markets = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && !markets.contains(info.activityInfo.packageName)) {
                    markets.add(info.activityInfo.packageName);
                }
            }
        }
        return markets;
    }

    /** The market status sent with the book ("ishugui.marketstatus"); 0 when absent. */
    public int getMarketStatus(Context context, Map<String, Object> extra) {
        if (extra == null) {
            return 0;
        }
        Object status = extra.get("ishugui.marketstatus");
        if (status instanceof Number) {
            return ((Number) status).intValue();
        }
        try {
            return status == null ? 0 : Integer.parseInt(String.valueOf(status).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }
}
