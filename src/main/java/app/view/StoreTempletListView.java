/*
 * Template-list contract, not extending BaseView: sets template data and toggles loading, empty
 * and no-network states.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface StoreTempletListView {

    void setTempletDatas(List<TempletInfo> templetDatas);

    void showNoNetView();

    void hideLoadding();

    void showEmptyView();

    Activity getActivity();

}
