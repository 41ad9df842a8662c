/*
 * Bookshelf screen callbacks for its presenter: show recommended and updated books, operation
 * results, cloud-sync outcome, notifications, tips, activity dialogs and banners, and
 * CellRechargeBean prompts. It also reports state back through isSyncing, isEditing and
 * getSelectedBooks. Sorting, edit mode and selection are set through separate calls.
 */
package app.view;

import android.widget.RelativeLayout;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

import presenter.BaseView;

public interface BookShelfView extends BaseView {

    void showRecommendBook(ShelfRecBookBean bookInfo);

    void showLoadingTip();

    boolean isSyncing();

    void setEditMode(boolean isEditMode);

    /**
     * Pairs the operation with its boolean outcome, so one call covers both success and failure.
     */
    void showOperationResult(BookShelfOperation bookShelfOperation, boolean operationResult);

    void refreshBookList();

    List<BookInfo> getSelectedBooks();

    /**
     * Takes the updated books and their status list as two separate parameters that callers must
     * keep matched.
     */
    void showUpdatedBooks(List<BookInfo> updateBookInfoList, List<ShelfBookUpdateBean.BookStatus> bookReminds);

    void resetSelection();

    void setSortType(int sortType);

    void setSortOrder(int sortOrder);

    void showUpdateList(List<ShelfBookUpdateBean.BookStatus> mShelfBookUpdate);

    void showTopOperation(BookShelfTopOperation bookShelfTopOperation);

    void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo loginStatuSysnBookBeanInfo);

    void clearShelfState();

    void stopRefresh();

    boolean isEditing();

    void showMainTips(MainTipsBean mainTipsBean);

    void showShelfLoading();

    void showActivityDialog(BookShelfActivityBean activityInfo);

    void showActivityBanner(BookShelfActivityBean activityInfo);

    void showNotifications(List<ShelfNotificationBean.ShelfNotification> notifyList, boolean cloudAddBookInfo);

    void addTopView(RelativeLayout mHeaderView);

    void showToastMessage(String msg);

    void dismissActivityBanner();

    /**
     * These four calls take the same CellRechargeBean and differ only in the surface they show:
     * entry, banner, tip or dialog.
     */
    void showCellRechargeEntry(CellRechargeBean cellRechargeBean);

    void showCellRechargeBanner(CellRechargeBean cellRecharge);

    void showCellRechargeTip(CellRechargeBean cellRecharge);

    void showCellRechargeDialog(CellRechargeBean cellRecharge);

    void deleteBooks(List<BookInfo> selectedBooks);
}
