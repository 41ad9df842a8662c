/*
 * Callbacks for an audio player screen: start and stop playback of a speech model, report the
 * chosen part, fill part list data, and run purchase through a pay dialog, a success call with the
 * user id and a window close.
 */
package app.view;

import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

import presenter.BaseView;

public interface AudioPlayView extends BaseView {
    void startPlay(PluginSpeechModel pluginSpeechModel);

    void stopPlay(PluginSpeechModel pluginSpeechModel);

    void setUseAudioPartResult(PluginSpeechModel pluginSpeechModel);

    void showPayDialog(AudioPartPayInfo audioPartPayInfo, boolean isBookshelfAutoBuyVip);

    void paySuccess(String userId);


    void setAudioPartData(AudioPartListInfo audioPartListInfo);

    void closedPayWindow(boolean isCellRechargeShow);


}
