/*
 * Draws the personal-center header variant with a VIP banner, a message button, the user id, the
 * level and three stat tiles, filled from AppPrefs and from banner texts held in AppState.
 * initView picks one of two layouts from DeviceUtils2.isStyle1 and binds the views. updateUserInfo
 * writes all values and then switches the shared selected state through showVipState or
 * showNonVipState. registerListeners attaches this class as the single OnClickListener for nine
 * views, and onClick throttles taps to one per 500 ms and dispatches by view id to the presenter,
 * the router or the statistics logger. The message icon's selected flag is set through
 * setMessageSelected and cleared through resetMessageImage, which initView also calls for ad-free
 * users.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;

import app.common.AvatarLoader;
import app.common.DeviceUtils2;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

public class PersonTopViewNew extends LinearLayout implements View.OnClickListener {

    public RelativeLayout vipBackground;
    public ImageView messageImage;
    public ImageView vipMarkImage;
    public ImageView svipMarkImage;
    public TextView operText;
    public TextView titleText;
    public TextView subtitleText;
    public SelectableRoundedImageView avatarImage;
    public RelativeLayout vipLayout;
    public TextView nicknameText;
    public TextView levelText;
    public TextView shelfText;
    public TextView commentText;
    public TextView timeText;
    public TextView userIdText;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;
    public PersonCenterPresenter presenter;
    public Context context;
    /**
     * Time of the last accepted click, shared by all nine clickable views, so a tap on one blocks
     * taps on any other for 500 ms.
     */
    public long lastClickTime = 0;

    /**
     * Order matters: the views are bound before updateUserInfo writes them, and listeners are
     * added only after the first render.
     */
    public PersonTopViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        registerListeners();
    }

    /**
     * Null-safe, so it can run before or without a bound message view.
     */
    public void resetMessageImage() {
        if (messageImage != null) {
            messageImage.setSelected(false);
        }
    }

    public final void updateUserInfo() {
        AppPrefs sp = AppPrefs.initWithContext(context);
        String userId = sp.getUserId();
        String levelNoForUser = sp.getLevelNoForUser();
        String levelNameForUser = sp.getLevelNameForUser();
        StringBuilder builder = new StringBuilder();
        // With no user id, or for ad-free users, both the level and id labels are hidden.
        // Otherwise the id reads "ID:" followed by the id, for example "ID:1024", and both labels
        // are shown.
        if (TextUtils.isEmpty(userId) || sp.isAdFreeUser()) {
            levelText.setVisibility(GONE);
            userIdText.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(levelNoForUser)) {
                builder.append(levelNoForUser);
            }
            // The name is only added after a non-empty number. For example "5" and "Gold" give "5
            // Gold", while a name with no number leaves the label empty.
            if (!TextUtils.isEmpty(levelNoForUser) && !TextUtils.isEmpty(levelNameForUser)) {
                builder.append(" ");
                builder.append(levelNameForUser);
            }
            levelText.setText(builder);
            levelText.setVisibility(VISIBLE);
            userIdText.setText("ID:" + userId);
            userIdText.setVisibility(VISIBLE);
        }

        // The banner title, subtitle and action texts come from AppState on every update rather
        // than from prefs, so a refresh picks up whatever values AppState holds at that moment.
        titleText.setText(AppState.personVipTitle);
        subtitleText.setText(AppState.personVipSubTitle);
        operText.setText(AppState.personVipActTitle);
        boolean isBingLoginId = sp.isBindAccountLoggedIn();
        // Only a stored value of 1 counts. If both flags are 1, the super-VIP mark wins below.
        boolean isVip = sp.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSvip = sp.getIntSafe("dz.is.super.vip") == 1;
        if (isBingLoginId) {
            String nickname = sp.getNicknameForUser();
            nicknameText.setText(nickname);
        } else if (LoginWayUtils.hasLoginWays(context)) {
            if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                nicknameText.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameText.setText(context.getString(R.string.str_click_login));
            }
        } else {
            nicknameText.setText(context.getString(R.string.str_onelogin));
        }
        // With neither flag set, both marks are hidden and the whole header switches to the
        // non-VIP look. With either flag, exactly one mark is visible and the VIP look applies to
        // both tiers alike.
        if (!isSvip && !isVip) {
            vipMarkImage.setVisibility(GONE);
            svipMarkImage.setVisibility(GONE);
            showNonVipState();
        } else {
            if (isSvip) {
                // The image is reassigned on every update, so the mark always matches the current
                // tier.
                svipMarkImage.setImageResource(R.drawable.ic_person_svipmark);
                vipMarkImage.setVisibility(GONE);
                svipMarkImage.setVisibility(VISIBLE);
            } else {
                vipMarkImage.setImageResource(R.drawable.ic_person_vipmark);
                svipMarkImage.setVisibility(GONE);
                vipMarkImage.setVisibility(VISIBLE);
            }
            showVipState();
        }


        // The totals are stored as strings, and a missing or empty value is shown as "0".
        String commentSum = sp.getString("dz.sp.book.comment.sum");
        String readSum = sp.getString("dz.sp.book.read.sum");

        if (!TextUtils.isEmpty(commentSum)) {
            commentText.setText(commentSum);
        } else {
            commentText.setText("0");
        }
        if (!TextUtils.isEmpty(readSum)) {
            shelfText.setText(readSum);
        } else {
            shelfText.setText("0");
        }

        timeText.setText(DeviceUtils3.getDurationMinutesOrZero());

        // Uses loadAvatarNew, unlike refreshAvatar's sibling headers, and needs the Activity
        // context.
        AvatarLoader.loadAvatarNew((Activity) context, avatarImage);
    }

    public void refreshAvatar() {
        AvatarLoader.loadAvatarNew((Activity) context, avatarImage);
    }

    public void refresh() {
        updateUserInfo();
    }

    /**
     * All listeners are added for every user, including the message icon that initView hides for
     * ad-free users. The ad-free check for the time tile happens inside onClick instead.
     */
    public final void registerListeners() {
        messageImage.setOnClickListener(this);
        operText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        levelText.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }


    public void setMessageSelected() {
        // Ad-free users never get the selected mark, matching initView hiding the icon for them.
        if (messageImage != null && !AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            messageImage.setSelected(true);
        }
    }

    /**
     * Clears the selected flag on the banner, the VIP row, the nickname, the level and the id
     * label together. The message icon drawable is swapped per layout style; setImageResource
     * leaves the icon's own selected flag alone, so a set message mark survives the switch.
     */
    public void showNonVipState() {
        vipBackground.setSelected(false);
        vipLayout.setSelected(false);
        nicknameText.setSelected(false);
        levelText.setSelected(false);
        userIdText.setSelected(false);
        if (DeviceUtils2.isStyle1()) {
            messageImage.setImageResource(R.drawable.selector_person_unvip_msg_style1);
        } else {
            messageImage.setImageResource(R.drawable.selector_person_unvipmsg);
        }
    }

    /**
     * The exact mirror of showNonVipState: the same five views are set selected, and the VIP
     * message drawable is chosen by the same style test used when inflating.
     */
    public void showVipState() {
        vipBackground.setSelected(true);
        vipLayout.setSelected(true);
        nicknameText.setSelected(true);
        levelText.setSelected(true);
        userIdText.setSelected(true);
        if (DeviceUtils2.isStyle1()) {
            messageImage.setImageResource(R.drawable.selector_person_vip_msg_style1);
        } else {
            messageImage.setImageResource(R.drawable.selector_person_vipmsg);
        }
    }

    public final void initData() {
        updateUserInfo();
    }

    public final void initView() {
        View view;
        // The layout chosen here must agree with the isStyle1 checks in the two state methods,
        // which choose message icons for the same style.
        if (DeviceUtils2.isStyle1()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_top_newview_style1, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_person_top_newview, this);
        }
        vipBackground = (RelativeLayout) view.findViewById(R.id.relativevipbk);
        messageImage = view.findViewById(R.id.imageview_msg);
        vipMarkImage = view.findViewById(R.id.imageview_mark_vip);
        svipMarkImage = view.findViewById(R.id.imageview_mark_svip);
        operText = view.findViewById(R.id.textviewoper);
        titleText = view.findViewById(R.id.textviewtitle);
        subtitleText = view.findViewById(R.id.textviewsubtitle);

        avatarImage = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        vipLayout = (RelativeLayout) view.findViewById(R.id.relative_vip);
        nicknameText = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        levelText = (TextView) view.findViewById(R.id.tv_level_no);
        shelfText = (TextView) view.findViewById(R.id.textviewshelf);
        commentText = (TextView) view.findViewById(R.id.textviewcomment);
        timeText = (TextView) view.findViewById(R.id.textviewtime);
        // Ad-free users lose the message icon here, before any update runs, and any selected mark
        // is cleared.
        AppPrefs sp = AppPrefs.initWithContext(getContext());
        if (sp.isAdFreeUser()) {
            messageImage.setVisibility(View.GONE);
            resetMessageImage();
        }

        commendRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);
        commendRecordLayout.setVisibility(VISIBLE);
        // Bound last, but still before initData runs, so updateUserInfo and the state methods can
        // use it.
        userIdText = (TextView) view.findViewById(R.id.tv_userid);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // A tap counts only if more than 500 ms have passed: taps at 2000 ms and 2450 ms leave the
        // second ignored.
        if (currentTimeMillis - lastClickTime > 500L) {
            switch (v.getId()) {
                case R.id.imageview_msg:
                    ActionRouter.getInstance().openMessageCenter(getContext());
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "wdxx",
                            "",
                            null,
                            null);
                    break;
                case R.id.circleview_photo:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "tx",
                            "",
                            null,
                            null);
                    // Requires setPresenter to have been called, as do the other presenter cases
                    // below.
                    presenter.changeAvatar();
                    break;
                case R.id.relative_vip:
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "wdvip",
                            "",
                            null,
                            null);
                    presenter.openVipCenter();
                    break;
                case R.id.tv_user_nickname_or_id:
                    AppPrefs sp = AppPrefs.initWithContext(context);
                    // A bound user's tap on the nickname does nothing besides resetting the
                    // throttle.
                    if (!sp.isBindAccountLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.tv_level_no:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "dj",
                            "",
                            null,
                            null);
                    presenter.openLevelDetail();
                    break;
                case R.id.rl_user_commend_record:
                    StatisticsManager.getInstance().logClick(
                            "wd",
                            "dp",
                            "",
                            null,
                            null);
                    presenter.openBookComment();
                    break;
                case R.id.rl_user_read_record:
                    presenter.openCloudBookShelf();
                    break;
                case R.id.rl_user_time_record:
                    // 时长
                    // Checked at click time because this tile's listener is registered for every
                    // user.
                    if (!AppPrefs.initWithContext(context).isAdFreeUser()) {
                        ActionRouter.getInstance().openReadTime(getContext());
                    }
                    break;
                case R.id.textviewoper:
                    // Reads only the plain VIP flag, with the app context and a default of 0, to
                    // choose one of two click codes. Both paths then open the VIP center.
                    boolean isVip = AppPrefs.initWithContext(AppState.getAppContext()).getInt("dz.sp.is.vip", 0) == 1;
                    if (isVip) {
                        StatisticsManager.getInstance().logClick(
                                "wd",
                                "vipxf",
                                null,
                                null,
                                null);
                    } else {
                        StatisticsManager.getInstance().logClick(
                                "wd",
                                "vipkt",
                                null,
                                null,
                                null);
                    }
                    presenter.openVipCenter();
                    break;
                default:
                    break;
            }
            // Only accepted clicks update the timestamp.
            lastClickTime = currentTimeMillis;
        }
        // Analytics tracking runs for every tap, including throttled ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }

    public void onDataChanged() {
    }
}
