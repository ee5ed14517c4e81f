// Stand-in for Getui one-tap login (GeYan, com.getui:gysdk): the views and listeners of the app's
// own one-tap login page, handed to GYManager.eAccountLogin. Login never gets as far as filling
// the page here, so only the activity is kept.
package com.g.gysdk;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class EloginActivityParam {
    private Activity activity;

    public interface UIErrorListener {
        void onError(String msg);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setNumberTextview(TextView numberTextview) {
    }

    public void setSloganTextview(TextView sloganTextview) {
    }

    public void setLoginButton(View loginButton) {
    }

    public void setPrivacyCheckbox(CheckBox privacyCheckbox) {
    }

    public void setPrivacyTextview(TextView privacyTextview) {
    }

    public void setLoginOnClickListener(View.OnClickListener loginOnClickListener) {
    }

    public void setUiErrorListener(UIErrorListener uiErrorListener) {
    }
}
