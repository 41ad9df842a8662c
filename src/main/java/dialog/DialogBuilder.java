/*
 * Turns a message into an alert that the user cannot cancel and whose only button closes it.
 * create builds on demand, so calling build first is optional.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The pay plugin's message box: a message and an OK button. setMessage, then build, then create
 * gives the dialog to show.
 */
public class DialogBuilder {

    private final Context context;
    private String message = "";
    private AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message != null ? message : "";
        return this;
    }

    /**
     * Each call replaces the builder with one made from the current message, so a setMessage after
     * build takes effect only when build runs again.
     */
    public DialogBuilder build() {
        builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return this;
    }

    public Dialog create() {
        // With no earlier build, the builder is made here. Later calls reuse that builder and
        // return a fresh dialog each time.
        if (builder == null) {
            build();
        }
        return builder.create();
    }
}
