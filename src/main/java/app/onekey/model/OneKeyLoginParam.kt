/*
 * Bundles what a one-tap login needs from the screen: activity, phone number, operator and privacy
 * views, login button, and optional listeners, all defaulting to null.
 */
package app.onekey.model

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

data class OneKeyLoginParam(
    val activity: Activity? = null,
    val phoneNumTextView: TextView? = null,
    val operatorTypeTextView: TextView? = null,
    val oneKeyLoginButton: View? = null,
    val privacyCheckBox: CheckBox? = null,
    val privacyTextView: TextView? = null,
    val loginOnClickListener: (() -> Unit)? = null,
    val uiErrorListener: ((errorDesc: String) -> Unit)? = null
)
