/*
 * Builds the reader's settings panel: brightness slider, eye-protection toggle, background colors,
 * page-turn animations, auto-read and orientation switch. Each choice is saved in the shared
 * ReaderSettings instance and pushed to the host ReaderActivity, which the Context must be because
 * every use casts it. refreshMenu re-reads the stored settings and redraws selections, orientation
 * label, widths and day/night theme. Among sibling options the chosen one is shown by disabling it
 * and enabling the rest. dismissSetting slides the inner layout down by its measured height and
 * runs a callback when the animation ends.
 */
package com.tormedex.view.reader;

import app.analytics2.StatisticsManager;
import app.presenter.ReaderPresenter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.reader.model.DzFile;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;
import app.common.DeviceUtils;
import app.common.DeviceUtils3;
import app.ui.ToastHelper;
import menu.MenuListener;
import reader.core.ReaderSettings;
import app.util.ResourceColorUtils;

import java.util.HashMap;

public class ReaderMenuSetting extends FrameLayout implements View.OnClickListener, MenuListener {

    /**
     * Set once in the constructor from the orientation in effect then; setLandscapeViewWidth uses
     * it as is in portrait and times 1.5 in landscape, and it is not recomputed after
     * toggleOrientation.
     */
    public final int menuWidth;
    public ReaderSettings settings;
    public LinearLayout settingLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout turnPageLayout;
    public SeekBar brightnessSeekBar;
    public ImageView lightImage1;
    public ImageView lightImage2;
    public ImageView eyeModeImage;
    public TextView brightnessText;
    public TextView eyeModeText;
    public TextView backgroundText;
    public TextView turnPageText;
    public TextView colorStyle0Text;
    public TextView colorStyle1Text;
    public TextView colorStyle2Text;
    public TextView colorStyle3Text;
    public TextView colorStyle4Text;
    public TextView anim1Text;
    public TextView anim2Text;
    public TextView anim5Text;
    public TextView anim0Text;
    public TextView autoReadText;
    public TextView orientationText;

    public LinearLayout moreMenuLayout;
    public ImageView moreLineImage;
    public ImageView verticalLineImage;
    public ImageView bottomLineView;

    /**
     * Every label that applyTextColors recolors on a day/night switch; a new label must be added
     * here to follow the theme.
     */
    public TextView[] menuTextViews;

    public ReaderMenuSetting(Context context) {
        this(context, null);
    }

    /**
     * initViews must run before initClickListeners because the listeners are attached to the views
     * it looks up; getActivity throws ClassCastException if the context is not a ReaderActivity.
     */
    public ReaderMenuSetting(Context context, AttributeSet attrs) {
        super(context, attrs);

        settings = ReaderSettings.getInstance(context);
        initViews(context);
        initClickListeners();

        if (getActivity().isPortrait()) {
            menuWidth = DeviceUtils3.getScreenWidth(getContext());
        } else {
            menuWidth = DeviceUtils3.getScreenHeight(getContext());
        }
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public final void initViews(Context context) {
        // Attaching to this FrameLayout makes the layout's views children of this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_setting, this, true);

        settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        turnPageLayout = (LinearLayout) findViewById(R.id.ll_turnPage);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar_brightness);
        lightImage1 = (ImageView) findViewById(R.id.imageView_light1);
        lightImage2 = (ImageView) findViewById(R.id.imageView_light2);
        eyeModeImage = (ImageView) findViewById(R.id.imageView_eyeMode);
        brightnessText = (TextView) findViewById(R.id.textView_brightness);
        eyeModeText = (TextView) findViewById(R.id.textView_eyeMode);
        backgroundText = (TextView) findViewById(R.id.textView_background);
        turnPageText = (TextView) findViewById(R.id.textView_turnPage);
        colorStyle0Text = (TextView) findViewById(R.id.textView_colorStyle0);
        colorStyle1Text = (TextView) findViewById(R.id.textView_colorStyle1);
        colorStyle2Text = (TextView) findViewById(R.id.textView_colorStyle2);
        colorStyle3Text = (TextView) findViewById(R.id.textView_colorStyle3);
        colorStyle4Text = (TextView) findViewById(R.id.textView_colorStyle4);
        anim1Text = (TextView) findViewById(R.id.textView_anim1);
        anim2Text = (TextView) findViewById(R.id.textView_anim2);
        anim5Text = (TextView) findViewById(R.id.textView_anim5);
        anim0Text = (TextView) findViewById(R.id.textView_anim0);
        moreMenuLayout = (LinearLayout) findViewById(R.id.layout_moreMenu);
        moreLineImage = (ImageView) findViewById(R.id.view_moreLine);
        verticalLineImage = (ImageView) findViewById(R.id.view_verticalLine);
        bottomLineView = (ImageView) findViewById(R.id.view_bottomLine);
        autoReadText = (TextView) findViewById(R.id.menu_autoRead);
        orientationText = (TextView) findViewById(R.id.menu_orientation);

        menuTextViews = new TextView[]{brightnessText, eyeModeText, backgroundText,
                turnPageText, colorStyle0Text, colorStyle1Text, colorStyle2Text, colorStyle3Text,
                colorStyle4Text, anim1Text, anim2Text, anim5Text, anim0Text, autoReadText, orientationText};
    }

