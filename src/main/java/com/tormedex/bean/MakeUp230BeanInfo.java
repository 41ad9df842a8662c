/*
 * Parses the launch reply. After PublicBean's own parse, each key under "pri" that holds a JSON
 * object goes to its own bean's parser. A missing or wrongly typed key leaves that field null. The
 * tab list is the one key read as an array, and only its text is kept, through MainTabBeanInfo.
 * isListening is read last, as a number.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动聚合接口（230）: registration, launch data, built-in books ("f0"), OCPC book, version update,
 * awards, main tabs, reading-preference images and the shelf sign-in entry.
 */
public class MakeUp230BeanInfo extends PublicBean<MakeUp230BeanInfo> {

    public RegisterBean registerBean;

    public LogoPictureBean logoPictureBean;

    public BuildInfoBeanInfo buildInfoBeanInfo;

    public OCPCBookBean mOCPCBookBean;

    public UpdateAppBean updateAppBean;

    public AwardAcountBeanInfo awardAcountBeanInfo;

    public MainTabBeanInfo mainTabBeanInfo;

    public ReadLabelBeanInfo readLabelBeanInfo;

    public ShelfTopSignBean shelfTopSignBean;

    /**
     * 1: listening (audio) is offered.
     */
    public int isListening;

    @Override
    public MakeUp230BeanInfo parseJSON(JSONObject jsonObj) {
        // The parent parse runs before the null check, so it receives null too.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            // Without "pri", every bean field stays null and isListening stays 0.
            return this;
        }
        JSONObject json = pri.optJSONObject("registerBean");
        if (json != null) {
            registerBean = new RegisterBean().parseJSON(json);
        }
        json = pri.optJSONObject("logoPictureBean");
        if (json != null) {
            logoPictureBean = new LogoPictureBean().parseJSON(json);
        }
        // The key "f0", not the field's name, feeds buildInfoBeanInfo.
        json = pri.optJSONObject("f0");
        if (json != null) {
            buildInfoBeanInfo = new BuildInfoBeanInfo().parseJSON(json);
        }
        json = pri.optJSONObject("mOCPCBookBean");
        if (json != null) {
            mOCPCBookBean = new OCPCBookBean().parseJSON(json);
        }
        json = pri.optJSONObject("updateAppBean");
        if (json != null) {
            updateAppBean = new UpdateAppBean().parseJSON(json);
        }
        json = pri.optJSONObject("awardAcountBeanInfo");
        if (json != null) {
            awardAcountBeanInfo = new AwardAcountBeanInfo().parseJSON(json);
        }
        // This key is read with optJSONArray, so an object stored under it is ignored and
        // mainTabBeanInfo stays null.
        JSONArray tabs = pri.optJSONArray("mainTabBeanInfo");
        if (tabs != null) {
            mainTabBeanInfo = new MainTabBeanInfo().parseJSON(tabs);
        }
        json = pri.optJSONObject("readLabelBeanInfo");
        if (json != null) {
            readLabelBeanInfo = new ReadLabelBeanInfo().parseJSON(json);
        }
        json = pri.optJSONObject("shelfTopSignBean");
        if (json != null) {
            shelfTopSignBean = new ShelfTopSignBean().parseJSON(json);
        }
        // Missing or non-numeric values read as 0, so only a server value of 1 gives isListening
        // 1.
        isListening = pri.optInt("isListening");
        return this;
    }
}
