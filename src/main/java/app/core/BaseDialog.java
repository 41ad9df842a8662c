package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormedex.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's dialogs. setContentView runs initView, initData and setListener in that
 * order, so a dialog's views can be used right after it has set its layout.
 */
public abstract class BaseDialog extends Dialog {

    /** The context the dialog was made with (usually the host activity). */
    public Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
        initData();
        setListener();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /**
     * Sizes the dialog window: 1 makes that side fill the screen, any other value wraps the
     * content. The window is centred.
     */
    public void setProperty(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width == 1 ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = height == 1 ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /** Full-width dialog whose height wraps its content. */
    public void setProperty() {
        setProperty(1, 0);
    }

    /**
     * Event bus messages, for dialogs that register themselves with EventBusUtils; nothing by
     * default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    /** Whether show may display the dialog now. */
    public boolean canShow() {
        return !isShowing();
    }
}
