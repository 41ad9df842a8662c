package user;

import android.webkit.JavascriptInterface;

import com.tormedex.view.recharge.wlview.RechargeWlView;

/**
 * The JavaScript object ("rrwl") through which the recharge-retention page drives its host view:
 * close the pop-up, end it with a code, place and fill the marks that reopen it, and ask where
 * the mark sits. Calls arrive on the web view's thread and are passed to the view's thread.
 */
public class JsBridge {

    private final RechargeWlView view;

    public JsBridge(RechargeWlView view) {
        this.view = view;
    }

    /** Hides the pop-up and its marks. */
    @JavascriptInterface
    public void hideAll(final int code) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.hideAll(code);
            }
        });
    }

    /** Ends the pop-up with a code; the mark that reopens it stays. */
    @JavascriptInterface
    public void finishWithCode(final int code) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.finishWithCode(code);
            }
        });
    }

    /** 0 shows the mark on the right, 1 at the bottom. */
    @JavascriptInterface
    public void setMarkLocation(final int location) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setMark_location(location);
                if (!view.isWebViewVisible()) {
                    view.switchMarks();
                }
            }
        });
    }

    /** The countdown text the marks show. */
    @JavascriptInterface
    public void setCountDownText(final String text) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageData(text);
            }
        });
    }

    /** Where the mark sits, as JSON {"type","x","y"}. */
    @JavascriptInterface
    public String getNativeViewPoint() {
        return view.getNativeViewPoint();
    }
}
