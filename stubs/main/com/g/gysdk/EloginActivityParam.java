// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): the views and listeners of the app's
// own one-tap login page, handed to GYManager.eAccountLogin, which fills them and wires the login button.
package com.g.gysdk;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class EloginActivityParam {
    private Activity activity;
    private TextView numberTextview;
    private TextView sloganTextview;
    private View loginButton;
    private View.OnClickListener loginOnClickListener;
    private UIErrorListener uiErrorListener;

    public interface UIErrorListener {
        void onError(String msg);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public TextView getNumberTextview() {
        return numberTextview;
    }

    public void setNumberTextview(TextView numberTextview) {
        this.numberTextview = numberTextview;
    }

    public TextView getSloganTextview() {
        return sloganTextview;
    }

    public void setSloganTextview(TextView sloganTextview) {
        this.sloganTextview = sloganTextview;
    }

    public View getLoginButton() {
        return loginButton;
    }

    public void setLoginButton(View loginButton) {
        this.loginButton = loginButton;
    }

    public void setPrivacyCheckbox(CheckBox privacyCheckbox) {
    }

    public void setPrivacyTextview(TextView privacyTextview) {
    }

    public View.OnClickListener getLoginOnClickListener() {
        return loginOnClickListener;
    }

    public void setLoginOnClickListener(View.OnClickListener loginOnClickListener) {
        this.loginOnClickListener = loginOnClickListener;
    }

    public UIErrorListener getUiErrorListener() {
        return uiErrorListener;
    }

    public void setUiErrorListener(UIErrorListener uiErrorListener) {
        this.uiErrorListener = uiErrorListener;
    }
}
