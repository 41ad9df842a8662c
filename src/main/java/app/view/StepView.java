/*
 * Receives step data, and step info paired with its step id.
 */
package app.view;

import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

import presenter.BaseView;

public interface StepView extends BaseView{

    void showStepData(StepDataInfo stepDataInfoResBean);

    void showStepInfo(StepInfo stepInfoResBean, String stepId);

}
