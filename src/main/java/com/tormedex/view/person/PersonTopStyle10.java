/*
 * Header variant built on RelativeLayout that shows avatar, nickname, level and VIP badge from
 * AppPrefs, plus a settings button. Taps are forwarded to a PersonCenterPresenter. The constructor
 * runs initView, which also fixes the height to 242 dp, then initData, then bindClickListeners;
 * the later steps need the views found by initView. refreshUserInfo and refresh can be called
 * again to repaint, and refreshAvatar reloads only the avatar. Taps are debounced at 500 ms.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.EventTracker;
import app.common.DensityUtils;

import app.analytics2.StatisticsManager;

public class PersonTopStyle10 extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public long lastClickTime = 0;
    public SelectableRoundedImageView avatarView;
    public TextView nicknameView;
    public TextView levelView;
    public ImageView vipLogoView;
    public PersonCenterPresenter presenter;
    public ImageView settingView;

    public PersonTopStyle10(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Re-reads state from AppPrefs. The context must be an Activity for the avatar cast.
     */
    public final void refreshUserInfo() {
        AppPrefs userPrefs = AppPrefs.initWithContext(context);

        //判断用户是否绑定
        boolean isBindAccountLoggedIn = userPrefs.isBindAccountLoggedIn();

        // Level values are read up front, but only the bound-account branch uses them.
        String currentUid = userPrefs.getUserId();
        String levelNo = userPrefs.getLevelNoForUser();
        String levelNameForUser = userPrefs.getLevelNameForUser();

        StringBuilder sb = new StringBuilder();
        // Only an int value of 1 counts as VIP or SVIP.
        boolean isVip = userPrefs.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getIntSafe("dz.is.super.vip") == 1;

        if (isBindAccountLoggedIn) {
            String nicknameUser = userPrefs.getNicknameForUser();
            nicknameView.setText(nicknameUser);
            // Bound accounts get a bold, visible nickname.
            nicknameView.setTypeface(Typeface.DEFAULT_BOLD);
            nicknameView.setVisibility(VISIBLE);
            // The level is set only for a bound account with a uid that is not ad-free. In every
            // other case this method leaves the level view's text and visibility as they were.
            if (!TextUtils.isEmpty(currentUid) && !userPrefs.isAdFreeUser()) {

                if (!TextUtils.isEmpty(levelNo)) {
                    // The level number is prefixed with three spaces, so "5" shows as "   5". An
                    // empty number leaves the view visible with empty text.
                    sb.append("   " + levelNo);
                }
                levelView.setText(sb);
                levelView.setVisibility(VISIBLE);
            }
        } else {
            // If there are no login ways, the nickname reads one-tap login.
            if (LoginWayUtils.hasLoginWays(context)) {
                //未登录状态下
                if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                    nicknameView.setText(context.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(context.getString(R.string.str_click_login));
                }
            } else {
                nicknameView.setText(context.getString(R.string.str_onelogin));
            }
        }


        // This style uses its own pendant drawables. SVIP wins over VIP, and ad-free users see no
        // badge.
        if (isSVip && !userPrefs.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_style10);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isVip && !userPrefs.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_my_vip_style10);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }

        // The cast requires the context to be an Activity.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }


    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    public void refresh() {
        refreshUserInfo();
    }

    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }


    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The height is fixed at 242 dp converted to pixels. Inside this subclass, LayoutParams
        // resolves to RelativeLayout.LayoutParams.
        int measuredHeight = DensityUtils.dip2px(context, 242);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight));

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_person_top10_view, this);
        avatarView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        levelView = (TextView) inflate.findViewById(R.id.tv_level_no);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        settingView = (ImageView) inflate.findViewById(R.id.tv_sys_setting);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are ignored. lastClickTime is updated only
        // when a tap is accepted.
        if (currentTime - lastClickTime > 500) {
            switch (view.getId()) {


                case R.id.circleview_photo:
                    //用户头像点击事件
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);

                    presenter.changeAvatar();
                    break;
                case R.id.tv_level_no:
                    //等级说明点击
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);

                    presenter.openLevelDetail();
                    break;
                case R.id.tv_user_nickname:

                    //用户登录点击事件
                    if (!AppPrefs.initWithContext(context).isBindAccountLoggedIn()) {
                        presenter.login();
                    }

                    break;
                // The settings tap logs two analytics events before asking the presenter to open
                // settings.
                case R.id.tv_sys_setting:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);

                    presenter.openSettings();

                    break;
                default:
                    break;
            }
            lastClickTime = currentTime;
        }
        // Analytics tracking runs for every tap, including the ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(PersonCenterPresenter personCenterPresenter) {
        this.presenter = personCenterPresenter;
    }
}
