/*
 * Keeps a list of registered dialogs and, each time one is dismissed, drops it and posts event
 * 410027 once no registered dialog is still showing. register installs this tracker as the
 * dialog's dismiss listener. That replaces any listener set before, and a later
 * setOnDismissListener call on the dialog ends the tracking.
 */
package app.common;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

/**
 * 弹窗追踪器。所有弹窗都关闭后发送事件通知
 */
public class DialogTracker implements Dialog.OnDismissListener {

    public ArrayList<Dialog> dialogs;
    public static DialogTracker instance;

    public static DialogTracker getInstance() {
        if (instance == null) {
            synchronized (DialogTracker.class) {
                if (instance == null) {
                    instance = new DialogTracker();
                }
            }
        }
        return instance;
    }

    public DialogTracker() {
        dialogs = new ArrayList<>();
    }

    /**
     * 判断是否有正在显示弹窗
     *
     * @return 是否有弹窗正在显示
     */
    public boolean hasShowingDialog() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册弹窗
     *
     * @param dialog Dialog
     */
    public void register(Dialog dialog) {
        // Duplicates are ignored, so each dialog is counted and hooked only once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
            dialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogs.remove(dialog);
        if (!hasShowingDialog()) {
            EventBusUtils.sendMessage(410027, null, null);
        }
    }
}
