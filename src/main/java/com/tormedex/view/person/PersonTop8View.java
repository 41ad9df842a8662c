/*
 * Header variant that shows avatar, nickname, user ID, level and VIP badge, plus a read-time line,
 * taken from AppPrefs. Taps are forwarded to a PersonCenterPresenter. The constructor calls
 * initView, initData and bindClickListeners in that order. refreshUserInfo sets visibility first
 * and then adjusts margins based on which sibling views ended up GONE, so those steps must keep
 * their order. Taps are debounced at 1000 ms.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.DensityUtils;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

/**
 * 我的top  个人信息
 *
 */

public class PersonTop8View extends LinearLayout implements View.OnClickListener {

    public Context context;
    public long lastClickTime = 0;
    public SelectableRoundedImageView avatarView;
    public TextView nameView, idView;
    public LinearLayout idLayout;
    public TextView levelView;
    public ImageView vipLogoView;
    public TextView readTimeTextView, timeView;

    public PersonCenterPresenter presenter;

    public PersonTop8View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * 刷新头像
     */
    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * 刷新用户基础数据
     */
    public void refreshUserInfo() {
        // Re-reads all values from AppPrefs. The context must be an Activity for the avatar cast.
        AppPrefs userPrefs = AppPrefs.initWithContext(context);
        String currentUid = userPrefs.getUserId();

        // Bound accounts put an 11 dp top margin on the ID row. Unbound accounts set it to 0 in
        // the branch below. The margin is changed on the existing params object.
        if (userPrefs.isBindAccountLoggedIn()) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) idLayout.getLayoutParams();
            lps.topMargin = DensityUtils.dip2px(context, 11);

            String nicknameUser = userPrefs.getNicknameForUser();
            nameView.setText(nicknameUser);
            idView.setText("ID:" + currentUid);
            // Bound accounts force the name visible. The unbound branch only changes its text.
            if (nameView.getVisibility() != VISIBLE) {
                nameView.setVisibility(VISIBLE);
            }

        } else {
            // The ID row is filled even when not logged in, for example "ID:12345", and without a
            // space after the colon.
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) idLayout.getLayoutParams();
            lps.topMargin = DensityUtils.dip2px(context, 0);

            idView.setText("ID:" + currentUid);

            int visibility = nameView.getVisibility();
            // With login ways, the name shows the award prompt when an award is configured and the
            // log-in-now string otherwise. Without login ways, it shows the one-tap login string.
            if (LoginWayUtils.hasLoginWays(context)) {
                if (!userPrefs.isBindAccountLoggedIn()) {
                    //未登录状态下

                    if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                        nameView.setText(context.getString(R.string.login_give_award));
                    } else {
                        nameView.setText(context.getString(R.string.str_lijilogin));
                    }

                }
            } else {
                nameView.setText(context.getString(R.string.str_onelogin));
            }
        }

        // Ad-free users have the ID hidden. The margin logic below reads that visibility.
        boolean adFreeUser = userPrefs.isAdFreeUser();
        if (adFreeUser) {
            idView.setVisibility(GONE);

        }


        String levelNo = userPrefs.getLevelNoForUser();
        String levelNameForUser = userPrefs.getLevelNameForUser();

        // The level is hidden when the uid or level number is empty, or for ad-free users.
        // Otherwise number and name are joined with no separator, so "3" and "Reader" give
        // "3Reader".
        if (TextUtils.isEmpty(currentUid) || TextUtils.isEmpty(levelNo) || adFreeUser) {
            levelView.setVisibility(GONE);
        } else {
            levelView.setText(levelNo + levelNameForUser);
            levelView.setVisibility(VISIBLE);
        }

        // This must run after the ID visibility is settled. The level sits flush left when the ID
        // is gone and 5 dp from it otherwise.
        if (idView.getVisibility() == GONE) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            lps.leftMargin = 0;
            levelView.setLayoutParams(lps);
        } else {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) levelView.getLayoutParams();
            lps.leftMargin = DensityUtils.dip2px(context, 5);
            levelView.setLayoutParams(lps);
        }

        boolean isVip = userPrefs.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getIntSafe("dz.is.super.vip") == 1;

        // SVIP takes precedence over VIP, and ad-free users get no badge.
        if (isSVip && !adFreeUser) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isVip && !adFreeUser) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        // The badge margin is 0 only when both the ID and the level are gone, and 5 dp otherwise.
        // The cast requires the badge's parent in the layout to be a RelativeLayout.
        if (idView.getVisibility() == GONE && levelView.getVisibility() == GONE) {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vipLogoView.getLayoutParams();
            l.leftMargin = 0;
            vipLogoView.setLayoutParams(l);
        } else {
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) vipLogoView.getLayoutParams();
            l.leftMargin = DensityUtils.dip2px(context, 5);
            vipLogoView.setLayoutParams(l);
        }


        // Replaces the placeholder set in initView with the helper's value plus a minutes suffix.
        String mTimeShow = DeviceUtils3.getDurationMinutesOrZero();
        timeView.setText(mTimeShow + "分钟");

        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * Only the name, avatar and level are bound here. The two read-time views get their listener
     * in initView.
     */
    public final void bindClickListeners() {
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
    }


    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_person_top8_view, this);
        idLayout = (LinearLayout) inflate.findViewById(R.id.linearlayout_uid);
        avatarView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);

        // Looked up but not stored in a field.
        TextView numberView = (TextView) inflate.findViewById(R.id.tv_user_level_name);
        nameView = (TextView) inflate.findViewById(R.id.textview_name);
        idView = (TextView) inflate.findViewById(R.id.tv_userid);
        levelView = (TextView) inflate.findViewById(R.id.tv_level_no);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        timeView = (TextView) inflate.findViewById(R.id.tv_time_number);

        readTimeTextView = (TextView) inflate.findViewById(R.id.tv_read_time_text);

        // Placeholder text formatted with 0. During construction, refreshUserInfo overwrites the
        // time value right away.
        readTimeTextView.setText("本周阅读时长");
        timeView.setText(String.format(context.getResources().getString(R.string.str_book_read_time), 0));

        // Both time views route to the same click case.
        timeView.setOnClickListener(this);
        readTimeTextView.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // This variant uses a 1000 ms debounce window, so a tap 700 ms after an accepted one is
        // dropped.
        if (currentTime - lastClickTime > 1000) {
            switch (view.getId()) {
                case R.id.textview_name:
                    //用户登录点击事件
                    if (!AppPrefs.initWithContext(context).isBindAccountLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.circleview_photo:
                    //用户头像点击事件
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);

                    presenter.changeAvatar();
                    break;
                case R.id.tv_level_no:
                    //等级说明点击
                    EventTracker.onEvent(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);

                    presenter.openLevelDetail();
                    break;

                // Both read-time views open the read-time record, except for ad-free users.
                case R.id.tv_time_number:
                case R.id.tv_read_time_text:
                    if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                        ActionRouter.getInstance().openReadTimeRecord(getContext());
                    }
                    break;
                default:
                    break;

            }
            lastClickTime = currentTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }
}
