// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): the result callback of init,
// pre-login and account login.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
