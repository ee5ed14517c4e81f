/*
 * A ClickableSpan that runs a LoginActionRunner on click and draws in a fixed color with no
 * underline.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineClickableSpan(private val action: LoginActionRunner, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) = action.invoke()
    override fun updateDrawState(ds: TextPaint) { super.updateDrawState(ds); ds.color = color; ds.isUnderlineText = false }
}
