/*
 * Shows shelf notifications in one text line and routes taps on it. updateNotifications fills the
 * shared notifications list. A single item is drawn at once, while several are rotated by
 * MarqueeHandler, which calls setMarqueeView on a timer and advances currentIndex. setMarqueeView
 * also reports an exposure through openNotification while the window is visible. The click
 * listener finds the notification whose noticeInfo appears in the shown text, opens a page chosen
 * by p_type, the new-activity flag or noticeType, and logs the click. Subclasses supply initView,
 * which runs in the constructor before the list and handler exist; release nulls both, after which
 * updateNotifications only hides the view.
 */
package com.tormedex.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.NetworkUtils;
import app.common.RechargeActionRouter;
import app.common.ViewUtils2;
import app.ui.ToastHelper;

import router.ActionRouter;
import navigation.ActivityNavigator;

public abstract class ShelfMarqueeBaseView extends LinearLayout {

    /**
     * Message code for the rotation; every send and remove of rotation messages uses it, so
     * removeMessages(MARQUEE_ID) cancels a pending switch.
     */
    private static final int MARQUEE_ID = 10001;
    public TextView textView;
    /**
     * 跑马灯布局type：1时使用通知自带的文字颜色，2时在文字前加上标题
     */
    public int type;
    /**
     * 多条跑马灯
     */
    public List<ShelfNotificationBean.ShelfNotification> notifications;
    public MarqueeHandler handler;
    /**
     * Last value passed to onWindowVisibilityChanged; it starts at 0, which equals View.VISIBLE,
     * so before the first callback exposure reporting depends only on windowVisible.
     */
    public int windowVisibility;
    /**
     * Set by the visibility observer in setupListeners; exposures are reported only while this
     * flag and windowVisibility both say visible.
     */
    public boolean windowVisible;
    /**
     * Time of the last accepted tap; starting at 0 lets the first tap pass the one-second check.
     */
    public long lastClickTime = 0;

    /**
     * Only values 2 and 3 make reportNoticeAction send the top-click event; it is set through
     * setStyle, separately from type.
     */
    public int style;

    /**
     * When false, a notification's own color is ignored even for type 1.
     */
    public boolean colorEnabled = true;

