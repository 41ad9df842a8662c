/*
 * Store channel page that does not extend BaseView: it exposes its channel id, template id, name,
 * position and logging fields, and receives templates page by page, sub-templates, sort keys,
 * refresh state and loading, empty or no-network states.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface ChannelTempletView {
    String getChannelID();

    String getChannelTemID();

    String getChannelName();

    Activity getActivity();

    void reloadData();

    boolean isLoadingMore();

    String getChannelPosition();

    void hideLoadding();

    void setRefreshing(boolean b);

    void setPageIndex(int page);

    /**
     * firstPage separates a first page of templates from a further one.
     */
    void showTemplets(List<TempletInfo> list, boolean firstPage);

    void setSortKey(String sort);

    void showEmptyView();

    void showNoNetView();

    void showSubTemplet(SubTempletInfo subTemplet);

    String getLogPage();

    String getLogChannel();

    String getLogModule();

    String getLogPosition();

    String getLogSource();

    String getLogTag();

    void showToastMsg(String msg);
}
