/*
 * Builds a compact 56dp profile header with the avatar, nickname, level, user ID and membership
 * icon, reading all of it from AppPrefs on each refreshUserInfo call. Ad-free users get a reduced
 * header: the level, the ID and the membership icon end up hidden for them. Taps on the avatar,
 * nickname and level are debounced and handed to the PersonCenterPresenter supplied via
 * setPresenter.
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
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.EventTracker;
import app.common.DensityUtils;

import app.analytics2.StatisticsManager;

/**
 * 用户资料中心数据
 */
public class PersonTop18View extends RelativeLayout implements View.OnClickListener {
    public Context mContext;
    public long lastClickTime = 0;
    public PersonCenterPresenter presenter;

    public TextView nicknameView;
    public TextView levelNoView;
    public ImageView vipLogoView;
    public SelectableRoundedImageView photoView;
    public TextView userIdView;

    /**
     * initView must run first, because refreshUserInfo and bindClickListeners use the child views
     * it looks up.
     */
    public PersonTop18View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
        initData();
        bindClickListeners();
    }

    public final void refreshUserInfo() {
        final AppPrefs prefs = AppPrefs.initWithContext(mContext);
        String useridStr = prefs.getUserId();
        String userlevelNo = prefs.getLevelNoForUser();
        String userlevelName = prefs.getLevelNameForUser();

        StringBuilder sb = new StringBuilder();

        // 登录
        boolean isLogin = prefs.isBindAccountLoggedIn();

        // 包月
        boolean isMonthVip = (prefs.getIntSafe("dz.sp.is.vip") == 1);

        // 超级vip
        boolean isSuperVip = prefs.getIntSafe("dz.is.super.vip") == 1;

        // Level and ID show only when a user ID is stored and the user is not ad-free; if either
        // condition fails, both are hidden.
        if (!TextUtils.isEmpty(useridStr) && !prefs.isAdFreeUser()) {
            if (!TextUtils.isEmpty(userlevelNo)) {
                sb.append(userlevelNo);
            }
            if (!TextUtils.isEmpty(userlevelNo) && !TextUtils.isEmpty(userlevelName)) {
                sb.append(" ").append(userlevelName);
            }
            levelNoView.setText(sb);
            levelNoView.setVisibility(View.VISIBLE);

            // The ID line also serves as a login hint. When logged in it shows, for example,
            // "ID:1234"; when logged out it shows the login-tips string in the same view.
            if (isLogin) {
                userIdView.setText("ID:" + useridStr);
            } else {
                userIdView.setText(mContext.getString(R.string.str_login_tips));
            }
            userIdView.setVisibility(View.VISIBLE);
        } else {
            levelNoView.setVisibility(View.GONE);
            userIdView.setVisibility(View.GONE);
        }

        //会员状态  只要有一种会员就让他显示会员icon
        if (isSuperVip || isMonthVip) {
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }

        //登录处理
        if (isLogin) {
            //登录显示昵称
            String nickname = prefs.getNicknameForUser();
            nicknameView.setText(nickname);
        } else {
            // Logged-out text has three cases. If login ways are available, it shows the award
            // text when an award is configured and the click-to-login text otherwise. If none are
            // available, it shows the one-key login text.
            if (LoginWayUtils.hasLoginWays(mContext)) {
                //点击登录
                if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                    nicknameView.setText(mContext.getString(R.string.login_give_award));
                } else {
                    nicknameView.setText(mContext.getString(R.string.str_click_login));
                }
            } else {
                //一键登录
                nicknameView.setText(mContext.getString(R.string.str_onelogin));
            }
        }

        //会员icon
        if (isSuperVip && !prefs.isAdFreeUser()) {
            // This block decides the final icon. Super VIP takes precedence over monthly VIP, and
            // ad-free users fall to the else branch, so their icon ends up hidden even after the
            // block above showed it.
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else if (isMonthVip && !prefs.isAdFreeUser()) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }

        //头像
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    /**
     * Reloads only the avatar. The cast means the view must be created with an Activity context or
     * a ClassCastException is thrown.
     */
    public void refreshPhoto() {
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    public void refreshData() {
        refreshUserInfo();
    }

    public final void bindClickListeners() {
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The header is only 56dp tall, and the layout is inflated into this view, so child
        // lookups run on this.
        int height = DensityUtils.dip2px(mContext, 56);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        LayoutInflater.from(mContext).inflate(R.layout.view_person_top18_view, this);
        View inflate = this;
        photoView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        levelNoView = (TextView) inflate.findViewById(R.id.tv_level_no);
        userIdView = (TextView) inflate.findViewById(R.id.tv_userid);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Only clicks more than 500 ms after the last accepted click are handled, and only those
        // update lastClickTime.
        if (currentTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.circleview_photo: //用户头像
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "tx", "", null, null);
                    // The presenter calls in this switch need setPresenter to have run first; with
                    // a null presenter, a tap throws NullPointerException.
                    presenter.changeAvatar();
                    break;
                case R.id.tv_user_nickname_or_id: //用户昵称id
                    AppPrefs prefs = AppPrefs.initWithContext(mContext);
                    boolean isLogin = prefs.isBindAccountLoggedIn();
                    if (!isLogin) {
                        // The nickname triggers a login only while logged out; a tap while logged
                        // in does nothing.
                        presenter.login();
                    }
                    break;
                case R.id.tv_level_no: //用户等级
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "dj", "", null, null);
                    presenter.openLevelDetail();
                    break;
                case R.id.img_setting_style11: //  设置
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "xtsz", "", null, null);
                    presenter.openSettings();
                    break;
                default:
                    break;

            }
            lastClickTime = currentTime;
        }

        // The analytics hook runs for every click, including those dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }
}
