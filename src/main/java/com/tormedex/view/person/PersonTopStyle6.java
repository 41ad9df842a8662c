/*
 * Builds a fixed-height personal-center header from values stored in AppPrefs, and sends taps on
 * its avatar, nickname, level label and stat tiles to a PersonCenterPresenter or to ActionRouter.
 * The constructor first inflates and binds the views, then renders user data once through
 * updateUserInfo, then attaches listeners, so every field is bound before the first redraw.
 * refresh and initData both redraw the whole header through updateUserInfo, while refreshAvatar
 * reloads only the image. setPresenter has to be called before any tap that reaches the presenter,
 * because onClick calls the field directly. Accepted clicks share one lastClickTime that enforces
 * a 500 ms gap.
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
import app.common.DensityUtils;

import router.ActionRouter;

import app.analytics2.StatisticsManager;

public class PersonTopStyle6 extends LinearLayout implements View.OnClickListener {

    public SelectableRoundedImageView avatarImage;
    public TextView nicknameText;
    public TextView readRecordText;
    public TextView commendRecordText;
    public TextView timeRecordText;
    public TextView levelText;
    public ImageView vipLogo;
    public LinearLayout commendRecordLayout;
    public LinearLayout readRecordLayout;
    public LinearLayout timeRecordLayout;
    public PersonCenterPresenter presenter;
    /**
     * Time in milliseconds of the last click that passed the throttle. It starts at 0, so the
     * first click after construction is accepted.
     */
    public long lastClickTime = 0;
    /**
     * Kept from the constructor and cast to Activity whenever the avatar loads, so this view must
     * be built with an Activity context.
     */
    public Context context;

    /**
     * The order matters: initView binds the fields that updateUserInfo writes and
     * registerListeners attaches to.
     */
    public PersonTopStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        registerListeners();
    }

    /**
     * Reads every displayed value from AppPrefs on each call, so the header shows whatever the
     * prefs hold at that moment.
     */
    public final void updateUserInfo() {
        AppPrefs sp = AppPrefs.initWithContext(context);
        String userId = sp.getUserId();
        String levelNoForUser = sp.getLevelNoForUser();
        String levelNameForUser = sp.getLevelNameForUser();
        StringBuilder builder = new StringBuilder();
        // A missing user id or an ad-free user hides the level label entirely; its old text is
        // left in place but not shown.
        if (TextUtils.isEmpty(userId) || sp.isAdFreeUser()) {
            levelText.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(levelNoForUser)) {
                builder.append(levelNoForUser);
            }
            // The name is only appended after a number. Level number "3" with name "Reader" gives
            // "3 Reader", while an empty number leaves the label empty even when a name exists.
            if (!TextUtils.isEmpty(levelNoForUser) && !TextUtils.isEmpty(levelNameForUser)) {
                builder.append(" ");
                builder.append(levelNameForUser);
            }
            levelText.setText(builder);
            levelText.setVisibility(VISIBLE);
        }

        boolean isBingLoginId = sp.isBindAccountLoggedIn();
        // Any stored value other than 1 counts as not VIP. When both flags are 1, the super-VIP
        // branch below wins.
        boolean isVip = sp.getIntSafe("dz.sp.is.vip") == 1;
        boolean isSvip = sp.getIntSafe("dz.is.super.vip") == 1;
        // When no account is bound and no login way exists, the nickname reads one-tap login.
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
        // For ad-free users the VIP pendant is hidden whatever the two flags say.
        if (!sp.isAdFreeUser()) {
            if (isSvip) {
                // The same ImageView serves both tiers, so its background is reset to the matching
                // pendant each time it is shown.
                vipLogo.setBackgroundResource(R.drawable.ic_svip_pendant);
                vipLogo.setVisibility(VISIBLE);
            } else if (isVip) {
                vipLogo.setBackgroundResource(R.drawable.ic_vip_pendant);
                vipLogo.setVisibility(VISIBLE);
            } else {
                vipLogo.setVisibility(GONE);
            }
        } else {
            vipLogo.setVisibility(GONE);
        }

        // The comment and read totals are stored as strings, and a missing or empty value displays
        // as "0".
        String commentSum = sp.getString("dz.sp.book.comment.sum");
        String readSum = sp.getString("dz.sp.book.read.sum");

        if (!TextUtils.isEmpty(commentSum)) {
            commendRecordText.setText(commentSum);
        } else {
            commendRecordText.setText("0");
        }
        if (!TextUtils.isEmpty(readSum)) {
            readRecordText.setText(readSum);
        } else {
            readRecordText.setText("0");
        }

        timeRecordText.setText(DeviceUtils3.getDurationMinutesOrZero());

        // Reloads the avatar on every full update, so refresh also refreshes the image.
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    public void refreshAvatar() {
        AvatarLoader.loadAvatar((Activity) context, avatarImage);
    }

    public void refresh() {
        updateUserInfo();
    }

    /**
     * One listener, this view, handles all clicks. The time tile gets a listener only if the user
     * is not ad-free at construction; a later change of that flag does not add or remove it.
     */
    public final void registerListeners() {
        avatarImage.setOnClickListener(this);
        levelText.setOnClickListener(this);
        commendRecordLayout.setOnClickListener(this);
        readRecordLayout.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            timeRecordLayout.setOnClickListener(this);
        }
    }

    public final void initData() {
        updateUserInfo();
    }

    public final void initView() {
        // 242 dp is converted to pixels, so on a density of 3 the header is 726 px tall.
        int target_height = DensityUtils.dip2px(context, 242);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, target_height));
        this.setBackgroundResource(R.drawable.laylist_person_style1);
        // Inflating with this as the root attaches the layout here, so the returned view is this
        // layout and the lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_top6_view, this);
        avatarImage = (SelectableRoundedImageView) view.findViewById(R.id.circleview_photo);
        nicknameText = (TextView) view.findViewById(R.id.tv_user_nickname_or_id);
        vipLogo = (ImageView) view.findViewById(R.id.iv_vip_logo);
        levelText = view.findViewById(R.id.tv_level_no);
        readRecordText = (TextView) view.findViewById(R.id.tv_user_read_record);
        commendRecordText = (TextView) view.findViewById(R.id.tv_user_commend_record);
        timeRecordText = (TextView) view.findViewById(R.id.tv_user_time_record);
        commendRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_commend_record);
        readRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_read_record);
        timeRecordLayout = (LinearLayout) view.findViewById(R.id.rl_user_time_record);
        // The comment tile is forced visible here whatever the XML sets.
        commendRecordLayout.setVisibility(VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // A strict greater-than: with taps at 1000 ms and 1400 ms the second is ignored, and a tap
        // exactly 500 ms later is also ignored.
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
                    // Only a user without a bound account starts login. For a bound user the tap
                    // still counts toward the throttle but does nothing else.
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
                    ActionRouter.getInstance().openReadTime(getContext());
                    break;
                default:
                    break;
            }
            // Only accepted clicks move the timestamp, so ignored taps do not extend the waiting
            // window.
            lastClickTime = currentTimeMillis;
        }
        // Runs for every click, including throttled ones, so analytics still sees taps that did
        // nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter presenter) {
        this.presenter = presenter;
    }

}
