/*
 * Creates the TextView used by an AndroidView: a rounded state-list background built from param
 * and container, 17dp text in color setter, a heavier weight and centered text. The view is also
 * written to holder so other code can reach it.
 */
package app.login

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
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
        textView.background = createRoundRectStateListDrawable(
            param,
            container
        )
        // 17dp in size, with setter used as the color int.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        textView.setTextColor(setter)
        // API 28 and up take the semi-bold weight from TypefaceWeights; older versions fall back
        // to Typeface.BOLD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.typeface = TypefaceWeights.semiBold(textView.typeface)
        } else {
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        }
        textView.gravity = Gravity.CENTER
        holder.value = textView
        return textView
    }
}
