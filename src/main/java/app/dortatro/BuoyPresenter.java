/*
 * Common calls for buoy presenters: show starts with an activity, results and key events come
 * back, and clear releases the activity.
 */
package app.dortatro;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface BuoyPresenter {
    void show(Activity activity);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void clear();

    void refresh();

    void onKeyEvent(int keyCode, KeyEvent event);
}
