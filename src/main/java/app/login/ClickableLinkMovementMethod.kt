/*
 * Replaces LinkMovementMethod's touch handling for a TextView. Down and up touches are mapped to a
 * character offset, and a ClickableSpan at that offset is fired on up. Both events are then
 * consumed.
 */
package app.login

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 重写的 ClickableLinkMovementMethod
 */
class ClickableLinkMovementMethod : LinkMovementMethod() {
    
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        
        // 只处理 ACTION_DOWN 和 ACTION_UP
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            // Moves, cancels and other pointer actions keep the base class behavior.
            return super.onTouchEvent(widget, buffer, event)
        }
        
        var x = event.x.toInt()
        var y = event.y.toInt()
        
        // 去掉内边距并加上滚动偏移
        x -= widget.totalPaddingLeft
        // Converts to layout coordinates; e.g. a touch at x=50 with 10px total left padding and
        // scrollX 0 becomes x=40.
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        
        // 计算文本偏移
        val layout: Layout = widget.layout
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        
        // 查找点击位置的 ClickableSpan
        val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
        
        if (links.isNotEmpty()) {
            // When spans overlap at the offset, only the first one returned fires.
            val link = links[0]
            if (action == MotionEvent.ACTION_UP) {
                // 🔥 立即执行点击
                link.onClick(widget)
            }
            return true
        }
        
        // Down or up touches away from a link return false without reaching the superclass.
        return false
    }
    
    companion object {
        private var sInstance: ClickableLinkMovementMethod? = null
    }
}
