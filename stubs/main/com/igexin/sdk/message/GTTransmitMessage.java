// Stand-in for Getui push (com.getui:gtsdk): a pass-through (transmission) message as the SDK
// hands it to GTIntentService.onReceiveMessageData.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String taskId;
    private final String messageId;
    private byte[] payload;
    private final boolean offline;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload, boolean offline) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
        this.offline = offline;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public boolean isOffline() {
        return offline;
    }
}
