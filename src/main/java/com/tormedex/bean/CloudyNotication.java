package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推送消息. type selects the target page, identity is its book id or url, actionParam its
 * extra parameters (JSON text). Travels in Intents ("noti"), hence Serializable.
 */
public class CloudyNotication implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String notiTitle;

    private String content;

    private String identity;

    private String actionParam;

    private String messageId;

    private String userType;

    private String pushTime;

    private String isSystemPush;

    private String dotJobId;

    private String msgFrom;

    /**
     * True when the message was read from a notification the user opened.
     */
    private boolean isOpen;

    /**
     * Reads a push message. An "actionParam" given as an object is kept as its JSON text.
     *
     * @param isOpen true when the message comes from a notification the user opened
     */
    public CloudyNotication parse(JSONObject json, boolean isOpen) {
        this.isOpen = isOpen;
        if (json == null) {
            return this;
        }
        type = json.optString("type");
        notiTitle = json.optString("notiTitle");
        content = json.optString("content");
        identity = json.optString("identity");
        JSONObject param = json.optJSONObject("actionParam");
        actionParam = param != null ? param.toString() : json.optString("actionParam");
        messageId = json.optString("messageId");
        userType = json.optString("userType");
        pushTime = json.optString("pushTime");
        isSystemPush = json.optString("isSystemPush");
        dotJobId = json.optString("dotJobId");
        return this;
    }

    public String getType() {
        return type;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdentity() {
        return identity;
    }

    public String getActionParam() {
        return actionParam;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getUserType() {
        return userType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getIsSystemPush() {
        return isSystemPush;
    }

    public String getDotJobId() {
        return dotJobId;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    @Override
    public String toString() {
        return "CloudyNotication{"
                + "type='" + type + '\''
                + ", notiTitle='" + notiTitle + '\''
                + ", content='" + content + '\''
                + ", identity='" + identity + '\''
                + ", actionParam='" + actionParam + '\''
                + ", messageId='" + messageId + '\''
                + ", userType='" + userType + '\''
                + ", pushTime='" + pushTime + '\''
                + ", isSystemPush='" + isSystemPush + '\''
                + ", msgFrom='" + msgFrom + '\''
                + ", isOpen=" + isOpen
                + '}';
    }
}
