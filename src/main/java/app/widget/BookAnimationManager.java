/*
 * Shows a full-screen overlay window holding a book view that animates from a cover ImageView's
 * screen position, and posts an event for the target once the open animation ends. Closing
 * reverses the animation toward the stored position and posts the close message when it ends. The
 * `animating` flag, set before each animation, tells the one shared listener whether an end
 * belongs to an open or a close. `isOpen` and `openCount` carry state between the two paths. When
 * `IntentUtils.getMemorySize()` is below 512, both paths skip the animation. Only `resetState`
 * touches the static instance here, and it sets it to null.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dz.lib.utils.ALog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.CustomAnimatinBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.DeviceUtils;
import app.common.DeviceUtils3;
import app.common.IntentUtils;

public class BookAnimationManager {


    public WindowManager windowManager;
    public Context context;
    public FrameLayout container;
    public int[] location = new int[2];
    public int[] lastLocation = new int[2];
    public ImageView sourceView = null;
    public CustomAnimatinBookView bookView;
    public float viewWidth;
    public float viewHeight;
    /**
     * Set to true just before the open animation and to false just before the close animation;
     * `onAnimationEnd` branches on it.
     */
    public boolean animating;
    /**
     * Becomes true only when an open animation end brings `openCount` up to `threshold`, and is
     * cleared by `resetState`.
     */
    public AtomicBoolean isOpen = new AtomicBoolean(false);
    /**
     * Goes up on each open-animation end and on each refused open attempt. Goes down on each
     * direct close and each close-animation end.
     */
    public AtomicInteger openCount = new AtomicInteger(0);


    public int targetCode;
    public String tag;
    public int requestCode;
    public String message;
    public Bundle extras;
    public final boolean hasNotch;

    public static volatile BookAnimationManager instance = null;

    public static BookAnimationManager getInstance() {
        return instance;
    }

    public static void setInstance(BookAnimationManager animannager) {
        instance = animannager;
    }

    public int statusBarHeight;
    public List<String> skipKeys;

    // 需要扣除状态栏高度的机型（品牌:型号）
    public final void addSkipKey() {
        // Entries take the form "brand:model", the same string that `getCloseOffset` builds for
        // the device.
        skipKeys.add("ivvi:SK3-02");
    }

    public BookAnimationManager(Activity activity) {
        context = activity;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        skipKeys = new ArrayList<>();
        addSkipKey();
        statusBarHeight = getStatusBarHeight(activity);
        hasNotch = DeviceUtils.hasNotch(activity);
        // Falls back to 50 px when the platform dimen is missing or zero.
        if (statusBarHeight <= 0) {
            statusBarHeight = 50;
        }
    }

    /**
     * Gives the vertical coordinate passed to the book view. Listed models and notched devices
     * subtract the status bar height; other devices use `location[1]` as is. For example,
     * `location[1]`=400 and `statusBarHeight`=60 on a notched device gives 340.
     */
    public final int getCloseOffset() {
        String phone = DeviceUtils3.getBrand() + ":" + DeviceUtils3.getModel();
        if (skipKeys.contains(phone)) {
            return location[1] - statusBarHeight;
        } else if (hasNotch) {
            return location[1] - statusBarHeight;
        } else {
            return location[1];
        }
    }

    public String pageTag = "";

    public String getPageTag() {
        return pageTag;
    }

    public final int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own "status_bar_height" dimen by name; the result stays 0 if no
        // resource id is found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public AtomicBoolean getOpenFlag() {
        return isOpen;
    }

    /**
     * Clears only the static instance and the open flag; the overlay window stays until
     * `removeWindowView` runs.
     */
    public final void resetState() {
        BookAnimationManager.setInstance(null);
        isOpen.set(false);
    }

    public final synchronized void removeWindowView() {
        ALog.debug("BookView removeWindowView. mIsOpen.get()=" + isOpen.get());
        try {
            // Setting `container` to null after removal turns repeated calls into no-ops. Any
            // exception from `removeView` is logged and swallowed.
            if (container != null && context != null && !context.isRestricted()) {
                windowManager.removeView(container);
                container = null;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public synchronized void startCloseBookAnimation(ImageView sourceView, int rq, String msg) {
        ALog.debug("BookView startCloseBookAnimation. mIsOpen.get()=" + isOpen.get());
        this.requestCode = rq;
        this.message = msg;

        // With little memory the close skips the animation and goes straight to
        // `startCloseBookDirect`, which sends the message at once.
        if (IntentUtils.getMemorySize() < 512L) {
            startCloseBookDirect(rq, msg);
            return;
        }

        lastActionTime = System.currentTimeMillis();
        // If the open animation never completed, only the overlay is removed and no close message
        // is sent from here.
        if (isOpen.get()) {
            // Clears `isOpen` before the close animation starts, so a second close call takes the
            // else branch.
            resetState();
            if (sourceView != null) {
                this.sourceView = sourceView;
                sourceView.getLocationOnScreen(location);
            }
            BitmapDrawable sourceDrawable = (BitmapDrawable) this.sourceView.getDrawable();
            // With no source view, the close animates toward `lastLocation`, which is recorded
            // during open.
            if (sourceView == null) {
                location = lastLocation;
            } else {
                this.sourceView.getLocationInWindow(location);
            }
            // Makes the shared listener run its close branch when this animation ends.
            animating = false;
            // Prefers the drawable captured at open time over the source view's current drawable.
            Drawable drawable = this.sourceDrawable;
            Bitmap bitmap = null;
            if (drawable != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (sourceDrawable != null) {
                bitmap = sourceDrawable.getBitmap();
            }
            bookView.startCloseAnimation(bitmap, location[0], getCloseOffset(), viewWidth, viewHeight, animationListener);
        } else {
            removeWindowView();
        }
    }

    public synchronized void startCloseBookDirect(int rq, String msg) {
        // Balances the increment that a refused open made in `startOpenBookAnimation`.
        int count = openCount.decrementAndGet();
        ALog.debug("BookView startCloseBookDirect. mIsOpen.get()=" + isOpen.get() + " count=" + count);
        resetState();
        removeWindowView();
        EventBusUtils.sendMessage(rq, msg, null);
    }

    public Drawable sourceDrawable = null;
    public long lastActionTime;
    @SuppressLint("NewApi")
    public synchronized boolean startOpenBookAnimation(ImageView sourceView, int targetCode, String tag, Bundle extras, String pageTag) {
        // Removes any overlay left by an earlier open before a new one is built.
        if (container != null) {
            removeWindowView();
        }
        ALog.debug("BookView startOpenBookAnimation. mIsOpen.get()=" + isOpen.get());
        // Refused opens still bump `openCount`, so a later direct close brings it back down.
        if (IntentUtils.getMemorySize() < 512L || sourceView == null || isOpen.get()) {
            ALog.debug("BookView startOpenBookAnimation.count=" + openCount.incrementAndGet());
            return false;
        }
        // The overlay click handler compares against this time.
        lastActionTime = System.currentTimeMillis();
        try {
            this.pageTag = pageTag;
            this.targetCode = targetCode;
            this.tag = tag;
            this.extras = extras;

            viewWidth = sourceView.getWidth();
            viewHeight = sourceView.getHeight();
            this.sourceView = sourceView;
            sourceDrawable = this.sourceView.getDrawable();
            container = new FrameLayout(context);
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0,
                    0,
                    1000,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.RGBA_8888);
            windowManager.addView(container, wlp);
            container.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Taps on the overlay are ignored for the first 3000 ms after an open or close
                    // starts; later taps dismiss it without sending any message.
                    if (System.currentTimeMillis() - lastActionTime > 3000) {
                        resetState();
                        removeWindowView();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            bookView = new CustomAnimatinBookView(context);
            container.addView(bookView);
            BitmapDrawable drawable = (BitmapDrawable) this.sourceView.getDrawable();
            this.sourceView.getLocationInWindow(location);
            // Kept for a close that is called without a source view.
            lastLocation = location;
            animating = true;
            bookView.startOpenAnimation(drawable, location[0], getCloseOffset(), viewWidth, viewHeight, animationListener);
        } catch (Exception e) {
            resetState();
            removeWindowView();
            ALog.printStackTrace(e);
            return false;
        }
        return true;
    }

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animating) {
                // `threshold` is 0 unless set from outside. With `threshold` 1, the first open end
                // moves the count 0→1, so `isOpen` becomes true and the target event is sent.
                if (openCount.incrementAndGet() >= threshold) {
                    isOpen.set(true);
                    EventBusUtils.sendMessage(targetCode, tag, extras);
                }
            } else {
                resetState();
                removeWindowView();
                // The close message goes out only when the count reaches zero or below. For
                // example, after one completed open (count 1), the close end brings it to 0 and
                // sends `requestCode`/`message`.
                if (openCount.decrementAndGet() <= 0) {
                    pageTag = "";
                    EventBusUtils.sendMessage(requestCode, message, null);
                }
            }
        }
    };
    /**
     * Number of open-animation ends `openCount` must reach before the book counts as open.
     */
    public int threshold;

}
