/*
 * Template page outside BaseView: activity, loading, empty and offline states, and the template
 * list.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface TempletView {
    Activity getActivity();

    void hideLoadding();

    void showEmptyView();

    void showNoNetView();

    void setTempletDatas(List<TempletInfo> list);


}
