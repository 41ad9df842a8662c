/*
 * Contract for a preference-setting screen: binds list data and, separately, recommendation data
 * for a dialog, with progress and load-failure states.
 */
package app.view;

import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;

import presenter.BaseView;

public interface PreferenceSetView extends BaseView {

    void bindListData(PreferenceSetBeanInfo preferenceSetBeanInfo);

    void showLoadProgresss();

    void dismissProgress();

    void setLoadFail();

    void bindDialogData(PreferenceSetRecommendInfo localRecommendBookBeanInfo);
}
