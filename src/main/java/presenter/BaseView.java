/*
 * Calls a presenter makes on its screen: showing and dismissing dialogs, optionally by type and
 * with a message, showing text or string-resource messages, and reading the Context and a tag
 * name.
 */
package presenter;

import android.content.Context;
import android.support.annotation.StringRes;

public interface BaseView {
    @Deprecated
    void showDialog();

    void showDialogByType(int type);

    void dissMissDialog();

    Context getContext();

    String getTagName();

    @Deprecated
    void showDialog(CharSequence msg);

    void showDialogByType(int type, CharSequence msg);

    void showMessage(String msg);

    void showMessage(@StringRes int resId);
}
