// Stand-in for the ipaynow WeChat-plugin's notify page, which would hand a payment to WeChat and
// report its outcome. Billing answers unpaid: the page finishes at once with RESULT_CANCELED and
// respCode "02" (cancelled), keeping the extras it was started with. Only a test may set paidForTest.
package com.ipaynow.wechatpay.plugin.inner_plugin.wechat_plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeChatNotifyActivity extends Activity {

    /** A test alone may set this, to have the page answer paid (respCode "00", RESULT_OK). */
    public static volatile boolean paidForTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            result.putExtras(extras);
        }
        boolean paid = paidForTest;
        result.putExtra("respCode", paid ? "00" : "02");
        setResult(paid ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
