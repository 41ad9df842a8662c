/*
 * Callback contract for ad lifecycle events; every method except onADReady receives a string
 * naming the ad.
 */
package ad;

public interface AdListener {
    void onAdFail(String adObj, String err);

    void onLoad(String adObj);

    void onLoaded(String adObj);

    void onAdShow(String adObj, boolean result);

    void onAdClick(String adObj);

    void onClose(String adObj);

    void onADReady(boolean ready);
}