    public final void initClickListeners() {
        colorStyle0Text.setOnClickListener(this);
        colorStyle1Text.setOnClickListener(this);
        colorStyle2Text.setOnClickListener(this);
        colorStyle3Text.setOnClickListener(this);
        colorStyle4Text.setOnClickListener(this);
        anim1Text.setOnClickListener(this);
        anim2Text.setOnClickListener(this);
        anim5Text.setOnClickListener(this);
        anim0Text.setOnClickListener(this);
        orientationText.setOnClickListener(this);
        findViewById(R.id.menu_eyeMode).setOnClickListener(this);
        findViewById(R.id.menu_autoRead).setOnClickListener(this);
        findViewById(R.id.menu_orientation).setOnClickListener(this);
        // Programmatic setProgress calls from setBrightness and updateBrightnessFromSystem arrive
        // with fromUser false, so the guard stops them looping back into setBrightness; user drags
        // change the window brightness live.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The chosen percent is saved only when the finger lifts, not on every step of the
                // drag, and saving it switches the stored mode away from system brightness.
                int brightness = seekBar.getProgress();
                settings.setBrightnessPercent(brightness);
                settings.setBrightnessSys(false); // the page keeps the brightness picked, no longer the system's
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by the id groups tested below; ids matching no branch change nothing but are
        // still sent to the click tracker on the last line.
        if (isColorStyleId(id)) {
            handleColorStyleClick(v, id);
        } else if (isAnimId(id)) {
            handleAnimClick(v, id);
        } else if (isLayoutStyleId(id)) {
            handleLayoutStyleClick(v, id);
        } else if (id == R.id.menu_eyeMode) {
            toggleEyeMode();
        } else if (id == R.id.menu_autoRead) {
            startAutoRead();
        } else if (id == R.id.menu_orientation) {
            toggleOrientation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps each animation label to its style number: anim1 to 1, anim2 to 2, anim5 to 5, anim0 to
     * 0.
     */
    public final void handleAnimClick(View v, int id) {
        if (id == R.id.textView_anim1) {
            applyAnimStyle(1, v);
        } else if (id == R.id.textView_anim2) {
            applyAnimStyle(2, v);
        } else if (id == R.id.textView_anim5) {
            // Style 5 is refused with a toast when the activity reports canShowAd true; the early
            // return leaves selection, stored style and click tracking untouched.
            ReaderActivity readerActivity = getActivity();
            if (readerActivity != null && readerActivity.canShowAd()) {
                ToastHelper.showShortToast("暂不支持滑动翻页");
                return;
            }
            applyAnimStyle(5, v);
        } else if (id == R.id.textView_anim0) {
            applyAnimStyle(0, v);
        }
    }

    /**
     * Labels map to color styles 0→5, 1→6, 2→7, 3→8, 4→1; updateColorStyleSelection holds the
     * inverse of this map, so the two must change together.
     */
    public final void handleColorStyleClick(View v, int id) {
        if (id == R.id.textView_colorStyle0) {
            applyColorStyleClick(5, v);
        } else if (id == R.id.textView_colorStyle1) {
            applyColorStyleClick(6, v);
        } else if (id == R.id.textView_colorStyle2) {
            applyColorStyleClick(7, v);
        } else if (id == R.id.textView_colorStyle3) {
            applyColorStyleClick(8, v);
        } else if (id == R.id.textView_colorStyle4) {
            applyColorStyleClick(1, v);
        }
    }

    /**
     * Maps the four layout-style image ids to styles 0 to 3.
     */
    public final void handleLayoutStyleClick(View v, int id) {
        if (id == R.id.imageView_layoutStyle0) {
            applyLayoutStyle(0, v);
        } else if (id == R.id.imageView_layoutStyle1) {
            applyLayoutStyle(1, v);
        } else if (id == R.id.imageView_layoutStyle2) {
            applyLayoutStyle(2, v);
        } else if (id == R.id.imageView_layoutStyle3) {
            applyLayoutStyle(3, v);
        }
    }

    public final boolean isLayoutStyleId(int id) {
        return id == R.id.imageView_layoutStyle0 || id == R.id.imageView_layoutStyle1 || id == R.id.imageView_layoutStyle2 || id == R.id.imageView_layoutStyle3;
    }

    public final boolean isAnimId(int id) {
        return id == R.id.textView_anim1 || id == R.id.textView_anim2 || id == R.id.textView_anim5 || id == R.id.textView_anim0;
    }

    public final boolean isColorStyleId(int id) {
        return id == R.id.textView_colorStyle0 || id == R.id.textView_colorStyle1 ||
                id == R.id.textView_colorStyle2 || id == R.id.textView_colorStyle3 || id == R.id.textView_colorStyle4;
    }

    /**
     * Highlights the label first, then saves the style, then asks the activity to apply it to the
     * page.
     */
    public final void applyAnimStyle(int style, View selectedView) {
        selectAnimView(selectedView);
        settings.setAnimStyle(style);
        getActivity().applyAnim(style);
    }

    public final void applyColorStyleClick(int type, View selectedView) {
        selectColorView(selectedView);

        // Choosing a background color leaves night mode; otherwise applyTurnPageStyle would keep
        // drawing style 4 whatever color was picked.
        settings.setNightMode(false);
        settings.setColorStyle(type);
        // The page and the ad view are restyled after the settings are written.
        getActivity().applyColorStyle(type);
        getActivity().applyAdViewColorStyle();
    }

    /**
     * Unlike color and animation choices, no view is highlighted here, and the activity applies
     * the style before it is saved.
     */
    public final void applyLayoutStyle(int style, View selectedView) {
        getActivity().applyLayoutStyle(style);
        settings.setLayoutStyle(style);
    }

    /**
     * The saved landscape flag and the label change only when applyScreenOrientation reports that
     * the orientation changed; the panel is hidden and the widths reset either way.
     */
    public final void toggleOrientation() {
        ReaderActivity activity = (ReaderActivity) getContext();
        boolean isPort = activity.isPortrait();
        boolean changed;
        if (isPort) {
            changed = activity.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (changed) {
                // The label names the orientation a further tap would switch to, so after going
                // landscape it reads portrait.
                orientationText.setText(R.string.reader_orientation_portrait);
                settings.setLandscapeMode(true);
            }
        } else {
            changed = activity.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (changed) {
                orientationText.setText(R.string.reader_orientation_landscape);
                settings.setLandscapeMode(false);
            }
        }
        activity.hideMenuPanel(true);
        updateLandscapeWidths();
    }

    /**
     * A maximum of 100 makes slider progress a percentage; eye mode's icon is synced here, and
     * brightness comes either from the device setting or from the saved percent.
     */
    public final void updateBrightnessState() {
        brightnessSeekBar.setMax(100);
        boolean isSystem = settings.isBrightnessSys();
        boolean eyeModeOn = settings.isEyeMode();
        eyeModeImage.setSelected(eyeModeOn);
        if (isSystem) {
            updateBrightnessFromSystem();
        } else {
            setBrightness(settings.getBrightnessPercent());
        }
    }

    /**
     * Repaints theme-dependent parts: panel background style, label colors, icons and lines, then
     * the selected color.
     */
    public void refreshViews() {
        applyTurnPageStyle(settingLayout);
        applyTextColors();
        applyThemeDrawables();
        updateColorStyleSelection();
    }

    public void refresh() {
        refreshMenu();
    }

    /**
     * Runs the state updates first and the theme repaint last, so everything drawn reflects the
     * current ReaderSettings values.
     */
    @Override
    public void refreshMenu() {
        updateBrightnessState();
        updateAnimSelection();
        updateOrientationText();
        updateLandscapeWidths();
        refreshViews();
    }

    public final void applyTurnPageStyle(View view) {
        int style = settings.getColorStyle();
        // night mode always uses style 4
        ResourceColorUtils.applyColorStyle(view, settings.isNightMode() ? 4 : style);
    }

    /**
     * Picks the dark or light color resource by night mode and resolves it to a color value.
     */
    private int getMenuTextColor() {
        boolean isNight = settings.isNightMode();
        int textColor = isNight ? R.color.reader_menu_text_color_dark : R.color.reader_menu_text_color_light;
        return ResourceColorUtils.getColor(getContext(), textColor);
    }

    public final void applyTextColors() {
        int textColor = getMenuTextColor();
        for (TextView textView : menuTextViews) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Each icon, option frame, divider and the slider track switches between a white and a black
     * or dark and light resource according to night mode.
     */
    public final void applyThemeDrawables() {
        boolean isNight = settings.isNightMode();
        lightImage1.setBackgroundResource(isNight ? R.drawable.ic_reader_light_white1 : R.drawable.ic_reader_light_black1);
        lightImage2.setBackgroundResource(isNight ? R.drawable.ic_reader_light_white2 : R.drawable.ic_reader_light_black2);
        eyeModeImage.setBackgroundResource(isNight ? R.drawable.selector_reader_mode_eye_white : R.drawable.selector_reader_mode_eye_black);
        setRectBackground(anim1Text, isNight);
        setRectBackground(anim2Text, isNight);
        setRectBackground(anim5Text, isNight);
        setRectBackground(anim0Text, isNight);
        setLineColor(moreLineImage, isNight);
        setLineColor(verticalLineImage, isNight);
        setLineColor(bottomLineView, isNight);
        brightnessSeekBar.setProgressDrawable(getContext().getResources().getDrawable(isNight ? R.drawable.reader_seekbar_style2_dark : R.drawable.reader_seekbar_style2_light));
    }

    public final void setRectBackground(TextView view, boolean isNight) {
        view.setBackgroundResource(isNight ? R.drawable.reader_setting_rect_bk_white : R.drawable.reader_setting_rect_bk_black);
    }

    public final void setLineColor(ImageView view, boolean isNight) {
        view.setBackgroundResource(isNight ? R.color.reader_line_color_dark : R.color.reader_line_color_light);
    }

    /**
     * Only styles 0, 1, 2 and 5 have a label; any other stored value leaves the current selection
     * as it was.
     */
    public final void updateAnimSelection() {
        int animStyle = settings.getAnimStyle();
        switch (animStyle) {
            case 0:
                selectAnimView(anim0Text);
                break;
            case 1:
                selectAnimView(anim1Text);
                break;
            case 2:
                selectAnimView(anim2Text);
                break;
            case 5:
                selectAnimView(anim5Text);
                break;
            default:
        }
    }

    /**
     * Inverse of handleColorStyleClick's map, e.g. stored 1 selects colorStyle4Text; unknown
     * values leave the selection unchanged.
     */
    public final void updateColorStyleSelection() {
        int colorStyle = settings.getColorStyle();
        switch (colorStyle) {
            case 1:
                selectColorView(colorStyle4Text);
                break;
            case 5:
                selectColorView(colorStyle0Text);
                break;
            case 6:
                selectColorView(colorStyle1Text);
                break;
            case 7:
                selectColorView(colorStyle2Text);
                break;
            case 8:
                selectColorView(colorStyle3Text);
                break;
            default:
        }
    }

    /**
     * The current state is read from the icon's selected flag, which updateBrightnessState keeps
     * in step with the saved eye-mode setting; the flag and the setting are flipped together.
     */
    public final void toggleEyeMode() {
        if (eyeModeImage.isSelected()) {
            settings.setEyeMode(false);
            eyeModeImage.setSelected(false);
        } else {
            settings.setEyeMode(true);
            eyeModeImage.setSelected(true);
        }
        // Posts event code 110017 through EventBusUtils after the setting has been saved.
        EventBusUtils.sendMessage(110017);
    }

    /**
     * Auto-read starts with the saved index and speed before the presenter check, so it starts
     * even when no presenter exists.
     */
    public final void startAutoRead() {
        int autoReadStyle = settings.getAutoReadIndex();
        int autoReadSpeed = settings.getAutoReadSpeed();
        getActivity().startAutoRead(autoReadStyle, autoReadSpeed, true);
        ReaderPresenter readerPresenter = getActivity().getPresenter();
        if (readerPresenter == null) {
            return;
        }
        // The analytics event needs both a presenter and a non-null document, and logs the chapter
        // id and book id.
        DzFile dzFile = readerPresenter.refreshDoc();
        if (dzFile != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action_type", "action_auto_read");
            map.put("cid", dzFile.chapterId);
            StatisticsManager.getInstance().logEvent("ydq", "ydcz", dzFile.bookId, map, null);
        }
    }

    /**
     * All five labels are enabled and then only the chosen one is disabled, which marks it and
     * keeps taps on it from firing another click.
     */
    public final void selectColorView(View selectedView) {
        colorStyle0Text.setEnabled(true);
        colorStyle1Text.setEnabled(true);
        colorStyle2Text.setEnabled(true);
        colorStyle3Text.setEnabled(true);
        colorStyle4Text.setEnabled(true);
        selectedView.setEnabled(false);
    }

    /**
     * Same scheme as selectColorView for the four animation labels.
     */
    public final void selectAnimView(View selectedView) {
        anim1Text.setEnabled(true);
        anim2Text.setEnabled(true);
        anim5Text.setEnabled(true);
        anim0Text.setEnabled(true);
        selectedView.setEnabled(false);
    }

    /**
     * The label names the opposite of the current orientation, matching what toggleOrientation
     * sets.
     */
    public final void updateOrientationText() {
        if (((ReaderActivity) getContext()).isPortrait()) {
            orientationText.setText(R.string.reader_orientation_landscape);
        } else {
            orientationText.setText(R.string.reader_orientation_portrait);
        }
    }

    public final void updateLandscapeWidths() {
        setLandscapeViewWidth(backgroundLayout);
        setLandscapeViewWidth(turnPageLayout);
    }

    /**
     * In portrait the width is menuWidth; in landscape it is 1.5 times that, truncated, e.g. 1080
     * becomes 1620. The view must already have layout params from the inflated layout.
     */
    private void setLandscapeViewWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (getActivity().isPortrait()) {
            params.width = menuWidth;
        } else {
            params.width = (int) (menuWidth * 1.5d);
        }
        view.setLayoutParams(params);
    }

    public final void updateBrightnessFromSystem() {
        // Converts the device brightness from a 0–255 scale to a percent, e.g. 128 gives 50.19,
        // truncated to 50, then clamps to 0–100 before moving the slider.
        int currentPercent = (int) (DeviceUtils.getSystemBrightness(AppState.getContext()) * 100f / 255f);
        if (currentPercent > 100) {
            currentPercent = 100;
        } else if (currentPercent < 0) {
            currentPercent = 0;
        }
        brightnessSeekBar.setProgress(currentPercent);
        // The window is handed -1 rather than the computed percent; the percent only positions the
        // slider.
        DeviceUtils.setWindowBrightness((Activity) getContext(), -1);
    }

    /**
     * Moves the slider and applies the percent to the window; saving it is left to
     * onStopTrackingTouch.
     */
    private void setBrightness(int brightnessPercent) {
        brightnessSeekBar.setProgress(brightnessPercent);
        DeviceUtils.applyBrightnessPercent((Activity) getContext(), brightnessPercent);
    }

    // true hides the more menu and its line
    public void setMoreMenuVisible(boolean visible) {
        if (visible) {
            moreMenuLayout.setVisibility(GONE);
            moreLineImage.setVisibility(GONE);
        } else {
            moreMenuLayout.setVisibility(VISIBLE);
            moreLineImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Slides the layout down by its measured height; endAction is run from onAnimationEnd, so it
     * must not be null. The listener stays on the view's animator until replaced.
     */
    public final void animateOut(final Runnable endAction) {
        settingLayout.animate()
                .translationY(settingLayout.getMeasuredHeight())
                .setListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                endAction.run();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
    }

    /**
     * Resetting the offset to 0 first makes the slide start from the fully shown position,
     * whatever offset an earlier animation left.
     */
    public void dismissSetting(final Runnable endAction) {
        settingLayout.setTranslationY(0);
        animateOut(endAction);
    }
}
