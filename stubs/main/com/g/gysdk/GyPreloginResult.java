// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): a pre-login result (carrier and its
// privacy terms). The pre-login here answers through GYResponse, so none is handed out.
package com.g.gysdk;

public class GyPreloginResult {
    private final String operator;
    private final boolean valid;
    private final String privacyName;
    private final String privacyUrl;

    public GyPreloginResult(String operator, boolean valid, String privacyName, String privacyUrl) {
        this.operator = operator;
        this.valid = valid;
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isValid() {
        return valid;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
