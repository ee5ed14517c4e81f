package app.login

import android.content.Context
import android.os.Build
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.huawei.hms.framework.common.TypefaceWeights

class RoundTextViewFactory(
    private val param: Int,
    private val container: Float,
    private val setter: Int,
    private val holder: MutableState<@JvmSuppressWildcards TextView?>
) : Function1<Context, TextView> {
    override fun invoke(context: Context): TextView {
        val textView = TextView(context)
        // The background is built from param and container.
        textView.background = createRoundRectStateListDrawable(
            param,
            container
        )
        // 17sp in size, with setter used as the color int.
        textView.setTextSize(1, 17f)
        textView.setTextColor(setter)
        if (Build.VERSION.SDK_INT >= 28) {
            textView.typeface = TypefaceWeights.semiBold(textView.typeface)
        } else {
            textView.setTypeface(textView.typeface, 1)
        }
        // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) | CENTER_VERTICAL (16).
        textView.gravity = 17
        // The view is stored in holder before it is returned.
        holder.value = textView
        return textView
    }
}
