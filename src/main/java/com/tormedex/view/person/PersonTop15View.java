/*
 * Builds a 256dp profile header with the nickname, level, avatar, membership icon, three counters
 * and two top-bar icons for search and messages. refreshUserInfo reloads all displayed values from
 * AppPrefs and DeviceUtils3 on each call. setMessageDot changes the message icon on its own, so
 * callers can update unread state without a full refresh. A single onClick, gated by a 500 ms
 * debounce, sends taps to analytics and then to the PersonCenterPresenter, ActionRouter or
 * SearchActivity. The search icon has its own additional 1000 ms gate.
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
import com.tormedex.activity.search.SearchActivity;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.LoginWayUtils;
import app.common.EventTracker;
import app.common.DensityUtils;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

/**
 * 用户资料中心数据
 */
public class PersonTop15View extends LinearLayout implements View.OnClickListener {
    public Context mContext;
    public long lastClickTime = 0;
    /**
     * This second timestamp is used only by the search icon and is tracked separately from
     * lastClickTime.
     */
    public long lastSearchClickTime = 0;
    public PersonCenterPresenter presenter;

    public ImageView searchView;
    public ImageView messageView;

    public TextView nicknameView;
    public TextView levelNoView;
    public ImageView vipLogoView;
    public SelectableRoundedImageView photoView;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;

    public TextView readRecordView;
    public TextView commendRecordView;
    public TextView timeRecordView;
    public TextView userIdView;

    /**
     * initView must run first, because refreshUserInfo and bindClickListeners use the child views
     * it looks up.
     */
    public PersonTop15View(Context context, AttributeSet attrs) {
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
        // With a stored user ID, the level view shows the level name, and only when a level number
        // is also stored. For example, number "3" with name "Gold" shows "Gold", while an empty
        // number leaves the text blank.
        if (!TextUtils.isEmpty(useridStr)) {
            if (!TextUtils.isEmpty(userlevelNo)) {
                sb.append(userlevelName);
            }
            // When no user ID is stored, nothing here changes the level or ID views, so they keep
            // their earlier text and visibility.
            levelNoView.setText(sb);
            levelNoView.setVisibility(View.VISIBLE);
            // findViewById returns null when the layout has no view with that id, so this write is
            // guarded. A stored ID such as 1234 shows as "ID: 1234".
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
            nicknameView.setText(mContext.getString(R.string.str_click_login));
        }

        //会员icon
        if (isSuperVip) {
            // Super VIP takes precedence over monthly VIP, and only a stored value of exactly 1
            // counts as membership.
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else if (isMonthVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }

        // Both counters are stored as strings, and a null or empty value shows "0".
        String commendNumber = prefs.getString("dz.sp.book.comment.sum");
        String readBook = prefs.getString("dz.sp.book.read.sum");
        // Reading time from DeviceUtils3 is displayed as returned, without an empty check.
        String readTime = DeviceUtils3.getDurationMinutesOrZero();

        if (!TextUtils.isEmpty(commendNumber)) {
            commendRecordView.setText(commendNumber);
        } else {
            commendRecordView.setText("0");

        }

        if (!TextUtils.isEmpty(readBook)) {
            readRecordView.setText(readBook);
        } else {
            readRecordView.setText("0");
        }

        timeRecordView.setText(readTime);

        //头像
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    public void refreshPhoto() {
        AvatarLoader.loadAvatar((Activity) mContext, photoView);
    }

    public void refreshData() {
        refreshUserInfo();
    }

    public final void bindClickListeners() {
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
        messageView.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The height is fixed at 256dp converted to pixels, and the layout is inflated into this
        // view, so lookups run on this.
        int height = DensityUtils.dip2px(mContext, 256);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        LayoutInflater.from(mContext).inflate(R.layout.view_person_top15_view, this);
        View inflate = this;
        photoView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        levelNoView = (TextView) inflate.findViewById(R.id.tv_level_no);

        readRecordView = (TextView) inflate.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) inflate.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) inflate.findViewById(R.id.tv_user_time_record);

        messageView = (ImageView) inflate.findViewById(R.id.tv_my_message);
        searchView = (ImageView) inflate.findViewById(R.id.iv_search);

        commendRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_time_record);

        userIdView = (TextView) inflate.findViewById(R.id.tv_user_id);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Only clicks more than 500 ms after the last accepted click are handled, and only those
        // update lastClickTime.
        if (currentTime - lastClickTime > 500) {
            boolean isLogin;
            AppPrefs prefs;
            switch (v.getId()) {
                case R.id.iv_search:
                    long searchClickTime = System.currentTimeMillis();
                    // Search sits behind both gates. For example, after a search launched at t=0,
                    // a second tap at t=600 passes the 500 ms gate but fails the 1000 ms one, so
                    // nothing launches, yet lastClickTime still moves to 600.
                    if (searchClickTime - lastSearchClickTime > 1000) {
                        lastSearchClickTime = searchClickTime;
                        EventTracker.onEvent(getContext(), "b_shelf_seach", null, 1);
                        // The context is cast to Activity to launch search, so this view must be
                        // hosted in an Activity.
                        SearchActivity.launch((Activity) getContext());
                    }
                    break;
                case R.id.circleview_photo: //用户头像
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "tx", "", null, null);
                    presenter.changeAvatar();
                    break;
                case R.id.tv_my_message: //我的消息
                    // The message tap opens messages through ActionRouter before logging, and it
                    // needs no presenter.
                    ActionRouter.getInstance().openMessages(getContext());
                    StatisticsManager.getInstance().logClick(
                            "wd", "wdxx", "", null, null);
                    break;
                case R.id.tv_level_no: //用户等级
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_rule_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "dj", "", null, null);
                    presenter.openLevelDetail();
                    break;
                case R.id.rl_user_commend_record: //点评
                    StatisticsManager.getInstance().logClick(
                            "wd", "dp", "", null, null);
                    presenter.openBookComment();
                    break;
                case R.id.rl_user_read_record: //读书
                    presenter.openCloudBookShelf();
                    break;
                case R.id.rl_user_time_record: //阅读时长
                    ActionRouter.getInstance().openReadTime(getContext());
                    break;
                case R.id.tv_user_nickname_or_id: //用户昵称id
                    prefs = AppPrefs.initWithContext(mContext);
                    isLogin = prefs.isBindAccountLoggedIn();
                    if (!isLogin) {
                        // The nickname triggers a login only while logged out, and through the
                        // presenter, which must already be set.
                        presenter.login();
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = currentTime;
        }
        // The analytics hook runs for every click, whether the debounce accepted it or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Any positive count switches to the icon with a dot, and zero or a negative count restores
     * the plain icon. For example, 3 shows the dot and 0 clears it.
     */
    public void setMessageDot(int number) {
        if (number > 0) {
            messageView.setImageResource(R.drawable.ic_message_has_dot_style15);
        } else {
            messageView.setImageResource(R.drawable.ic_my_message_style15);
        }
    }
}
