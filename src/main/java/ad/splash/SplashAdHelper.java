package ad.splash;

import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;

import ad2.AdManagerImpl;

/**
 * Loads the splash ad; notifyAdFail reports failure to the listener, if any, without loading
 * anything.
 */
public class SplashAdHelper {

    /** The splash ad in the container when the ad manager has one; a failure otherwise. */
    public void loadSplashAd(ViewGroup adContainer, View skipView, Class jumpTargetClass, SplashAdListener splashAdListener) {
        if (AdManagerImpl.getInstance().isSupportAd()) {
            AdManagerImpl.getInstance().loadSplashAd(adContainer, skipView, jumpTargetClass, AdManagerImpl.getInstance().getAdIdByPosition("DZJH", 1), splashAdListener);
        } else {
            notifyAdFail(adContainer, skipView, jumpTargetClass, splashAdListener);
        }
    }

    public void notifyAdFail(ViewGroup adContainer, View skipView, Class jumpTargetClass, SplashAdListener splashAdListener) {
        if (splashAdListener != null) {
            splashAdListener.onADFail("adid=null", "", "");
        }
    }
}
