/*
 * Header card for the VIP store that shows the user's avatar, name, level, VIP badge and expiry,
 * plus one action button whose meaning depends on the account state. refreshUserInfo fills
 * everything from AppPrefs. bindVipInfo does the same but takes the avatar and the VIP flags from
 * a VipInfo, while still reading name, level and expiry dates from AppPrefs. Both methods set
 * vipType and userState, which the click listener reads to open the login page or the VIP tab and
 * to report the page action. The presenter is not passed to the constructor, so
 * setTempletPresenter must be called before any click is handled.
 */
package com.tormedex.view.store;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.VipInfo;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.ImageLoader;

public class VipStoreView extends RelativeLayout {
    public StoreTempletController presenter;
    public SelectableRoundedImageView avatarView;
    public TextView titleView;
    public TextView levelView;
    public TextView actionView;
    public TextView timeView;
    public ImageView vipLogoView;
    public Context context;
    public long lastClickTime;
    /**
     * Stays -10 when the user has neither VIP kind, and that value is passed as it is to
     * openVipTab.
     */
    public int vipType = -10;//0vip，1svip
    /**
     * Stays -10 until refreshUserInfo or bindVipInfo runs. With that value a click opens nothing
     * but still reports the page action with an empty action string.
     */
    public int userState = -10;//1.去登录，2续费 3.开通

    public VipStoreView(Context context) {
        this(context, null);
    }

