// Stand-in for the Getui push SDK's GTTransmitMessage: a transparent message, the bytes its sender
// gave (getPayload) with the ids of the message and its task.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private byte[] payload;
    private String messageId;
    private String taskId;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