    public ShelfMarqueeBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView runs first and may set textView and type, then initState creates the
     * list and handler, then listeners are attached. Because initView is called from this
     * constructor, a subclass's own field initializers have not yet run when it executes.
     */
    public ShelfMarqueeBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
        initState();
        setupListeners();
    }

    public abstract void initView(AttributeSet attrs);

    /**
     * 更新跑马灯数据
     *
     * @param noticeList ShelfNotification
     */
    public void updateNotifications(List<ShelfNotificationBean.ShelfNotification> noticeList) {
        // A null list means release has run, and returning here keeps the later calls away from
        // the nulled handler. A null or empty input hides the view and leaves the stored list
        // untouched.
        if (notifications == null || noticeList == null || noticeList.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        if (notifications.size() > 0) {
            notifications.clear();
        }
        // With one item, any pending rotation is cancelled and the item is drawn straight away. A
        // null single item is not stored, so the text keeps its earlier content while the view is
        // still made visible.
        if (noticeList.size() == 1) {
            handler.removeMessages(MARQUEE_ID);
            ShelfNotificationBean.ShelfNotification shelfNotification = noticeList.get(0);
            if (shelfNotification != null) {
                notifications.add(shelfNotification);
                setMarqueeView(shelfNotification);
            }
        } else {
            // With several items, the first switch comes 10 ms later and the handler reschedules
            // itself from then on. currentIndex is not reset here, so rotation resumes from its
            // old position and wraps to 0 if that is past the new size.
            notifications.addAll(noticeList);
            handler.sendEmptyMessageDelayed(MARQUEE_ID, 10);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Falls back to the literal "推荐" when title is empty, so a notice with no title and noticeInfo
     * "abc" renders as "推荐 : abc". It is used only when type is 2.
     */
    public final String buildNoticeText(ShelfNotificationBean.ShelfNotification shelfNotification) {
        return (TextUtils.isEmpty(shelfNotification.title) ? "推荐" : shelfNotification.title) + " : " + shelfNotification.noticeInfo;
    }

    private void setMarqueeView(ShelfNotificationBean.ShelfNotification shelfNotification) {
        // An exposure is reported each time an item is drawn, so during rotation the same notice
        // is reported again on every pass while the view is visible.
        if (windowVisibility == VISIBLE && windowVisible) {
            openNotification(shelfNotification);
        }
        if (textView != null && shelfNotification != null) {
            // An empty noticeInfo leaves the previous text in place, and the click handler then
            // matches taps against that older text.
            if (!TextUtils.isEmpty(shelfNotification.noticeInfo)) {
                if (type == 2) {
                    textView.setText(buildNoticeText(shelfNotification));
                } else {
                    textView.setText(shelfNotification.noticeInfo);
                }
            }
        }
        // Only type 1 takes the notification's color. Color.parseColor throws on a string it
        // cannot parse; the exception is logged and the current color stays.
        if (textView != null && type == 1 && shelfNotification != null) {
            if (colorEnabled && !TextUtils.isEmpty(shelfNotification.color)) {
                try {
                    textView.setTextColor(Color.parseColor(shelfNotification.color));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        }

    }


    /**
     * Reports an exposure and opens nothing. New-activity notifications go only to the cell
     * exposure report. Other notifications are reported with action "1", whereas a click uses "2".
     */
    public final void openNotification(ShelfNotificationBean.ShelfNotification notification) {
        if (notification != null && notification.isNewActivity()) {
            openNewActivity(notification);
            return;
        }
        // When a log-open book id is stored and either read flag is set, the exposure is sent at
        // once instead of after the delay.
        if (!TextUtils.isEmpty(AppPrefs.getInstance().getLogOpenBookId())
                && (AppPrefs.getInstance().isLogRead() || AppPrefs.getInstance().isLogReadQuit())) {
            RechargeActionRouter.reportShelfNotification(getContext(), notification, "1", "sj", "pmd", "书架", "跑马灯");
            return;
        }

        // 延迟上报曝光
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RechargeActionRouter.reportShelfNotification(getContext(), notification, "1", "sj", "pmd", "书架", "跑马灯");
            }
        }, 500);

    }

    /**
     * Does nothing when cellRechargeBean is null, so such a notification gets no exposure report
     * at all.
     */
    public final void openNewActivity(ShelfNotificationBean.ShelfNotification shelfNotification) {
        if (shelfNotification != null && shelfNotification.cellRechargeBean != null) {
            RechargeActionRouter.reportCellExposure(getContext(), "sj", "书架", "pmd", "跑马灯", shelfNotification.cellRechargeBean);
        }
    }

    /**
     * Overridable but called from the constructor; an override that skips these assignments leaves
     * notifications null, so updateNotifications hides the view on every call.
     */
    public void initState() {

        notifications = new ArrayList<>();

        handler = new MarqueeHandler();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
    }

    /**
     * Position of the next item to show in the rotation; it survives list updates and is bounded
     * only when MarqueeHandler uses it.
     */
    public int currentIndex = 0;

    public boolean hasNotifications() {
        return notifications != null && notifications.size() > 0;
    }

    /**
     * Messages are removed before handler is nulled, so no queued switch runs afterwards. The view
     * cannot be refilled after this, because updateNotifications returns early on the null list.
     */
    public void release() {
        if (notifications != null && notifications.size() > 0) {
            notifications.clear();
        }
        notifications = null;
        if (handler != null) {
            handler.removeMessages(MARQUEE_ID);
        }
        handler = null;
    }

    public final void setupListeners() {
        ViewUtils2.observeVisibility(this, new ViewUtils2.VisibilityListener() {
            @Override
            public void onShow() {
                windowVisible = true;
            }

            @Override
            public void onHide() {
                windowVisible = false;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Logged before the debounce, so every rapid tap counts here although at most one
                // per second acts.
                EventTracker.onEvent(getContext(), "b_shelf_recommend", null, 1L);
                long curTime = System.currentTimeMillis();
                if ((curTime - lastClickTime) > 1000) {
                    lastClickTime = curTime;
                    // The shown notice is found by its text: textView must contain the notice's
                    // noticeInfo, which holds for both the plain form and the "title : info" form
                    // of type 2. The p_type "99" branch and the new-activity branch return on the
                    // first match; after the other branches the loop keeps scanning.
                    if (notifications != null && notifications.size() > 0) {
                        for (int i = 0; i < notifications.size(); i++) {
                            ShelfNotificationBean.ShelfNotification notification = notifications.get(i);
                            if (notification != null && !TextUtils.isEmpty(notification.noticeInfo) &&
                                    textView != null && !TextUtils.isEmpty(textView.getText().toString()) &&
                                    textView.getText().toString().contains(notification.noticeInfo)) {

                                // p_type "99" opens the url through SchemeRouter and skips both
                                // the click report and the noticeType routing; an empty url only
                                // tracks the tap.
                                if ("99".equals(notification.p_type)) {
                                    if (!TextUtils.isEmpty(notification.url)) {
                                        SchemeRouter.open((Activity) getContext(), notification.url);
                                        reportNoticeAction(SchemeRouter.getTitleByUrl((Activity) getContext(), notification.url));
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }

                                if (notification.isNewActivity()) {
                                    RechargeActionRouter.handleCellClick((Activity) getContext(), "sj", "书架", "pmd", "跑马灯", notification.cellRechargeBean);
                                    reportNoticeAction(RechargeActionRouter.getTypeTitle((Activity) getContext(), notification.cellRechargeBean));
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }

                                // Click report with action "2", sent before noticeType is checked,
                                // so it goes out even when noticeType is empty.
                                RechargeActionRouter.reportShelfNotification(getContext(), notification, "2", "sj", "pmd", "书架", "跑马灯");

                                String type = notification.noticeType;
                                // 类型3、6、7、8、10上报为H5活动页，类型2及未知类型上报空标题
                                String title = "H5活动页";
                                // An empty noticeType ends here, with no statistics, navigation or
                                // top-click report. The logged id prefers strId and falls back to
                                // id.
                                if (!TextUtils.isEmpty(type)) {
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    if (!TextUtils.isEmpty(notification.strId)) {
                                        stringStringHashMap.put("id", notification.strId);
                                    } else {
                                        stringStringHashMap.put("id", notification.id);
                                    }
                                    stringStringHashMap.put("url", notification.url);
                                    StatisticsManager.getInstance().logClick("sj", "pmd", type,
                                            stringStringHashMap, null);
                                    // Without network, every non-empty type stops here after the
                                    // click statistics have been sent.
                                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                        ToastHelper.showShortToast("网络连接错误，请检查网络..");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    // Type 1 opens book detail and passes strId as bookId, not id.
                                    if ("1".equals(type)) {
                                        String bookId = notification.strId;
                                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                                        intent.putExtra("bookId", bookId);
                                        getContext().startActivity(intent);
                                        ActivityNavigator.showActivity(getContext());

                                        title = "书籍详情";

                                    } else if ("2".equals(type)) {
                                        title = "";
                                    } else if ("3".equals(type)) {
                                        EventTracker2.setSource("跑马灯");
                                        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                        intent.putExtra("url", notification.url);
                                        intent.putExtra("web", "1015");
                                        intent.putExtra("notiTitle", notification.strTitle);
                                        intent.putExtra("operatefrom", MainShelfFragment.class.getSimpleName());

                                        getContext().startActivity(intent);
                                        ActivityNavigator.showActivity(getContext());

                                    } else if ("6".equals(type)) {
                                        // Type 6 needs a stored user id; without one it shows a
                                        // toast and returns before reportNoticeAction.
                                        String userId = AppPrefs.initWithContext(getContext()).getUserId();
                                        if (TextUtils.isEmpty(userId)) {
                                            ToastHelper.showShortToast("您还没登录，请先登录");
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            return;
                                        }
                                        EventTracker2.setSource("跑马灯");
                                        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                        intent.putExtra("notiTitle", notification.strTitle);
                                        intent.putExtra("url", notification.url);
                                        intent.putExtra("web", "1016");
                                        intent.putExtra("operatefrom",MainShelfFragment.class.getSimpleName());
                                        HashMap<String, String> priMap = new HashMap<>();
                                        priMap.put("phoneNum", DeviceUtils3.getEmptyString(getContext()));
                                        intent.putExtra("priMap", priMap);
                                        getContext().startActivity(intent);
                                        ActivityNavigator.showActivity(getContext());
                                    } else if ("7".equals(type) || "8".equals(type)) {
                                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                            ToastHelper.showShortToast("网络连接错误，请检查网络..");
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            return;
                                        }
                                        //判断是否登录
                                        String userId = AppPrefs.initWithContext(getContext()).getUserId();
                                        if (TextUtils.isEmpty(userId)) {
                                            ToastHelper.showShortToast("您还没登录，请先登录");
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            return;
                                        }
                                        EventTracker2.setSource("跑马灯");
                                        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                        intent.putExtra("notiTitle", notification.strTitle);//标题
                                        intent.putExtra("windowType", "1");
                                        intent.putExtra("url", notification.url);//网址
                                        intent.putExtra("web", "1017");
                                        intent.putExtra("operatefrom", MainShelfFragment.class.getSimpleName());


                                        HashMap<String, String> priMap = new HashMap<>();
                                        priMap.put("phoneNum", DeviceUtils3.getEmptyString(getContext()));
                                        priMap.put("strId", notification.strId);
                                        intent.putExtra("priMap", priMap);
                                        getContext().startActivity(intent);
                                        ActivityNavigator.showActivity(getContext());
                                        EventTracker.onEvent(getContext(), "c101");
                                    } else if ("10".equals(type)) {
                                        if (notification.url.contains("http://")) {
                                            notification.url = notification.url.substring(7, notification.url.length());
                                        }
                                        Intent intent = ActionRouter.getInstance().buildIntent((Activity) getContext(), 2, notification.url,
                                                notification.strTitle, "52");
                                        // A null intent from ActionRouter ends the tap without
                                        // starting anything and without the top-click report.
                                        if (intent == null) {
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            return;
                                        }
                                        getContext().startActivity(intent);
                                        ActivityNavigator.showActivity(getContext());
                                    } else {
                                        // Unknown noticeType values still get the click statistics
                                        // above, but they open nothing and report an empty title.
                                        title = "";
                                    }
                                    reportNoticeAction(title);
                                }
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * Top-click reporting is limited to styles 2 and 3; for example, style 1 with the title "书籍详情"
     * sends nothing.
     */
    public final void reportNoticeAction(String title) {
        if (style == 2 || style == 3) {
            EventTracker2.reportShelfTopClick("" + style, title, "跑马灯");
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A color set here is replaced the next time a type-1 notice that carries its own parseable
     * color is drawn.
     */
    public void setTextColr(int colorShelfMarqueeText16) {
        if (textView != null) {
            textView.setTextColor(colorShelfMarqueeText16);
        }
    }

    /**
     * TextView.setTextSize with a single argument takes the value in scaled pixels.
     */
    public void setTextSize(int textSize) {
        if (textView != null) {
            textView.setTextSize(textSize);
        }
    }

    /**
     * 轮流显示多条跑马灯，每4秒切换一次
     */
    public class MarqueeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built the view. With three notices, indices 0,
            // 1 and 2 are shown in turn; currentIndex then reaches 3, which is reset to 0.
            if (msg.what == MARQUEE_ID && notifications != null) {
                if (currentIndex >= notifications.size()) {
                    currentIndex = 0;
                }
                ShelfNotificationBean.ShelfNotification notice = notifications.get(currentIndex);
                if (notice != null) {
                    setMarqueeView(notice);
                }
                currentIndex++;
                // Removing before re-sending leaves one pending switch, even when
                // updateNotifications queued another, so the rotation never speeds up.
                handler.removeMessages(MARQUEE_ID);
                handler.sendEmptyMessageDelayed(MARQUEE_ID, 4000);
            }
        }
    }
}