    public VipStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initDefaults();
        initListener();
    }

    public void refreshUserInfo() {
        AppPrefs sp = AppPrefs.initWithContext(context);
        //头像
        String avatarUrl = sp.getAccountPictureForUser();
        // The white default head picture is passed to ImageLoader as the fallback image.
        ImageLoader.getInstance().loadImage(getContext(), avatarView, avatarUrl, R.drawable.ic_default_head_picture_white);

        //昵称
        String nickName;
        boolean isLogin = sp.isBindAccountLoggedIn();
        // A logged-in bound account shows its nickname. Otherwise the user id is shown, prefixed
        // with "ID:".
        if (isLogin) {
            nickName = sp.getNicknameForUser();
            titleView.setText(nickName);
        } else {
            nickName = sp.getUserId();
            titleView.setText("ID:" + nickName);
        }

        //等级
        String levelName = sp.getLevelNameForUser();
        String levelNo = sp.getLevelNoForUser();
        // The level number and level name are joined without a separator.
        levelView.setText(levelNo + levelName);

        int isVip = sp.getIntSafe("dz.sp.is.vip");
        int isSuperVip = sp.getIntSafe("dz.is.super.vip");

        // Super VIP is checked first, so a user flagged as both gets the super VIP badge, the
        // super VIP expiry date and vipType 1.
        if (isSuperVip == 1) {
            //svip
            vipType = 1;
            vipLogoView.setImageResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);

            String expiredTime = sp.getString("dz.sp.super_vip.expired.time");
            // The stored expiry string goes into the str_viptime format as it is, with no date
            // parsing.
            timeView.setText(String.format(context.getString(R.string.str_viptime), expiredTime));
            timeView.setVisibility(VISIBLE);

            actionView.setText("续费");
            userState = 2;
        } else if (isVip == 1) {
            //vip
            vipType = 0;
            vipLogoView.setImageResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);

            String expiredTime = sp.getString("dz.sp.vip.expired.time");
            timeView.setText(String.format(context.getString(R.string.str_viptime), expiredTime));
            timeView.setVisibility(VISIBLE);

            actionView.setText("续费");
            userState = 2;
        } else {
            // With neither VIP flag set, a logged-in user gets the open-VIP hint and state 3.
            // Anyone else gets only the login button and state 1, with the badge and expiry
            // hidden.
            if (isLogin) {
                //未开会员提示
                vipType = -10;
                vipLogoView.setImageResource(R.drawable.ic_svip_pendant);
                vipLogoView.setVisibility(GONE);
                timeView.setText(context.getString(R.string.order_open_vip_tips));
                timeView.setVisibility(VISIBLE);

                actionView.setText("开通");
                userState = 3;
            } else {
                //去登录
                vipType = -10;
                vipLogoView.setVisibility(GONE);
                timeView.setVisibility(GONE);
                actionView.setText("登录");
                userState = 1;
            }
        }

    }

    public void bindVipInfo(VipInfo vipInfo) {
        // A null vipInfo leaves every view and both state fields as they were.
        if (vipInfo == null) {
            return;
        }

        //头像
        if (!TextUtils.isEmpty(vipInfo.vipIcon)) {
            // An empty icon keeps the current avatar, e.g. one loaded earlier by refreshUserInfo.
            ImageLoader.getInstance().loadImage(getContext(), avatarView, vipInfo.vipIcon, R.drawable.ic_default_head_picture_white);
        }

        //昵称
        String nickName;
        AppPrefs sp = AppPrefs.initWithContext(context);
        boolean isLogin = sp.isBindAccountLoggedIn();
        if (isLogin) {
            nickName = sp.getNicknameForUser();
            titleView.setText(nickName);
        } else {
            nickName = sp.getUserId();
            titleView.setText("ID:" + nickName);
        }

        //等级
        String levelName = sp.getLevelNameForUser();
        String levelNo = sp.getLevelNoForUser();
        levelView.setText(levelNo + levelName);
        // Unlike refreshUserInfo, VIP status here comes from vipInfo, while the expiry dates shown
        // still come from AppPrefs.
        if (vipInfo.isSuperVip == 1) {
            //svip
            vipType = 1;
            vipLogoView.setImageResource(R.drawable.ic_svip_pendant);
            vipLogoView.setVisibility(VISIBLE);

            String expiredTime = sp.getString("dz.sp.super_vip.expired.time");
            timeView.setText(String.format(context.getString(R.string.str_viptime), expiredTime));
            timeView.setVisibility(VISIBLE);

            actionView.setText("续费");
            userState = 2;
        } else if (vipInfo.isVip == 1) {
            //vip
            vipType = 0;
            vipLogoView.setImageResource(R.drawable.ic_vip_pendant);
            vipLogoView.setVisibility(VISIBLE);

            String expiredTime = sp.getString("dz.sp.vip.expired.time");
            timeView.setText(String.format(context.getString(R.string.str_viptime), expiredTime));
            timeView.setVisibility(VISIBLE);

            actionView.setText("续费");
            userState = 2;
        } else {
            if (isLogin) {
                //未开会员提示
                vipType = -10;
                vipLogoView.setImageResource(R.drawable.ic_svip_pendant);
                vipLogoView.setVisibility(GONE);
                timeView.setText(context.getString(R.string.order_open_vip_tips));
                timeView.setVisibility(VISIBLE);

                actionView.setText("开通");
                userState = 3;
            } else {
                //去登录
                vipType = -10;
                vipLogoView.setVisibility(GONE);
                timeView.setVisibility(GONE);
                actionView.setText("登录");
                userState = 1;
            }
        }
    }

    public final void initView() {
        // RecyclerView.LayoutParams are set, with full width and content height, to suit the case
        // where this view is a RecyclerView item.
        RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParam);

        int padding = DensityUtils.dipToPx(context, 20);
        int paddingRight = DensityUtils.dipToPx(context, 15);
        int paddingTop = DensityUtils.dipToPx(context, 3);
        int paddingBottom = DensityUtils.dipToPx(context, 5);
        setPadding(padding, paddingTop, paddingRight, paddingBottom);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_store_vip, this);

        avatarView = convertView.findViewById(R.id.circleview_photo);
        // FIT_XY stretches the avatar to fill the image view whatever its aspect ratio.
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleView = convertView.findViewById(R.id.textview_title);
        actionView = convertView.findViewById(R.id.textview_kt);
        levelView = convertView.findViewById(R.id.textview_level);
        timeView = convertView.findViewById(R.id.textview_time);
        vipLogoView = convertView.findViewById(R.id.iv_vip_logo);
    }

    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime is updated on every tap, ignored or not, so a tap is acted on only
                // after a pause of more than 500 ms since the previous tap of any kind.
                if (currentTime - lastClickTime > 500) {
                    String reportAction = "";
                    if (userState == 1) {
                        presenter.openLoginPage();
                        reportAction = "tzdl";
                    } else if (userState == 2 || userState == 3) {
                        if (userState == 2) {
                            reportAction = "xftzvip";
                        } else if (userState == 3) {
                            reportAction = "kttzvip";
                        }
                        // vipType is -10 for state 3, and 0 or 1 for state 2.
                        presenter.openVipTab(vipType);
                    }
                    // Reported for every accepted click, with an empty action when userState is
                    // not 1, 2 or 3.
                    presenter.reportPageAction("vpt0", reportAction);
                }

                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setTempletPresenter(StoreTempletController presenter) {
        this.presenter = presenter;
    }


    public final void initDefaults() {
    }
}
