/*
 * Configures and starts payments through a shared session. init stores the context and marks the
 * session ready, setListener and setProgressDialog attach a listener and a dialog, and pay hands a
 * token to a new WeChatPayTask. The setters return the manager so calls can be chained. pay reads
 * the context that init stored, both for its blank-token dialog and inside the task.
 */
package payment;

import android.app.ProgressDialog;
import android.content.Context;

import session.PaySession;
import listener.PayListener;
import util.StringUtils;
import dialog.DialogBuilder;

public class PayManager {
    /**
     * 等待框
     */
    public ProgressDialog progressDialog = null;

    /**
     * 获取实例
     *
     * @return {@link PayManager}
     */
    public static PayManager getInstance() {
        return PayManagerHolder.getManager();
    }

    // 初始化
    public PayManager init(Context context) {
        // A null context is rejected. The error dialog appears only if the session already holds
        // an earlier context, and either way the session is marked not ready.
        if (null == context) {
            Context sessionContext = PaySession.getSession().getContext();
            if (null != sessionContext) {
                DialogBuilder dialogBuilder = new DialogBuilder(sessionContext);
                dialogBuilder.setMessage("请传入应用的上下文对象");
                dialogBuilder.build();
                dialogBuilder.create().show();
            }
            PaySession.getSession().setReady(false);
            return this;
        }

        PaySession.getSession().setReady(true);
        PaySession.getSession().setContext(context);
        return this;
    }

    // 设置监听
    public PayManager setListener(PayListener payListener) {
        PaySession.getSession().setPayListener(payListener);
        return this;
    }

    // 进度条
    public PayManager setProgressDialog(ProgressDialog progressDialog) {
        // The previous dialog reference is replaced without being dismissed.
        if (null != this.progressDialog) {
            this.progressDialog = null;
        }
        this.progressDialog = progressDialog;
        return this;
    }

    // 支付
    public void pay(String payToken) {
        PaySession paySession = PaySession.getSession();
        if (StringUtils.isBlank(payToken)) {
            DialogBuilder dialogBuilder = new DialogBuilder(paySession.getContext());
            dialogBuilder.setMessage("请传入插件支付参数");
            dialogBuilder.build();
            dialogBuilder.create().show();
            // The dialog is dismissed and cleared so it does not stay on screen after the early
            // return.
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return;
        }
        // Each call builds a new task that receives the current dialog. The environment check
        // starts only if every validation returns true.
        WeChatPayTask weChatPayTask = new WeChatPayTask();
        weChatPayTask.setProgressDialog(this.progressDialog);
        paySession.getContext();
        if (weChatPayTask.validateAndStart(payToken)) {
            weChatPayTask.startEnvironmentCheck();
        }
    }

}
