/*
 * Builds the personal-center header: avatar, nickname or login prompt, level and ID, VIP pendant,
 * a night-mode toggle and a settings button. The constructor inflates the layout, fills it from
 * AppPrefs through updateUserInfo, and then registers click handling. Clicks share a 500 ms
 * debounce, log analytics, and hand navigation to the presenter; the night icon instead flips the
 * reader's eye mode and broadcasts the change. refresh rereads the same preferences so the header
 * can be updated after login or purchase.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.event.EventBusUtils;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

import app.base.AppState;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.EventTracker;
import app.common.DensityUtils;

import app.analytics2.StatisticsManager;

public class PersonTop11View extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public SelectableRoundedImageView avatar;
    public TextView nickname;
    public ImageView vipLogo;
    public ImageView nightIcon;
    public ImageView settingIcon;
    public TextView userId;
    public TextView levelNo;

    public RelativeLayout styleLayout;
    public PersonCenterPresenter presenter;

    /**
     * The context must be an Activity, since updateUserInfo casts it when loading the avatar.
     * initData runs before any presenter is set, which works because updateUserInfo never touches
     * the presenter.
     */
    public PersonTop11View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListener();
    }

    public final void initListener() {
        avatar.setOnClickListener(this);
        levelNo.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        nightIcon.setOnClickListener(this);
        nickname.setOnClickListener(this);

    }

    public final void initData() {
        updateUserInfo();
    }

    public final void initView() {
        int height = DensityUtils.dip2px(context, 236);
        // The header asks for full width and 236dp height; when inflated from XML, the parent's
        // params from the XML attributes replace these as the view is added.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top11_view, this);
        avatar = view.findViewById(R.id.circleview_photo);
        styleLayout = view.findViewById(R.id.rl_vip_style11);
        nickname = view.findViewById(R.id.tv_user_nickname_or_id);
        vipLogo = view.findViewById(R.id.iv_vip_logo);
        levelNo = view.findViewById(R.id.tv_level_no);
        userId = view.findViewById(R.id.tv_userid);
        settingIcon = view.findViewById(R.id.img_setting_style11);
        nightIcon = view.findViewById(R.id.img_night_style11);
    }

    public void loadAvatar() {
        // Can be called on its own to reload just the avatar; like updateUserInfo, it requires an
        // Activity context.
        AvatarLoader.loadAvatar((Activity) context, avatar);
    }

    public long lastClickTime = 0L;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) { 
        long currentTimeMillis = System.currentTimeMillis();
        // A tap is accepted only if it comes more than 500 ms after the previous accepted tap on
        // any of the five targets; the first tap always passes because the timestamp starts at 0.
        if (currentTimeMillis - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.tv_level_no:
                    EventTracker.logEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);
                    presenter.openLevelDetail();
                    break;
                case R.id.circleview_photo:
                    EventTracker.logEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);
                    presenter.openAccount();
                    break;
                case R.id.img_setting_style11:
                    EventTracker.logEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSettings();
                    break;
                case R.id.img_night_style11:
                    // No analytics are logged here, because toggleReadMode logs its own events.
                    toggleReadMode();
                    break;
                case R.id.tv_user_nickname_or_id:
                    AppPrefs appPrefs = AppPrefs.initWithContext(context);
                    // Tapping the nickname starts login only when no bound account is signed in;
                    // for a bound account the tap does nothing but still restarts the debounce
                    // window.
                    if (!appPrefs.isBindAccountLoggedIn()) {
                        presenter.login();
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = currentTimeMillis;
        } 
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refresh() {
        updateUserInfo();
    }

    public void toggleReadMode() {
        // The current mode is read before it is flipped, so the analytics labels and the new icon
        // are chosen from the pre-toggle state. For example, with eye mode on, the sun icon is set
        // and eye mode is then written as off; this matches the icon updateUserInfo picks for that
        // state.
        boolean isNight = AppState.isEyeMode();
        if (isNight) {
            EventTracker.logEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "2", null, null);
            nightIcon.setBackgroundResource(R.drawable.ic_sun);
        } else {
            EventTracker.logEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "1", null, null);
            nightIcon.setBackgroundResource(R.drawable.ic_night);
        }
        // The new mode is written first and message 110017 is sent afterward, so receivers of that
        // message see the updated setting.
        ReaderSettings.getInstance(context).setEyeMode(!isNight);
        EventBusUtils.sendMessage(110017);
    }

    public void setPresenter(PersonCenterPresenter personCenterPresenter) {
        this.presenter = personCenterPresenter;
    }

    /**
     * Rebuilds every header element from AppPrefs. The level and ID appear only for a non-empty
     * user ID on an account that is not ad-free. The VIP pendant, nickname, avatar and night icon
     * are then set in turn.
     */
    public final void updateUserInfo() {
        String userName;
        String levelNo;
        String levelName;
        boolean isSuperVip = false;
        boolean isVip = false;

        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        String userId = appPrefs.getUserId();
        levelNo = appPrefs.getLevelNoForUser();
        levelName = appPrefs.getLevelNameForUser();
        StringBuilder levelNoAndName = new StringBuilder();
        if (!TextUtils.isEmpty(userId) && !appPrefs.isAdFreeUser()) {
            if (!TextUtils.isEmpty(levelNo)) {
                levelNoAndName.append(levelNo);
            }
            // The level name is added only after a level number, separated by a space: "Lv3" with
            // "Reader" gives "Lv3 Reader". A name with no number leaves the text empty, though the
            // view is still shown.
            if (!TextUtils.isEmpty(levelNo) && !TextUtils.isEmpty(levelName)) {
                levelNoAndName.append(" ");
                levelNoAndName.append(levelName);
            }

            this.levelNo.setText(levelNoAndName);
            this.levelNo.setVisibility(View.VISIBLE);
            this.userId.setText("ID:" + userId);
            this.userId.setVisibility(View.VISIBLE);
        } else {
            this.levelNo.setVisibility(View.GONE);
            this.userId.setVisibility(View.GONE);
        }


        boolean isBindAccount = appPrefs.isBindAccountLoggedIn();

        // Each VIP flag counts only when its stored int is exactly 1.
        if (appPrefs.getIntSafe("dz.sp.is.vip") == 1) {
            isVip = true;
        }

        if (appPrefs.getIntSafe("dz.is.super.vip") == 1) {
            isSuperVip = true;
        }

        // This first visibility pass is overwritten by the pendant block further down, which
        // decides the final state.
        if (!isSuperVip && !isVip) {
            vipLogo.setVisibility(View.GONE);
        } else {
            vipLogo.setVisibility(View.VISIBLE);
        }

        // Nickname priority: a bound account shows its nickname. Otherwise, if login methods
        // exist, it shows the award prompt or the plain click-to-login text, and as a last resort
        // the one-tap login text.
        if (isBindAccount) {
            userName = appPrefs.getNicknameForUser();
            nickname.setText(userName);
        } else if (LoginWayUtils.hasLoginWays(context)) {
            if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                nickname.setText(context.getString(R.string.login_give_award));
            } else {
                nickname.setText(context.getString(R.string.str_click_login));
            }
        } else {
            nickname.setText(context.getString(R.string.str_onelogin));
        }

        // Super VIP takes precedence over VIP, and an ad-free account hides the pendant even when
        // a VIP flag is set.
        if (isSuperVip && !appPrefs.isAdFreeUser()) {
            vipLogo.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogo.setVisibility(View.VISIBLE);
        } else {
            if (isVip && !appPrefs.isAdFreeUser()) {
                vipLogo.setBackgroundResource(R.drawable.ic_vip_pendant);
                vipLogo.setVisibility(View.VISIBLE);
            } else {
                vipLogo.setVisibility(View.GONE);
            }
        }
        AvatarLoader.loadAvatar((Activity) context, avatar);
        // The icon reflects the current mode: eye mode on shows the night icon, off shows the sun
        // icon.
        if (AppState.isEyeMode()) {
            nightIcon.setBackgroundResource(R.drawable.ic_night);
        } else {
            nightIcon.setBackgroundResource(R.drawable.ic_sun);
        }

        // This method only ever hides the style block for ad-free accounts; it never sets it
        // visible again.
        if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            styleLayout.setVisibility(View.GONE);
        }

    }
}
