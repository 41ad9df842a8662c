/*
 * Callbacks an audio page offers its presenter: attach track info, set a blurred background
 * bitmap, report pause state, and finish.
 */
package app.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tormedex.activity.audio.AudioInfo;

import presenter.BaseView;

public interface AudioPageView extends BaseView {
    void onAudioAttach(AudioInfo audioInfo);

    void finish();

    boolean isPause();

    void setBlurImage(Bitmap bitmap);

    Activity getActivity();
}
