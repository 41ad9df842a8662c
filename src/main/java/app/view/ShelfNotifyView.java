/*
 * Shelf notification page outside BaseView: the same five callbacks as ChannelView plus one that
 * shows the notification list.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.List;

public interface ShelfNotifyView {
    Activity getActivity();
    void hideLoadding();
    void showEmptyView();
    void showNoNetView();
    void setChannelDatas(TempletsInfo data);

    void showShelfNotifications(List<ShelfNotificationBean.ShelfNotification> noteList);
}
