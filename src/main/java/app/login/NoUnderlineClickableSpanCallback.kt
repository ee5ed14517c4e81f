package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineClickableSpanCallback(private val action: LoginActionRunner, private val color: Int) : ClickableSpan() {
    /**
     * A click runs the action; the widget is not passed on.
     */
    override fun onClick(widget: View) = action.invoke()
    override fun updateDrawState(ds: TextPaint) { super.updateDrawState(ds); ds.color = color; ds.isUnderlineText = false }
}
