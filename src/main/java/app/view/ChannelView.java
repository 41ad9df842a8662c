/*
 * Channel page callbacks, outside BaseView, that hide loading, show empty or offline states, and
 * set template data.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.TempletsInfo;

public interface ChannelView {
    Activity getActivity();

    void hideLoadding();

    void showEmptyView();

    void showNoNetView();

    void setChannelDatas(TempletsInfo data);
}
