package ad.splash;

import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

/**
 * Reports failure to the listener, if any, without loading anything.
 */
public class SplashAdHelper {

    public void notifyAdFail(ViewGroup adContainer, View skipView, Class jumpTargetClass, SplashAdListener splashAdListener) {
        if (splashAdListener != null) {
            splashAdListener.onADFail("adid=null", "", "");
        }
    }
}
