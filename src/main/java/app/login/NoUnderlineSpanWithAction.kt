/*
 * An internal span that runs a LoginActionRunner on tap and is drawn in a set color without
 * underline.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class NoUnderlineSpanWithAction(
    private val action: LoginActionRunner,
    private val color: Int,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        action.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Called first, so the base link color and underline it applies are then overridden.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
