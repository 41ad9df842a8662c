/*
 * Forwards the pay plugin's response to the BasePayTask it was built with. Each constructor stores
 * one of the two inherited dialog fields and leaves the other null.
 */
package callback;

import android.app.ProgressDialog;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;
import com.ipaynow.wechatpay.plugin.view.DefaultLoadingDialog;

import base.BasePayTask;

/**
 * Hands the pay server's answer to the payment that asked (BasePayTask.onResult).
 */
public class DownloadCallback extends TaskCallback {

    private final BasePayTask task;

    public DownloadCallback(BasePayTask task, ProgressDialog progressDialog) {
        this.task = task;
        this.progressDialog = progressDialog;
    }

    public DownloadCallback(BasePayTask task, DefaultLoadingDialog loadingDialog) {
        this.task = task;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onTaskResult(PayResponse response) {
        // With a null task the response is dropped without any effect.
        if (task != null) {
            task.onResult(response);
        }
    }
}
