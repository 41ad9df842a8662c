/*
 * Builds the profile header for one personal-centre style. On construction it inflates a fixed
 * 256dp layout, fills the nickname, user ID, membership icon and avatar from AppPrefs, and then
 * wires the avatar, nickname and settings views to one click handler. refreshUserInfo reads all
 * state fresh from preferences on each call, so refreshData can be called again to redraw after a
 * login or membership change. Clicks are debounced and forwarded to a PersonCenterPresenter, which
 * must be supplied through setPresenter before the first click is handled.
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
import android.widget.LinearLayout;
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
public class PersonTop12View extends LinearLayout implements View.OnClickListener {
    public long lastClickTime = 0;
    public Context mContext;
    public PersonCenterPresenter presenter;

    public TextView nicknameView;
    public ImageView vipLogoView;
    public SelectableRoundedImageView photoView;
    public TextView userIdView;
    public ImageView settingView;

    /**
     * The order matters. initView looks up the child views that refreshUserInfo writes to and that
     * bindClickListeners attaches to, so calling either of the others first would dereference null
     * fields.
     */
    public PersonTop12View(Context context, AttributeSet attrs) {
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
        if (!TextUtils.isEmpty(useridStr)) {
            if (!TextUtils.isEmpty(userlevelNo)) {
                sb.append(userlevelName);
            }
            // findViewById returns null when the layout has no view with that id, so this write is
            // guarded. With an empty stored user ID the text is left untouched; a stored ID such
            // as 1234 shows as "ID: 1234".
            if (userIdView != null) {
                userIdView.setText("ID: " + useridStr);
            }
        }

        // 登录
        boolean isLogin = prefs.isBindAccountLoggedIn();

        // 包月
        boolean isMonthVip = (prefs.getIntSafe("dz.sp.is.vip") == 1);

        // 超级vip
        boolean isSuperVip = (prefs.getIntSafe("dz.is.super.vip") == 1);

        //登录处理
        if (isLogin) {
            String nickname = prefs.getNicknameForUser();
            nicknameView.setText(nickname);
        } else if (LoginWayUtils.getInstance().hasAwardConfigured()) {
            nicknameView.setText(mContext.getString(R.string.login_give_award));
        } else {
            nicknameView.setText(mContext.getString(R.string.str_now_login));
        }

        //会员icon
        if (isSuperVip) {
            // Super VIP takes precedence over monthly VIP: with both flags equal to 1 the svip
            // drawable is used. Any stored value other than exactly 1 counts as not a member.
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_style12);
            vipLogoView.setVisibility(View.VISIBLE);
        } else if (isMonthVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_my_vip_style12);
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }
        //头像
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    /**
     * Reloads only the avatar and leaves the text and icons as they are. Like refreshUserInfo, it
     * casts the context to Activity, so the view must be created with an Activity context or a
     * ClassCastException is thrown.
     */
    public void refreshPhoto() {
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    public void refreshData() {
        refreshUserInfo();
    }

    public final void bindClickListeners() {
        photoView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The height is fixed at 256dp converted to pixels, and the layout is inflated with this
        // view as its parent, so the children are found directly on this.
        int height = DensityUtils.dip2px(mContext, 256);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        LayoutInflater.from(mContext).inflate(R.layout.view_person_top12_view, this);
        View inflate = this;
        photoView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        userIdView = (TextView) inflate.findViewById(R.id.tv_user_id);
        settingView = (ImageView) inflate.findViewById(R.id.tv_sys_setting);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Debounce: a click is acted on only if more than 500 ms have passed since the last
        // accepted click. For example, after a click accepted at t=1000, a tap at 1400 is ignored
        // and one at 1501 runs. lastClickTime moves only on accepted clicks.
        if (currentTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.circleview_photo: //用户头像
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "tx", "", null, null);
                    presenter.changeAvatar();
                    break;
                case R.id.tv_user_nickname_or_id: //用户昵称id
                    AppPrefs prefs = AppPrefs.initWithContext(mContext);
                    boolean isLogin = prefs.isBindAccountLoggedIn();
                    // The nickname works as a login button only while logged out; a tap while
                    // logged in does nothing.
                    if (!isLogin) {
                        presenter.login();
                    }
                    break;

                case R.id.tv_sys_setting: //  设置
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
