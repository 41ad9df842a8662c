package app.model;

import com.tormedex.bean.PluginSpeechModel;

public class SpeechItem {
    public int type = 0; // 0 文本， 1 语音信息
    public PluginSpeechModel speechModel; // 语音信息
    public String text; // 文本
    public boolean isAuthor;

    /**
     * Text item: type stays 0 and speechModel stays null.
     */
    public SpeechItem(String pText, boolean pIsAuthor) {
        text = pText;
        isAuthor = pIsAuthor;
    }

    /**
     * Speech item: text stays null and isAuthor stays false.
     */
    public SpeechItem(PluginSpeechModel pModel) {
        type = 1;
        speechModel = pModel;
    }
}
