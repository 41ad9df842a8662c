/*
 * Bottom sheet that lets the user share a ShareBeanInfo to WeChat friends, WeChat Moments or a
 * WeChat mini program, to QQ, or add a home-screen shortcut. The constructor stores its inputs and
 * places a full-width window at the bottom. initData registers the WeChat API and removes grid
 * cells for targets the info does not enable. A WeChat click stores its target and bean in fields
 * and starts downloading the bean's image. ShareImageCallback, or ShareFallbackCallback if that
 * download fails, reads those fields back from the dialog to send the share. QQ and shortcut
 * clicks act at once, and apart from the two early returns every click reports a slot event and
 * dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.ShareBeanInfo;
import com.tormedex.dialog.DialogShortcutTips;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.analytics2.EventTracker2;
import app.core.BaseDialog;
import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.ImageLoader;
import app.common.NetworkUtils;
import app.common.ShortcutUtils;
import app.share3.ShareHelper;
import app.ui.ToastHelper;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    public Activity activity;
    public String appId;

    /**
     * Created in initData and read by the image callbacks when they send a WeChat share.
     */
    public IWXAPI wxApi;
    public ShareBeanInfo shareInfo;
    /**
     * Chooses which extra analytics events fire: 2 gives the sign-in share events, 3 gives
     * replace_share on show, and any other value, including the default -1, fires neither.
     */
    public int source = -1;
    public String shareFrom = "";

    /**
     * Set on each WeChat click before the image download and read later by the callbacks. A second
     * click before a callback runs overwrites them.
     */
    public int shareTarget = -1;
    public ShareBeanInfo.ShareBean shareBean = null;

    public TextView cancelView;
    public LinearLayout wechatFriendView;//微信好友
    public LinearLayout wechatCircleView;//微信朋友圈
    public LinearLayout qqZoneView;//qq空间
    public LinearLayout qqFriendView;//qq好友
    public LinearLayout miniProgramView;//微信小程序
    public LinearLayout shortcutView;//添加快捷方式
    public GridLayout grid_root;

    public ShareDialog(Activity activity, ShareBeanInfo shareBeanInfo, String appId, int source, String shareFrom) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        shareInfo = shareBeanInfo;
        this.appId = appId;
        this.source = source;
        this.shareFrom = shareFrom;
        // A non-empty shareFrom inside the info replaces the constructor argument; a null info
        // keeps the argument.
        if (shareBeanInfo != null) {
            if (!TextUtils.isEmpty(shareBeanInfo.shareFrom)) {
                this.shareFrom = shareBeanInfo.shareFrom;
            }
        }
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils3.getScreenWidth(activity);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Dialog_quit_enter_exit);
        }
        setProperty(1, 1);
    }

    /**
     * Compares children by identity and removes the match from the grid. Each view is a child at
     * most once, so at most one removal happens.
     */
    public final void removeChildView(View itemView) {
        for (int i = 0; i < grid_root.getChildCount(); i++) {
            if (itemView == grid_root.getChildAt(i)) {
                grid_root.removeView(itemView);
            }
        }
    }

    @Override
    public void initData() {
        long startTime = System.currentTimeMillis();
        // Must run before any WeChat click, because the callbacks pass wxApi into ShareHelper.
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);

        // When shareInfo is null no cell is removed and all targets stay visible. initView must
        // already have run, since these view fields are assigned there.
        if (shareInfo != null) {
            if (!ShareBeanInfo.isShow(shareInfo.wxPyqBean)) {
                wechatCircleView.setVisibility(View.GONE);
                removeChildView(wechatCircleView);
            }
            if (!ShareBeanInfo.isShow(shareInfo.wxHyBean)) {
                wechatFriendView.setVisibility(View.GONE);
                removeChildView(wechatFriendView);
            }
            // isQqAvailable always returns false, so both QQ cells are hidden and removed whenever
            // shareInfo is non-null.
            if (!ShareBeanInfo.isShow(shareInfo.qqKJBean) || !isQqAvailable()) {
                qqZoneView.setVisibility(View.GONE);
                removeChildView(qqZoneView);
            }
            if (!ShareBeanInfo.isShow(shareInfo.qqHyBean) || !isQqAvailable()) {
                qqFriendView.setVisibility(View.GONE);
                removeChildView(qqFriendView);
            }
            // The mini program cell uses isShowMiniApp, a check of its own, rather than isShow.
            if (!ShareBeanInfo.isShowMiniApp(shareInfo.wxMiniBean)) {
                miniProgramView.setVisibility(View.GONE);
                removeChildView(miniProgramView);
            }
        }
        ALog.d("total time::" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void initView() {
        cancelView = (TextView) findViewById(R.id.tv_share_cancel);
        wechatFriendView = (LinearLayout) findViewById(R.id.tv_wechat_good_friend);
        wechatCircleView = (LinearLayout) findViewById(R.id.tv_wechat_frient_circle);
        qqZoneView = (LinearLayout) findViewById(R.id.tv_qq_qzone);
        qqFriendView = (LinearLayout) findViewById(R.id.tv_qq_good_friend);
        miniProgramView = (LinearLayout) findViewById(R.id.tv_wechat_mini_project);
        shortcutView = (LinearLayout) findViewById(R.id.tv_add_shortcut);
        grid_root = findViewById(R.id.gl_content);
        // Splits the screen width, less 24dp, into four minimum cell widths. For example, a 1080px
        // screen at density 3 gives (1080 - 72) / 4 = 252px.
        int itemWidth = (DeviceUtils3.getScreenWidth(activity) - DensityUtils.dip2px(activity, 24)) / 4;
        for (int i = 0; i < grid_root.getChildCount(); i++) {
            View itemView = grid_root.getChildAt(i);
            itemView.setMinimumWidth(itemWidth);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            String shareTo = "";
            if (id == R.id.tv_wechat_frient_circle ||
                    id == R.id.tv_wechat_good_friend ||
                    id == R.id.tv_wechat_mini_project) {
                // Each WeChat target requires its own bean to be non-null.
                if (shareInfo == null
                        || (id == R.id.tv_wechat_frient_circle && shareInfo.wxPyqBean == null)
                        || (id == R.id.tv_wechat_good_friend && shareInfo.wxHyBean == null)
                        || (id == R.id.tv_wechat_mini_project && shareInfo.wxMiniBean == null)) {
                    // This return and the network return below skip the slot event and dismiss, so
                    // the dialog stays open.
                    ToastHelper.showShortToast("微信分享数据有误");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The network check applies only to the WeChat targets; QQ and shortcut clicks are
                // not checked.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastHelper.showShortResource(R.string.net_work_notuse);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //朋友圈、好友按网页分享 0，小程序 1；先下载分享图片
                int scene = -1;
                if (id == R.id.tv_wechat_frient_circle) {
                    if (source == 2)
                        EventTracker.onEventValue(activity, "sign_share_wechat_circle_sum", null, 1L);
                    shareTarget = ShareHelper.TARGET_TIMELINE;
                    shareBean = shareInfo.wxPyqBean;
                    scene = 0;
                    shareTo = "微信朋友圈";
                } else if (id == R.id.tv_wechat_good_friend) {
                    shareTarget = ShareHelper.TARGET_SESSION;
                    if (source == 2)
                        EventTracker.onEventValue(activity, "sign_share_wechat_sum", null, 1L);
                    shareBean = shareInfo.wxHyBean;
                    scene = 0;
                    shareTo = "微信好友";
                } else if (id == R.id.tv_wechat_mini_project) {
                    shareTarget = ShareHelper.TARGET_SESSION;
                    if (source == 2)
                        EventTracker.onEventValue(activity, "sign_share_wechat_mini", null, 1L);
                    shareBean = shareInfo.wxMiniBean;
                    scene = 1;
                    shareTo = "微信小程序";
                }
                // The share itself is sent from the callback once the image is available, not
                // here.
                ImageLoader.getInstance().downloadImage(activity, shareBean.img, new ShareImageCallback(this, scene), false);
            } else if (id == R.id.tv_qq_qzone) {
                if (source == 2)
                    EventTracker.onEventValue(activity, "sign_share_qqQzone_sum", null, 1L);
                // If the QQ bean is missing, nothing is shared, but the slot event and dismiss
                // still run.
                if (shareInfo != null && shareInfo.qqKJBean != null) {
                    ShareBeanInfo.ShareBean qqKJBean = shareInfo.qqKJBean;
                    ShareHelper.shareLinkToQq(activity, qqKJBean.url, qqKJBean.title, qqKJBean.des, qqKJBean.img, ShareHelper.QQ_ZONE);
                }
                shareTo = "qq空间";
            } else if (id == R.id.tv_qq_good_friend) {
                if (source == 2)
                    EventTracker.onEventValue(activity, "sign_share_qq_sum", null, 1L);
                if (shareInfo != null && shareInfo.qqHyBean != null) {
                    ShareBeanInfo.ShareBean qqHyBean = shareInfo.qqHyBean;
                    ShareHelper.shareLinkToQq(activity, qqHyBean.url, qqHyBean.title, qqHyBean.des, qqHyBean.img, ShareHelper.QQ_FRIEND);
                }
                shareTo = "qq好友";
            } else if (id == R.id.tv_add_shortcut) {
                // Shows the shortcut tips dialog and then creates a shortcut from the shortcut
                // bean's title, book id and image.
                if (shareInfo != null && shareInfo.shortcutBean != null) {
                    new DialogShortcutTips(activity).show();
                    ShortcutUtils.downloadAndCreateShortcut(activity, shareInfo.shortcutBean.title, shareInfo.shortcutBean.bookid, shareInfo.shortcutBean.img);
                }
            }
            // shareTo stays empty for the cancel and shortcut clicks, so those report an empty
            // target.
            EventTracker2.reportSlotEvent("", "", "", "", shareTo, shareFrom);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setListener() {
        cancelView.setOnClickListener(this);
        wechatCircleView.setOnClickListener(this);
        wechatFriendView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        qqFriendView.setOnClickListener(this);
        miniProgramView.setOnClickListener(this);
        shortcutView.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Exposure events depend on source: 2 counts a sign-in share and 3 counts replace_share.
        if (source == 2) {
            //签到分享曝光
            EventTracker.onEventValue(activity, "sign_share_sum", null, 1L);
        }
        if (source == 3) {
            EventTracker.onEventValue(activity, "replace_share", null, 1L);
        }
    }

    /**
     * Always false, which keeps both QQ cells out of the grid in initData.
     */
    public final boolean isQqAvailable() {
        return false;
    }
}
