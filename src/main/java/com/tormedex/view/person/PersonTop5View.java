/*
 * Builds the personal-center header from values stored in AppPrefs and forwards taps to a
 * PersonCenterPresenter. The header shows avatar, nickname, level, VIP badge, comment and read
 * counts, and read time. The constructor runs initView, then initData, then bindClickListeners.
 * That order is required because refreshUserInfo and the listener binding use view fields that
 * initView looks up. refreshUserInfo, refresh and refreshAvatar can be called again later to
 * repaint from the current prefs. Taps are debounced at 500 ms and dispatched by view id to the
 * presenter.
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
import app.common.DeviceUtils3;
import app.common.EventTracker;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

public class PersonTop5View extends LinearLayout implements View.OnClickListener {

    public Context context;
    /**
     * Time in milliseconds of the last accepted click. Starting at 0 lets the first tap pass the
     * 500 ms check.
     */
    public long lastClickTime = 0;
    public SelectableRoundedImageView avatarView;
    public TextView nicknameView;
    public TextView levelView;
    public TextView userCenterView;
    public ImageView vipLogoView;
    public TextView timeRecordView, readRecordView, commendRecordView;
    public LinearLayout commendLayout, readRecordLayout, timeRecordLayout;
    /**
     * Stays null until setPresenter is called. Every click case except the read-time one
     * dereferences it.
     */
    public PersonCenterPresenter presenter;

    /**
     * initView must run first, because initData and bindClickListeners use the views it finds.
     */
    public PersonTop5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Re-reads every value from AppPrefs on each call, so it can be called again after login,
     * logout or a VIP change. The context must be an Activity, because the avatar load casts it.
     */
    public final void refreshUserInfo() {
        AppPrefs userPrefs = AppPrefs.initWithContext(context);
        String currentUid = userPrefs.getUserId();
        String levelNo = userPrefs.getLevelNoForUser();
        String levelNameForUser = userPrefs.getLevelNameForUser();

        StringBuilder sb = new StringBuilder();
        // The level line is shown only when a user id exists and the user is not ad-free. In every
        // other case it is hidden.
        if (!TextUtils.isEmpty(currentUid) && !AppPrefs.initWithContext(getContext()).isAdFreeUser()) {

            // Level number and name are joined with a space, so "3" and "Reader" give "3 Reader".
            // An empty number drops the name too, which leaves the view visible with empty text.
            if (!TextUtils.isEmpty(levelNo)) {
                sb.append(levelNo);
            }
            if (!TextUtils.isEmpty(levelNo) && !TextUtils.isEmpty(levelNameForUser)) {
                sb.append(" ");
                sb.append(levelNameForUser);
            }
            levelView.setText(sb);
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }

        //判断用户是否绑定
        boolean isBindAccountLoggedIn = userPrefs.isBindAccountLoggedIn();
        boolean isAdFreeUser = userPrefs.isAdFreeUser();
        // The VIP flags are stored as ints, and only the value 1 counts as true.
        boolean isVip = userPrefs.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getIntSafe("dz.is.super.vip") == 1;
        // If the account is not bound and there are no login ways, the nickname reads one-tap login.
        if (isBindAccountLoggedIn) {
            String nicknameUser = userPrefs.getNicknameForUser();
            nicknameView.setText(nicknameUser);
        } else if (LoginWayUtils.hasLoginWays(context)) {

            //未登录状态下
            if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                // When login ways exist, an award configuration replaces the plain click-to-login
                // prompt with the award prompt.
                nicknameView.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameView.setText(context.getString(R.string.str_click_login));
            }
        } else {
            nicknameView.setText(context.getString(R.string.str_onelogin));
        }


        // SVIP is checked before VIP, so a user with both flags gets the SVIP pendant. Ad-free
        // users never see a badge.
        if (isSVip && !isAdFreeUser) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isVip && !isAdFreeUser) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        // The counts are stored as strings. TextUtils.isEmpty treats both null and "" as empty,
        // and either case shows "0".
        String commendShow = userPrefs.getString("dz.sp.book.comment.sum");
        String readShow = userPrefs.getString("dz.sp.book.read.sum");

        if (!TextUtils.isEmpty(commendShow)) {
            commendRecordView.setText(commendShow);
        } else {
            commendRecordView.setText("0");
        }
        if (!TextUtils.isEmpty(readShow)) {
            readRecordView.setText(readShow);
        } else {
            readRecordView.setText("0");
        }

        timeRecordView.setText(DeviceUtils3.getDurationMinutesOrZero());
        // Loads the avatar on every refresh. refreshAvatar does only this step.
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * Repeats the ad-free check from initView, so the user-center entry can be updated after the
     * status changes.
     */
    public void refreshUserCenterVisibility() {
        boolean isAdFreeUser = AppPrefs.initWithContext(getContext()).isAdFreeUser();
        if (isAdFreeUser) {
            userCenterView.setVisibility(GONE);
        } else {
            userCenterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Reloads only the avatar, for use when the rest of the header has not changed.
     */
    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    public void refresh() {
        refreshUserInfo();
    }

    /**
     * Each of the seven views routes to onClick. The views must already be found by initView.
     */
    public final void bindClickListeners() {
        userCenterView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
    }


    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // Passing this as the root attaches the layout to this view and returns this view. The
        // findViewById calls below therefore search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_person_top5_view, this);
        avatarView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        levelView = (TextView) inflate.findViewById(R.id.tv_level_no);
        userCenterView = (TextView) inflate.findViewById(R.id.tv_user_center);
        readRecordView = (TextView) inflate.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) inflate.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) inflate.findViewById(R.id.tv_user_time_record);
        commendLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_time_record);
        // The comment-count block is forced visible in this header style.
        commendLayout.setVisibility(VISIBLE);

        // Decided at construction. refreshUserCenterVisibility applies the same rule later.
        if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            userCenterView.setVisibility(GONE);
        } else {
            userCenterView.setVisibility(VISIBLE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped. For example, with an accept
        // at 10000, a tap at 10400 is ignored and one at 10600 runs. Only accepted clicks update
        // lastClickTime.
        if (currentTime - lastClickTime > 500) {
            switch (view.getId()) {
                // The user-center entry and the level text both open the level detail, but only
                // the level text logs events.
                case R.id.tv_user_center:
                    presenter.openLevelDetail();
                    break;
                case R.id.tv_level_no:
                    //等级说明点击
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "dj", "", null, null);


                    presenter.openLevelDetail();
                    break;
                case R.id.circleview_photo:
                    //用户头像点击事件
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "tx", "", null, null);

                    presenter.changeAvatar();

                    break;
                case R.id.tv_user_nickname_or_id:

                    //用户登录点击事件
                    if (!AppPrefs.initWithContext(context).isBindAccountLoggedIn()) {
                        presenter.login();
                    }

                    break;

                case R.id.rl_user_commend_record:

                    //悠评点击事件
                    StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);

                    presenter.openBookComment();

                    break;
                case R.id.rl_user_read_record:
                    //阅读点击事件
                    presenter.openCloudBookShelf();
                    break;
                case R.id.rl_user_time_record:
                    // Ad-free users get no navigation from the read-time block.
                    if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                        ActionRouter.getInstance().openReadTimeRecord(getContext());
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = currentTime;
        }
        // Runs for every tap, including the ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Must be called before the first tap, because onClick calls the presenter without a null
     * check.
     */
    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }
}
