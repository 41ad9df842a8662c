package app.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Animations of the guide hand on web dialogs, of the sign entry and of dialogs entering and
 * leaving.
 */
public class AnimationUtils2 {

    /** A tap mark that grows and fades once (600 ms). */
    public static AnimatorSet createCircleAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(600);
        return set;
    }

    /** The hand pressing down once (400 ms). */
    public static AnimatorSet createHandAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f));
        set.setDuration(400);
        return set;
    }

    /** The hand bobbing up and down (800 ms). */
    public static AnimatorSet createLoopAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "translationY", 0f, -12f, 0f));
        set.setDuration(800);
        return set;
    }

    /**
     * Scales the view from {@code from} to {@code peak} and back, repeating; {@code alpha} is the
     * start opacity (values above 1 count as 1).
     */
    public static void playAnimation(View view, float alpha, float from, float peak, long duration) {
        if (view == null) {
            return;
        }
        view.setAlpha(Math.min(1f, alpha));
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", from, peak * 0.6f + from * 0.4f, from);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", from, peak * 0.6f + from * 0.4f, from);
        x.setRepeatCount(ValueAnimator.INFINITE);
        y.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(duration);
        set.start();
    }

    /** Zooms and fades the view in (300 ms). */
    public static void startEnterAnimation(View view, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }

    /** Zooms and fades the view out (300 ms); it stays hidden at the end. */
    public static void startExitAnimation(View view, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(300);
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }
}
