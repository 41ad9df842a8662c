/*
 * Animates a cover image between a source rectangle and the full bounds of this FrameLayout. Both
 * entry points set the image and then call startCoverAnimation. That method first places the cover
 * on the source rectangle through margins. On the next pass of the message queue it scales and
 * translates the cover together, so the cover grows to fill this view (open) or shrinks back onto
 * the rectangle (close), and the last frame is kept.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The book cover that flies open over the screen when a book is opened, and shrinks back onto its
 * place when the reader closes. The cover starts (or ends) at left x, top offset, with the
 * source view's width and height; open grows it to fill this view, close does the reverse.
 */
public class CustomAnimatinBookView extends FrameLayout {

    public static final long DURATION = 400;

    public final ImageView coverView;

    public CustomAnimatinBookView(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts at 0x0; each animation run replaces these params with the source rectangle.
        addView(coverView, new LayoutParams(0, 0));
    }

    public void startOpenAnimation(BitmapDrawable drawable, int x, int y, float width, float height,
                                   Animation.AnimationListener listener) {
        coverView.setImageDrawable(drawable);
        startCoverAnimation(x, y, width, height, true, listener);
    }

    public void startCloseAnimation(Bitmap bitmap, int x, int y, float width, float height,
                                    Animation.AnimationListener listener) {
        // With a null bitmap, the close keeps whatever image the cover already shows.
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
        startCoverAnimation(x, y, width, height, false, listener);
    }

    public final void startCoverAnimation(final int x, final int y, final float width, final float height,
                                          final boolean open, final Animation.AnimationListener listener) {
        // Clamped to at least 1px, so a zero or negative source size still gives a view that can
        // be measured and scaled.
        LayoutParams params = new LayoutParams(Math.max((int) width, 1), Math.max((int) height, 1));
        params.leftMargin = x;
        params.topMargin = y;
        coverView.setLayoutParams(params);
        // Posted so that getWidth and getHeight below read this view's laid-out size, not 0 before
        // the first layout.
        post(new Runnable() {
            @Override
            public void run() {
                // This is the ratio of this view to the source rectangle: a 1080px-wide view over
                // a 270px cover gives 4. It falls back to 1 (no scaling) when either size is
                // unknown.
                float scaleX = getWidth() > 0 && width > 0 ? getWidth() / width : 1f;
                float scaleY = getHeight() > 0 && height > 0 ? getHeight() / height : 1f;
                // The set shares one interpolator. Each ScaleAnimation pivots on the cover's
                // top-left corner, so the translate by -x,-y moves that corner onto this view's
                // origin as the cover grows.
                AnimationSet set = new AnimationSet(true);
                ScaleAnimation scale = open ? new ScaleAnimation(1f, scaleX, 1f, scaleY)
                        : new ScaleAnimation(scaleX, 1f, scaleY, 1f);
                TranslateAnimation move = open ? new TranslateAnimation(0, -x, 0, -y)
                        : new TranslateAnimation(-x, 0, -y, 0);
                set.addAnimation(scale);
                set.addAnimation(move);
                set.setDuration(DURATION);
                // Keeps the final frame, so the enlarged or restored cover stays on screen until
                // the listener acts.
                set.setFillAfter(true);
                set.setAnimationListener(listener);
                coverView.startAnimation(set);
            }
        });
    }
}
