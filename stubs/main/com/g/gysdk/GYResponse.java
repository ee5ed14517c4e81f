// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): the response passed to GyCallBack.
// msg carries the operator data as JSON (errorCode/errorDesc on failure).
package com.g.gysdk;

public class GYResponse {
    private final String gyuid;
    private final boolean success;
    private final int code;
    private final String msg;
    private final String operator;

    public GYResponse(String gyuid, boolean success, int code, String msg, String operator) {
        this.gyuid = gyuid;
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.operator = operator;
    }

    public String getGyuid() {
        return gyuid;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperator() {
        return operator;
    }
}
