package callback;

import android.app.ProgressDialog;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;
import com.ipaynow.wechatpay.plugin.view.DefaultLoadingDialog;

/**
 * Receives the answer of a pay-plugin request (task.AsyncTaskRunner), with the dialog that shows
 * its progress: the caller's progress dialog or the plugin's own loading dialog.
 */
public abstract class TaskCallback {

    public ProgressDialog progressDialog;
    public DefaultLoadingDialog loadingDialog;

    public abstract void onTaskResult(PayResponse response);
}
