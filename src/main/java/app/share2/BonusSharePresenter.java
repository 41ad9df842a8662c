/*
 * Connects a share-bonus screen to a ShareBonusLoader and to bonus item actions. loadShareBonus
 * builds the loader once, and its listener switches the view's share button on or off. On success
 * the listener stores the loaded bean in shareBonus and tells the view to show or close it. When
 * an item reports an application, onApplied reads that stored bean's calendar list for the
 * calendar dialog, reports a share event, then forwards the result to the view. The
 * PermissionChecker that showCalendarDialog creates is the one onPermissionsResult forwards to, so
 * results reach it only after that dialog method has run once.
 */
package app.share2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import app.dialog.PermissionBatchDialog;

import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import app.bonus.ShareBonusLoader;

import java.util.Collections;
import java.util.List;

import app.base.AppState;
import app.base.ScheduledItem;

import app.common.AppPrefs;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.EventReporter;
import app.common.ListUtils;
import app.common.PermissionChecker;
import app.common.StyleConfig;

import reader.bonus.ShareBonusCallback;

// 红包分享 Presenter
public class BonusSharePresenter implements BonusItemView.ActionListener {

    public ShareBonusCallback view;

    /**
     * Created lazily by showCalendarDialog; until then it is null and onPermissionsResult drops
     * any results.
     */
    public PermissionChecker permissionHelper;

    public ShareBonusLoader shareBonusLoader;

    /**
     * Last bean passed to onSuccess; onApplied reads its calendar list.
     */
    public ShareBonusBean shareBonus;

    public BonusSharePresenter(ShareBonusCallback view) {
        this.view = view;
    }

    @SuppressLint("CheckResult")
    public void loadShareBonus() {

        // The loader and its listener are created once and reused on later calls, so the listener
        // is registered a single time.
        if (shareBonusLoader == null) {
            shareBonusLoader = new ShareBonusLoader();
            shareBonusLoader.setListener(new ShareBonusLoader.Listener() {
                @Override
                public void onFail(boolean hasLogin) {
                    view.setShareButtonEnabled(false);
                }

                @Override
                public void onError(boolean hasChangeSource) {
                    view.setShareButtonEnabled(false);
                }

                @Override
                public void onStart(boolean hasLocalBook) {
                    if (view == null) {
                        return;
                    }
                    // The share button is enabled at start only when hasLocalBook is false;
                    // otherwise its state is left unchanged.
                    if (!hasLocalBook) {
                        view.setShareButtonEnabled(true);
                    }
                }

                @Override
                public void onSuccess(ShareBonusBean bonusBean, boolean isShow) {
                    shareBonus = bonusBean;
                    if (isShow) {
                        view.onShareBonus(bonusBean);
                    } else {
                        view.onShareClosed();
                    }
                }
            });
        }
        // Auto-show is set to false on every call, before any load starts.
        shareBonusLoader.setAutoShow(false);

        // No new load starts while the loader reports it is showing; the call then does nothing
        // more.
        if (shareBonusLoader.isShowing()) {
            // 正在加载中
        } else {
            shareBonusLoader.load();
        }
    }

    public void release() {
        if (shareBonusLoader != null) {
            shareBonusLoader.cancel();
        }
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 添加日历
     */
    public void showCalendarDialog(final Activity activity, List<ScheduledItem> calendarList) {
        try {
            // Returns without a dialog when there is no activity or StyleConfig is disabled; any
            // exception thrown in the method is caught and only printed.
            if (activity == null || !StyleConfig.isEnabled()) {
                return;
            }

            if (permissionHelper == null) {
                permissionHelper = new PermissionChecker();
            }

            if (!ListUtils.isEmpty(calendarList)) {
                // Sorting uses ScheduledItem's natural order, and the first item's startTime
                // decides the check; a startTime of 0 stops here.
                Collections.sort(calendarList);
                final long writeCalendarTime = calendarList.get(0).startTime;
                if (writeCalendarTime == 0) {
                    return;
                }
                long writeCalendarDate = AppPrefs.getInstance().getLastWriteCalendarDate();
                // Both timestamps are cut to yyyy-MM-dd strings, so the comparison is by day: the
                // dialog shows when the first item's day is on or after the day of the last stored
                // calendar write.
                String today = DateUtils.formatTime(writeCalendarDate, "yyyy-MM-dd");
                String reserveDay = DateUtils.formatTime(writeCalendarTime, "yyyy-MM-dd");
                if (DateUtils.isDateOnOrAfter(reserveDay, today) ) {
                    PermissionBatchDialog dialog = new PermissionBatchDialog(activity, permissionHelper, calendarList);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendShareEvent(String bookId, String chapterId) {
        if (!TextUtils.isEmpty(bookId)) {
            // Nothing is reported for a null or empty bookId.
            EventReporter.getInstance(AppState.getAppContext()).reportEvent(AppState.getAppContext(),"", bookId,chapterId,"", 5,3);
        }
    }

    @Override
    public void onAwarded(GetBonusBean result, ShareBonusBean.BonusItem bonus) {
        if (view != null) {
            view.onAwarded(result, bonus);
        }
    }

    @Override
    public void onApplied(ApplyShareBonusBean result, ShareBonusBean.BonusItem bonus) {
        if (view != null) {
            // Order: calendar dialog from the stored bean, then the share event with the app name
            // and a fixed message, then the view's own callback.
            showCalendarDialog((Activity) view, shareBonus.calendar_list);
            sendShareEvent(DeviceUtils3.getAppName(view.getContext()), "百万红包正在免费派发,立即抢红包!");
            view.onApplied(result, bonus);
        }
    }

}
