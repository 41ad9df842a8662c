/*
 * Same shape as StoreTempletListView: sets template data, hides loading, shows empty or
 * no-network, exposes its Activity.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface StoreTempletView {

    void setTempletDatas(List<TempletInfo> templetDatas);

    void showNoNetView();

    void hideLoadding();

    void showEmptyView();

    Activity getActivity();

}
