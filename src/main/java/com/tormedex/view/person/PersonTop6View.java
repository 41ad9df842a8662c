/*
 * Header variant that shows avatar, nickname, level name, user ID, VIP badge, read count and read
 * time, all taken from AppPrefs. Taps are forwarded to a PersonCenterPresenter. Construction runs
 * initView, initData and bindClickListeners in that order. initView also fixes the header height
 * to 256 dp, and the last two steps depend on the views it looks up. Ad-free status is read at
 * different moments: the level line checks it on every refresh, while the read-time listener is
 * attached only once at construction. Taps are debounced at 500 ms.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.common.DensityUtils;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

public class PersonTop6View extends LinearLayout implements View.OnClickListener {

    public Context context;
    public long lastClickTime = 0;
    public SelectableRoundedImageView avatarView;
    public TextView nicknameView;
    public TextView levelView;
    public ImageView vipLogoView;
    public TextView timeRecordView, readRecordView, commendRecordView;
    public LinearLayout commendLayout, readRecordLayout, timeRecordLayout;
    public PersonCenterPresenter presenter;
    /**
     * Looked up from tv_user_id. It is null-checked before use, so a layout without that id still
     * works.
     */
    public TextView idView;

    public PersonTop6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Reads all values from AppPrefs each time. The context must be an Activity for the avatar
     * cast.
     */
    public final void refreshUserInfo() {
        AppPrefs userPrefs = AppPrefs.initWithContext(context);
        String currentUid = userPrefs.getUserId();
        String levelNo = userPrefs.getLevelNoForUser();
        String levelNameForUser = userPrefs.getLevelNameForUser();

        StringBuilder sb = new StringBuilder();
        // When the user id is empty, the whole block is skipped, and the level text and ID text
        // keep whatever they showed before.
        if (!TextUtils.isEmpty(currentUid)) {

            // The presence of the level number decides whether anything is appended, but only the
            // level name is shown. "3" and "Reader" give "Reader".
            if (!TextUtils.isEmpty(levelNo)) {
                sb.append(levelNameForUser);
            }
            levelView.setText(sb);
            // Ad-free users have the level line hidden, although its text is still set.
            if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                levelView.setVisibility(GONE);
            } else {
                levelView.setVisibility(VISIBLE);
            }
            // Shown as "ID: " followed by the user id, for example "ID: 12345".
            if (idView != null) {
                idView.setText("ID: " + currentUid);
            }
        }
        //判断用户是否绑定
        boolean isBindAccountLoggedIn = userPrefs.isBindAccountLoggedIn();
        boolean isVip = userPrefs.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSVip = userPrefs.getIntSafe("dz.is.super.vip") == 1;

        // A bound account shows its nickname. Otherwise the award prompt or the plain login prompt
        // is shown, and no login-ways check is made in this variant.
        if (isBindAccountLoggedIn) {
            String nicknameUser = userPrefs.getNicknameForUser();
            nicknameView.setText(nicknameUser);
        } else {
            //未登录状态下
            if (LoginWayUtils.getInstance().hasAwardConfigured()) {
                nicknameView.setText(context.getString(R.string.login_give_award));
            } else {
                nicknameView.setText(context.getString(R.string.str_click_login));
            }
        }


        // SVIP wins over VIP. Unlike the other header styles, ad-free status does not hide the
        // badge here.
        if (isSVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else if (isVip) {
            vipLogoView.setBackgroundResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }


        // An empty or null stored count shows "0". The comment count is set even though its block
        // is hidden in initView.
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

        // Read time is shown exactly as the helper returns it, with no unit added.
        timeRecordView.setText(DeviceUtils3.getDurationMinutesOrZero());
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    /**
     * Reloads only the avatar. The context must be an Activity, as in refreshUserInfo.
     */
    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarView);
    }

    public void refresh() {
        refreshUserInfo();
    }

    /**
     * Binds the listeners once, after initView has found the views.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        levelView.setOnClickListener(this);
        commendLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        // Ad-free status is read only here, at construction. The read-time click case does no
        // check of its own, so this binding is its only gate.
        if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            timeRecordLayout.setOnClickListener(this);
        }
    }


    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // The header is fixed at 256 dp converted to pixels, with the width matching the parent.
        // It is applied before the layout is inflated.
        int naviBarHeight = DensityUtils.dip2px(context, 256);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, naviBarHeight));
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_person_top_view_style5, this);
        avatarView = (SelectableRoundedImageView) inflate.findViewById(R.id.circleview_photo);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_user_nickname_or_id);
        vipLogoView = (ImageView) inflate.findViewById(R.id.iv_vip_logo);
        levelView = (TextView) inflate.findViewById(R.id.tv_level_no);
        readRecordView = (TextView) inflate.findViewById(R.id.tv_user_read_record);
        commendRecordView = (TextView) inflate.findViewById(R.id.tv_user_commend_record);
        timeRecordView = (TextView) inflate.findViewById(R.id.tv_user_time_record);
        commendLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) inflate.findViewById(R.id.rl_user_time_record);
        idView = (TextView) inflate.findViewById(R.id.tv_user_id);
        // The comment block starts hidden, though bindClickListeners still attaches its listener.
        commendLayout.setVisibility(GONE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted click are ignored. lastClickTime moves only when
        // a tap is accepted.
        if (currentTime - lastClickTime > 500) {
            switch (view.getId()) {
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
                    // Opens the read-time record with no ad-free check, because the listener
                    // binding already decided that.
                    ActionRouter.getInstance().openReadTimeRecord(getContext());

                    break;
                default:
                    break;
            }
            lastClickTime = currentTime;
        }
        // Analytics tracking runs for every tap, whether or not it passed the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(PersonCenterPresenter personCenterPresenter) {
        this.presenter = personCenterPresenter;
    }
}
