/*
 * Callbacks a share feature implements: share to a named platform, with optional Bundle data, open
 * a callback url, and report an integer status with a message.
 */
package app.share;

import android.content.Context;
import android.os.Bundle;

/**
 * Share interface
 */
public interface ShareListener {
    void onPlatformShare(Context context, String platform);
    void onShareWithBundle(Context context, String platform, Bundle data);
    void onCallbackRequest(Context context, String callbackUrl);
    void onStatus(int state, String message);
}
