/*
 * Renders a smaller personal-center header in a RelativeLayout: the avatar, plus either a bound
 * user's bold name with level and VIP badge or a login prompt, all read from AppPrefs.
 * Construction inflates and binds the views, fills them once through updateUserInfo, then
 * registers listeners on only the avatar and the prompt text. Taps are throttled to one per 500 ms
 * and passed to the PersonCenterPresenter, which setPresenter must supply before the first tap.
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

public class PersonTopStyle7 extends RelativeLayout implements View.OnClickListener {

    public SelectableRoundedImageView avatarImage;
    public TextView nicknameText;
    public TextView levelText;
    public TextView userNameText;
    public ImageView vipLogo;
    public ImageView svipLogo;
    public PersonCenterPresenter presenter;
    public Context context;
    /**
     * Time of the last accepted click. Its initial 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    /**
     * initView must run first, because updateUserInfo and registerListeners use the fields it
     * binds.
     */
    public PersonTopStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        registerListeners();
    }

    public final void updateUserInfo() {
        AppPrefs sp = AppPrefs.initWithContext(context);
        boolean isBingLoginId = sp.isBindAccountLoggedIn();
        String userId = sp.getUserId();
        String levelNoForUser = sp.getLevelNoForUser();
        String levelNameForUser = sp.getLevelNameForUser();
        StringBuilder builder = new StringBuilder();
        boolean isVip = sp.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSvip = sp.getIntSafe("dz.is.super.vip") == 1;
        // A bound account gets a separate bold name label, and the prompt label is hidden so only
        // one of the two shows.
        if (isBingLoginId) {
            String nickname = sp.getNicknameForUser();
            userNameText.setText(nickname);
            userNameText.setTypeface(Typeface.DEFAULT_BOLD);
            userNameText.setVisibility(VISIBLE);
            nicknameText.setVisibility(GONE);
            // The level shows only with a user id and no ad-free status. Here number and name are
            // joined without a space, so "3" and "Reader" give "3Reader", and a name alone shows
            // even when the number is empty.
            if (!TextUtils.isEmpty(userId) && !sp.isAdFreeUser()) {
                if (!TextUtils.isEmpty(levelNoForUser)) {
                    builder.append(levelNoForUser);
                }
                if (!TextUtils.isEmpty(levelNameForUser)) {
                    builder.append(levelNameForUser);
                }
                levelText.setText(builder);
                levelText.setVisibility(VISIBLE);
            }
            // Super VIP is checked first. Only the chosen badge is made visible; the other keeps
            // whatever visibility it had, and both are hidden only when neither badge applies.
            if (isSvip && !sp.isAdFreeUser()) {
                svipLogo.setVisibility(VISIBLE);
            } else if (isVip && !sp.isAdFreeUser()) {
                vipLogo.setVisibility(VISIBLE);
            } else {
                vipLogo.setVisibility(GONE);
                svipLogo.setVisibility(GONE);
            }
        } else if (LoginWayUtils.hasLoginWays(context)) {
            if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                nicknameText.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameText.setText(context.getString(R.string.str_click_login));
            }
        }
        // The cast requires the Activity context this view was built with.
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    public void refresh() {
        updateUserInfo();
    }

    /**
     * Only the avatar and the prompt are clickable here; the level, name and badges have no
     * listener.
     */
    public final void registerListeners() {
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
    }

    public final void initData() {
        updateUserInfo();
    }

    public final void initView() {
        // 242 dp converted to pixels, for example 726 px at a density of 3.
        int target_height = DensityUtils.dip2px(context, 242);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, target_height));
        // Attaches the inflated layout directly to this view, so the returned view is this and the
        // lookups find its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top7_view, this);
        avatarImage = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        nicknameText = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        levelText = (TextView) view.findViewById(R.id.tv_level_no);
        userNameText = (TextView) view.findViewById(R.id.tv_user_nickname);
        svipLogo = (ImageView) view.findViewById(R.id.iv_svip_logo);
        vipLogo = (ImageView) view.findViewById(R.id.iv_vip_logo);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps must be more than 500 ms apart: with taps at 1000 ms and 1500 ms the second one is
        // dropped.
        if (currentTimeMillis - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.circleview_photo:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "tx",
                            "",
                            null,
                            null);
                    presenter.changeAvatar();
                    break;
                case R.id.tv_user_nickname_or_id:
                    AppPrefs sp = AppPrefs.initWithContext(context);
                    // Bound users get no action from the prompt label, which is hidden for them
                    // anyway.
                    if (!sp.isBindAccountLoggedIn()) {
                        presenter.login();
                    }
                    break;
                default:
                    break;
            }
            // Set only on accepted taps, so a burst of ignored taps does not push the window
            // forward.
            lastClickTime = currentTimeMillis;
        }
        // Called for every tap, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }


}
