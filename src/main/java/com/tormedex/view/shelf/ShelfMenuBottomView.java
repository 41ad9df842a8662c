/*
 * Bottom menu panel of the shelf with settings, customer-contact and eye-mode entries. The
 * constructor stores the context, inflates a horizontal style19 layout or a vertical style2
 * layout, and attaches this view as click listener to whichever entries exist. onClick debounces
 * taps and forwards settings and contact taps to the MenuHandler set through setMainPresenter,
 * while the eye-mode entry toggles the mode locally. The icon shows the night drawable while eye
 * mode is on and the sun drawable while it is off, both at start and after each toggle.
 */
package com.tormedex.view.shelf;

import app.presenter.MenuHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChineseInitialUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils2;
import app.common.DeviceUtils3;
import app.common.EventTracker;

import app.analytics2.StatisticsManager;

public class ShelfMenuBottomView extends LinearLayout implements View.OnClickListener {
    public TextView systemTextView;
    public TextView contactTextView;
    public TextView nightTextView;
    public ImageView nightImageView;
    public MenuHandler mainPresenter;
    /**
     * Assigned before initView runs, because inflation uses this field.
     */
    public Context context;
    public long lastClickTime = 0;

    public ShelfMenuBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListeners();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and forces an exact size. A screen 1080 pixels wide
        // gives a width of 900 pixels; the height is 86 dp converted to pixels.
        int reWidth = DeviceUtils3.getScreenWidth(getContext()) * 5 / 6;
        int reHeight = DensityUtils.dip2px(context, 86);

        super.onMeasure(MeasureSpec.makeMeasureSpec(reWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(reHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Must be set before any settings or contact tap, because onClick calls it without a null
     * check.
     */
    public void setMainPresenter(MenuHandler presenter) {
        mainPresenter = presenter;
    }

    public final void initData() {
    }

    public final void initView() {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        View root = null;
        if (DeviceUtils2.isStyle19()) {
            root = LayoutInflater.from(context).inflate(R.layout.view_shelfmenu_style19, this);
            this.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.view_shelfmenu_style2, this);
            this.setOrientation(LinearLayout.VERTICAL);
        }
        // A lookup returns null when the chosen layout lacks that id, which is why every later use
        // is null-checked.
        systemTextView = (TextView) root.findViewById(R.id.textView_system);
        contactTextView = (TextView) root.findViewById(R.id.textView_contact);
        nightTextView = (TextView) root.findViewById(R.id.textView_night);
        nightImageView = (ImageView) root.findViewById(R.id.img_night_mode);

        if (nightTextView != null) {
            ChineseInitialUtils.applyChineseFont(nightTextView);
        }
        if (systemTextView != null) {
            ChineseInitialUtils.applyChineseFont(systemTextView);
        }
        if (contactTextView != null) {
            ChineseInitialUtils.applyChineseFont(contactTextView);
        }

        // The initial icon follows the same eye-mode check that toggleReadMode uses.
        if (AppState.isEyeMode()) {
            if (nightImageView != null) {
                nightImageView.setBackgroundResource(R.drawable.ic_night_style19);
            }
        } else {
            if (nightImageView != null) {
                nightImageView.setBackgroundResource(R.drawable.ic_sun_style19);
            }
        }

    }

    public final void setClickListeners() {
        if (nightTextView != null) {
            nightTextView.setOnClickListener(this);
        }
        if (systemTextView != null) {
            systemTextView.setOnClickListener(this);
        }
        // Ad-free users get no listener on the contact entry, so tapping it does nothing.
        if (contactTextView != null && !AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            contactTextView.setOnClickListener(this);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted tap are ignored. lastClickTime moves only when a
        // tap is accepted, so taps every 400 ms act at 0 ms and 800 ms but not at 400 ms.
        if ((curTime - lastClickTime) > 500) {
            int id = view.getId();
            if (R.id.textView_system == id) {
                EventTracker.onEvent(getContext(), "p_center_menu",
                        "person_center_systemset_value", 1L);
                StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);

                mainPresenter.openSettings();
            } else if (R.id.textView_contact == id) {
                EventTracker.onEvent(getContext(), "p_center_menu",
                        "person_center_contact_value", 1L);
                StatisticsManager.getInstance().logClick("wd", "lxkf", "", null, null);
                mainPresenter.callCustomerService();
            } else if (R.id.textView_night == id) {
                toggleReadMode();
            }
            lastClickTime = curTime;
        }

        // Tracked for every tap, including those dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Flips eye mode from its current value. The event is sent after the write so receivers
     * read the new mode.
     */
    public final void toggleReadMode() {
        // The mode is read once, so the analytics, the icon and the write all work from the same
        // state. The icon is set for the mode being switched to.
        boolean eyeMode = AppState.isEyeMode();
        if (eyeMode) {
            EventTracker.onEvent(getContext(), "p_center_menu",
                    "person_center_readmode_open_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "2", null, null);
            if (nightImageView != null) {
                nightImageView.setBackgroundResource(R.drawable.ic_sun_style19);
            }
        } else {
            EventTracker.onEvent(getContext(), "p_center_menu",
                    "person_center_readmode_closed_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "1", null, null);
            if (nightImageView != null) {
                nightImageView.setBackgroundResource(R.drawable.ic_night_style19);
            }
        }
        ReaderSettings.getInstance(getContext()).setEyeMode(!eyeMode);
        EventBusUtils.sendMessage(110017);
    }
}
