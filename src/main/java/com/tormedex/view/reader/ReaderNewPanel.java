/*
 * Hosts the reader's bottom menu area, showing one menu at a time inside a single container and
 * placing padding views around it for notches and navigation bars. Each show method first calls
 * applyFullscreen, creates its menu on first use and caches it, then puts it in the container. The
 * font and setting menus are placed inside the main menu instead. The state field picks which menu
 * showPanel opens, and hidePanel lets the current menu animate out before a PanelHideTask hides
 * the panel and restores the activity's layout mode with applyFullscreen(0).
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import menu.MenuListener;
import reader.util.ScreenUtils;
import app.common.AppPrefs;
import util.NavBarUtils;

public class ReaderNewPanel extends RelativeLayout implements MenuListener {

    /**
     * Menu state codes that showPanel maps to show methods. Codes not listed here make showPanel
     * show nothing, though the panel still becomes visible.
     */
    public static final int STATE_BRIGHNESS = 2;
    public static final int STATE_MAIN = 1;
    public static final int STATE_SETTING = 4;
    public static final int STATE_VOICE = 3;
    public static final int STATE_ANIM = 5;
    public static final int STATE_AUTO_READ = 6;
    public static final int STATE_VOICE_TIME = 7;
    public static final int STATE_FONT_LIB = 8;
    /**
     * Kept after the panel is hidden, so the next showPanel reopens the same menu. It goes back to
     * STATE_MAIN only when a hide asks for a reset.
     */
    public int state = STATE_MAIN;
    public FrameLayout menuContainer;
    public ReaderMenuMain mainMenu;
    public ReaderMenuFont fontMenu;
    public ReaderMenuBrightness brightnessMenu;
    public ReaderMenuVoice voiceMenu;
    public ReaderMenuSetting settingMenu;
    public ReaderMenuAnim animMenu;
    public ReaderMenuAutoRead autoReadMenu;
    public ReaderMenuVoiceTime voiceTimeMenu;

    public View leftPaddingView;
    public View rightPaddingView;
    public View bottomPaddingView;
    /**
     * Notch sizes from ScreenUtils, with two zeros when none are reported. Only index 1 is read,
     * as the left padding width in landscape.
     */
    public int[] screenPaddings;
    /**
     * Navigation bar height, used as the right padding width in landscape when the bar is present
     * and shown.
     */
    public int sideWidth;
    /**
     * Read once in initViews and passed to the anim, main and setting menus only when they are
     * first created.
     */
    public boolean adFree;
    public Uri settingsUri;
    public boolean ttsEnable;
    public boolean ttsSupport;

    public ReaderNewPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Static accessor used by the anonymous click listener in initViews.
     */
    public static ReaderActivity activityOf(ReaderNewPanel readerNewPanel) {
        return readerNewPanel.getActivity();
    }

    /**
     * The cast throws ClassCastException if the panel is inflated in any context other than a
     * ReaderActivity.
     */
    private ReaderActivity getActivity() {
        Context context = getContext();
        return (ReaderActivity) context;
    }

    @Override
    public void refreshMenu() {
        // Asks every child that is a MenuListener to refresh. Each call is wrapped on its own, so
        // one child that throws is logged and does not stop the rest.
        int count = menuContainer.getChildCount();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                View v = menuContainer.getChildAt(index);
                if (v instanceof MenuListener) {
                    try {
                        ((MenuListener) v).refreshMenu();
                    } catch (Exception ex) {
                        ALog.printStackTrace(ex);
                    }
                }
            }
        }
    }

    /**
     * The container holds at most one menu. Earlier children are removed before the new view is
     * added at full size.
     */
    public final void addMenuView(View view) {
        menuContainer.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuContainer.addView(view, lp);
        // measure(0, 0) passes UNSPECIFIED specs, so the view has a measured size right away,
        // before the next layout pass.
        view.measure(0, 0);
    }

    /**
     * Puts the view inside the main menu's content area. Nothing happens if the main menu has
     * never been created, so showPanel creates it first when reopening on these states.
     */
    public final void showSubMenu(View view) {
        if (mainMenu != null) {
            mainMenu.setMenuContent(view);
        }
    }

    public final void showAnimMenu() {
        // The main, font and setting menus use layout mode 1. The anim, auto-read, brightness,
        // voice and voice-time menus use mode 2. Hiding uses 0.
        applyFullscreen(2);
        if (animMenu == null) {
            animMenu = new ReaderMenuAnim(getContext());
            // adFree is applied only on creation. Later changes to the field do not reach a cached
            // menu.
            animMenu.setAdFree(adFree);
        }
        addMenuView(animMenu);
        animMenu.showMenu();
    }

    public final void showAutoReadMenu() {
        applyFullscreen(2);
        if (autoReadMenu == null) {
            autoReadMenu = new ReaderMenuAutoRead(getContext());
        }
        addMenuView(autoReadMenu);
        autoReadMenu.showMenu();
    }

    public final void showBrightnessMenu() {
        applyFullscreen(2);

        if (brightnessMenu == null) {
            brightnessMenu = new ReaderMenuBrightness(getContext());
        }
        addMenuView(brightnessMenu);
        brightnessMenu.showMenu();
    }

    public int getState() {
        return state;
    }

    public final void showFontMenu() {
        applyFullscreen(1);
        if (fontMenu == null) {
            fontMenu = new ReaderMenuFont(getContext());
        }
        showSubMenu(fontMenu);
        fontMenu.showMenu();
    }

    public final void showMainMenu() {
        applyFullscreen(1);
        if (mainMenu == null) {
            mainMenu = new ReaderMenuMain(getContext());
            mainMenu.setAdFree(adFree);
            // The TTS flags stored by setTtsSupport and setTtsEnable before this menu existed are
            // applied here. Later changes are forwarded by those setters.
            mainMenu.setTtsSupport(ttsSupport);
            mainMenu.setTtsEnable(ttsEnable);
        }
        addMenuView(mainMenu);
        mainMenu.showMenu();
    }

    public final void showSettingMenu() {
        applyFullscreen(1);
        if (settingMenu == null) {
            settingMenu = new ReaderMenuSetting(getContext());
            // Here the adFree flag controls whether the setting menu's "more" entry is visible.
            settingMenu.setMoreMenuVisible(adFree);
        }
        showSubMenu(settingMenu);
        settingMenu.refresh();
    }

    public final void showVoiceMenu() {
        applyFullscreen(2);
        if (voiceMenu == null) {
            voiceMenu = new ReaderMenuVoice(getContext());
        }
        addMenuView(voiceMenu);
        voiceMenu.showVoicePanel();
    }

    public final void showVoiceTimeMenu() {
        applyFullscreen(2);
        if (voiceTimeMenu == null) {
            voiceTimeMenu = new ReaderMenuVoiceTime(getContext());
        }
        addMenuView(voiceTimeMenu);
        voiceTimeMenu.animateIn();
    }

    /**
     * Forwards the mode to the activity, then posts updateLayoutParams so the padding is
     * recomputed on a later message, after the activity has applied the change.
     */
    public void applyFullscreen(int layoutMode) {
        ((ReaderActivity) getContext()).applyFullscreenReader(layoutMode);
        post(new Runnable() {
            public void run() {
                updateLayoutParams();
            }
        });

    }

    /**
     * Despite the name, nothing is released. It refreshes the theme of the main and font menus and
     * the views of the setting menu, skipping any menu not yet created.
     */
    public void releaseMenus() {
        if (mainMenu != null) {
            mainMenu.refreshTheme();
        }
        if (fontMenu != null) {
            fontMenu.refreshTheme();
        }
        if (settingMenu != null) {
            settingMenu.refreshViews();
        }
    }

    /**
     * A hidden panel only resets its state when asked. With an empty container the hide task runs
     * at once. Otherwise the first child picks which menu animates out, and that menu is given the
     * task as its completion callback. A child of any other type leaves the panel unchanged.
     */
    public void hidePanel(boolean needReset) {
        if (getVisibility() != View.VISIBLE) {
            if (needReset) {
                setState(STATE_MAIN);
            }
            return;
        }
        int childCount = menuContainer.getChildCount();
        if (childCount == 0) {
            new PanelHideTask(needReset).run();
            return;
        }
        View childAt = menuContainer.getChildAt(0);
        if (childAt instanceof ReaderMenuMain) {
            // The child was added from the matching cached field, so the field is non-null here.
            mainMenu.hideMenu(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuBrightness) {
            brightnessMenu.hideMenu(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuVoice) {
            voiceMenu.hideWithAnimation(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuSetting) {
            settingMenu.dismissSetting(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuAnim) {
            animMenu.hideMenu(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuAutoRead) {
            autoReadMenu.hideMenu(new PanelHideTask(needReset));
        } else if (childAt instanceof ReaderMenuVoiceTime) {
            voiceTimeMenu.dismiss(new PanelHideTask(needReset));
        }
    }

    /**
     * Recomputes padding when the navigation-bar setting watched at settingsUri changes. The
     * Handler is bound to the thread that constructs the view.
     */
    public ContentObserver settingObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            updateLayoutParams();
        }
    };
    /**
     * Records whether registration happened, so that detach only unregisters an observer that was
     * actually registered.
     */
    public boolean observerRegistered = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (settingsUri != null) {
            observerRegistered = true;
            // notifyForDescendants is true, so changes under the URI also trigger onChange.
            getContext().getContentResolver().registerContentObserver(settingsUri, true, settingObserver);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(settingObserver);
        }
    }

    /**
     * Called from the constructor, so settingsUri is set before onAttachedToWindow reads it.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_panel, this, true);

        menuContainer = (FrameLayout) findViewById(R.id.layout_menuContainer);
        leftPaddingView = findViewById(R.id.leftPaddingView);
        rightPaddingView = findViewById(R.id.rightPaddingView);
        bottomPaddingView = findViewById(R.id.bottomPaddingView);

        screenPaddings = ScreenUtils.getNotchSize();
        if (screenPaddings == null) {
            screenPaddings = new int[2];
            screenPaddings[0] = 0;
            screenPaddings[1] = 0;
        }

        settingsUri = ScreenUtils.getNavigationBarHideUri();
        sideWidth = ScreenUtils.getNavigationBarHeight(context);

        adFree = AppPrefs.initWithContext(context).isFreeUserMark();

        // A tap on the panel outside any menu hides it through the activity, with the reset flag
        // set to true.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                activityOf(ReaderNewPanel.this).hideMenuPanel(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Resizes the three padding views in one of three cases. In multi-window mode all three are
     * zero. In portrait only the bottom view has height, equal to the bottom bar height. In
     * landscape the bottom is zero, the left gets the notch width, and the right gets the
     * navigation bar width only when a bar exists and is not hidden. For example, in landscape
     * with screenPaddings [0, 80], sideWidth 120 and a visible bar, the result is left 80, right
     * 120 and bottom 0.
     */
    public void updateLayoutParams() {
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(getContext());
        boolean isHideNavigationBar = ScreenUtils.isNavigationBarHidden(getContext());
        int portraitBottomPadding = NavBarUtils.getBottomBarHeight(getActivity());
        // isInMultiWindowMode exists only from API 24, so the version check short-circuits on
        // older devices.
        boolean isInMultiWindow = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && ((Activity) getContext()).isInMultiWindowMode();
        ReaderActivity readerActivity = (ReaderActivity) getContext();
        if (isInMultiWindow) {
            ViewGroup.LayoutParams leftLayoutParams = leftPaddingView.getLayoutParams();
            leftLayoutParams.width = 0;
            leftPaddingView.setLayoutParams(leftLayoutParams);

            ViewGroup.LayoutParams rightLayoutParams = rightPaddingView.getLayoutParams();
            rightLayoutParams.width = 0;
            rightPaddingView.setLayoutParams(rightLayoutParams);

            ViewGroup.LayoutParams bottomLayoutParams = bottomPaddingView.getLayoutParams();
            bottomLayoutParams.height = 0;
            bottomPaddingView.setLayoutParams(bottomLayoutParams);

        } else {
            if (readerActivity.isPortrait()) {
                ViewGroup.LayoutParams leftLayoutParams = leftPaddingView.getLayoutParams();
                leftLayoutParams.width = 0;
                leftPaddingView.setLayoutParams(leftLayoutParams);

                ViewGroup.LayoutParams rightLayoutParams = rightPaddingView.getLayoutParams();
                rightLayoutParams.width = 0;
                rightPaddingView.setLayoutParams(rightLayoutParams);

                ViewGroup.LayoutParams bottomLayoutParams = bottomPaddingView.getLayoutParams();
                bottomLayoutParams.height = portraitBottomPadding;
                bottomPaddingView.setLayoutParams(bottomLayoutParams);
            } else {
                ViewGroup.LayoutParams bottomLayoutParams = bottomPaddingView.getLayoutParams();
                bottomLayoutParams.height = 0;
                bottomPaddingView.setLayoutParams(bottomLayoutParams);
                ViewGroup.LayoutParams leftLayoutParams = leftPaddingView.getLayoutParams();
                leftLayoutParams.width = screenPaddings[1];
                leftPaddingView.setLayoutParams(leftLayoutParams);


                if (!hasNavigationBar || isHideNavigationBar) {
                    ViewGroup.LayoutParams rightLayoutParams = rightPaddingView.getLayoutParams();
                    rightLayoutParams.width = 0;
                    rightPaddingView.setLayoutParams(rightLayoutParams);
                } else {
                    ViewGroup.LayoutParams rightLayoutParams = rightPaddingView.getLayoutParams();
                    rightLayoutParams.width = sideWidth;
                    rightPaddingView.setLayoutParams(rightLayoutParams);
                }

            }
        }
    }

    public void showPanel() {
        // The font and setting menus sit inside the main menu: reopened on one, its bars slide in first.
        if (getVisibility() != View.VISIBLE && (state == STATE_SETTING || state == STATE_FONT_LIB)) {
            showMainMenu();
        }
        // Visibility and padding are set before the menu is shown, so the menu lays out inside the
        // final insets.
        setVisibility(View.VISIBLE);
        updateLayoutParams();

        switch (state) {
            case STATE_AUTO_READ:
                showAutoReadMenu();
                break;
            case STATE_MAIN:
                showMainMenu();
                break;
            case STATE_BRIGHNESS:
                showBrightnessMenu();
                break;
            case STATE_VOICE:
                showVoiceMenu();
                break;
            case STATE_SETTING:
                showSettingMenu();
                break;
            case STATE_FONT_LIB:
                showFontMenu();
                break;
            case STATE_ANIM:
                showAnimMenu();
                break;
            case STATE_VOICE_TIME:
                showVoiceTimeMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the code. It takes effect on the next showPanel.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stored for a main menu created later, and forwarded at once when one exists.
     */
    public void setTtsEnable(boolean ttsOpen) {
        this.ttsEnable = ttsOpen;
        if (mainMenu != null) {
            mainMenu.setTtsEnable(ttsEnable);
        }
    }

    public void setTtsSupport(boolean ttsSupport) {
        this.ttsSupport = ttsSupport;
        if (mainMenu != null) {
            mainMenu.setTtsSupport(ttsSupport);
        }
    }

    /**
     * Finishes a hide, either as a menu's hide callback or run directly when the container is
     * empty. It resets the state when asked, makes the panel INVISIBLE and returns the activity to
     * layout mode 0.
     */
    public class PanelHideTask implements Runnable {

        public boolean needReset;

        public PanelHideTask(boolean needReset) {
            this.needReset = needReset;
        }

        public void run() {
            if (needReset) {
                setState(STATE_MAIN);
            }
            setVisibility(View.INVISIBLE);
            applyFullscreen(0);
        }
    }
}
