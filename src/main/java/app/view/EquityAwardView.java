/*
 * Single callback that refreshes the view with PaySuccessEquityAwardInfo.
 */
package app.view;

import com.tormedex.bean.PaySuccessEquityAwardInfo;

import presenter.BaseView;

public interface EquityAwardView extends BaseView {
    void upDataInfo(PaySuccessEquityAwardInfo payEquityAward);
}
