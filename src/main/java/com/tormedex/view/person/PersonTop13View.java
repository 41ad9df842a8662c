/*
 * Builds a 270dp profile header that shows the nickname, avatar and membership icon, plus the user
 * level, the user ID and three counters (comments, books read and reading minutes).
 * refreshUserInfo pulls everything from AppPrefs and DeviceUtils3 on every call, so refreshData
 * redraws the whole header from the current stored state. One debounced onClick routes taps on
 * seven views to analytics. It then passes them either to the PersonCenterPresenter set through
 * setPresenter or, for reading time, directly to ActionRouter.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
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
public class PersonTop13View extends FrameLayout implements View.OnClickListener {
    public long lastClickTime = 0;

    public Context mContext;
    public PersonCenterPresenter presenter;

    public TextView nicknameView;
    public TextView levelNoView;
    public ImageView vipLogoView;
    public SelectableRoundedImageView photoView;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;

    public ImageView settingView;

    public TextView readRecordView;
    public TextView commendRecordView;
    public TextView timeRecordView;

    public TextView useridView;

    /**
     * initView must run first, because initData and bindClickListeners both use the child views it
     * looks up; with any other order they would hit null fields.
     */
    public PersonTop13View(Context context, AttributeSet attrs) {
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
        // Level and ID appear only when a user ID is stored. With an empty ID both are hidden, so
        // values from an earlier user are not left on screen.
        if (!TextUtils.isEmpty(useridStr)) {
            // The level text is the number, a space, then the name, e.g. "3" and "Gold" give "3
            // Gold". The name is added only when both the number and the name are non-empty.
            if (!TextUtils.isEmpty(userlevelNo)) {
                sb.append(userlevelNo);
            }
            if (!TextUtils.isEmpty(userlevelNo) && !TextUtils.isEmpty(userlevelName)) {
                sb.append(" ").append(userlevelName);
            }
            levelNoView.setText(sb);
            levelNoView.setVisibility(View.VISIBLE);
            useridView.setText("ID:" + useridStr);
            useridView.setVisibility(View.VISIBLE);
        } else {
            levelNoView.setVisibility(View.GONE);
            useridView.setVisibility(View.GONE);
        }

        // 登录
        boolean isLogin = prefs.isBindAccountLoggedIn();

        // 包月
        boolean isMonthVip = (prefs.getIntSafe("dz.sp.is.vip") == 1);

        // 超级vip
        boolean isSuperVip = (prefs.getIntSafe("dz.is.super.vip") == 1);

        //会员状态  只要有一种会员就让他显示会员icon
        if (isSuperVip || isMonthVip) {
            // This visibility is provisional: the membership-icon block further down sets the
            // drawable and the visibility again from the same two flags, so that later block
            // decides what is shown.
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
        if (isSuperVip) {
            // Super VIP takes precedence over monthly VIP: if both flags equal 1, the svip pendant
            // is shown. Only a stored value of exactly 1 counts as membership.
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else if (isMonthVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(View.VISIBLE);
        } else {
            vipLogoView.setVisibility(View.GONE);
        }

        // Both counters are stored as strings. A null or empty value shows "0", so a user with no
        // stored data sees 0 comments and 0 books rather than a blank.
        String commendNumber = prefs.getString("dz.sp.book.comment.sum");
        String readBook = prefs.getString("dz.sp.book.read.sum");
        // Reading time comes from DeviceUtils3 and is written unchanged, without the empty check
        // that the other two counters get.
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
        settingView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        levelNoView.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        timeRecordLayout.setOnClickListener(this);
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The height is 270dp. The result of inflate is used directly; when a root is given,
        // inflate returns that root, so lookups run on this view.
        int height = DensityUtils.dip2px(mContext, 270);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_person_top13_view, this);
        photoView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        levelNoView = (TextView) inflate.findViewById(R.id.tv_level_no);

        readRecordView = (TextView) inflate.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) inflate.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) inflate.findViewById(R.id.tv_user_time_record);

        settingView = (ImageView) inflate.findViewById(R.id.img_setting_style13);

        commendRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_time_record);

        // The comment-counter block is forced visible in code, whatever visibility the layout
        // gives it.
        commendRecordLayout.setVisibility(View.VISIBLE);
        useridView = (TextView) inflate.findViewById(R.id.tv_userid);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click is handled only if it comes more than 500 ms after the last accepted one, and
        // only accepted clicks update lastClickTime.
        if (currentTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.circleview_photo: //头像
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_icon_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "tx", "", null, null);
                    // Each presenter call in this switch needs setPresenter to have run first;
                    // with a null presenter, a tap on these views throws NullPointerException.
                    presenter.changeAvatar();
                    break;
                case R.id.img_setting_style13: //  设置
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1);
                    StatisticsManager.getInstance().logClick(
                            "wd", "xtsz", "", null, null);
                    presenter.openSettings();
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
                // The books-read counter opens the cloud bookshelf and, unlike the comment
                // counter, logs no click event.
                case R.id.rl_user_read_record: //读书
                    presenter.openCloudBookShelf();
                    break;
                case R.id.rl_user_time_record: //阅读时长
                    // Reading time bypasses the presenter and routes through ActionRouter with
                    // this view's context.
                    ActionRouter.getInstance().openReadTime(getContext());
                    break;
                case R.id.tv_user_nickname_or_id: //用户昵称id
                    AppPrefs prefs = AppPrefs.initWithContext(mContext);
                    boolean isLogin = prefs.isBindAccountLoggedIn();
                    // The nickname triggers a login only when logged out; while logged in the tap
                    // does nothing.
                    if (!isLogin) {
                        presenter.login();
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = currentTime;
        }
        // The analytics hook runs for every click, including those the debounce dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }
}
