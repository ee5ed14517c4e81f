package app.login

import android.content.Context
import android.os.Build
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.huawei.hms.framework.common.TypefaceWeights

class TextViewFactory(
    private val container: Int,
    private val setter: MutableState<@JvmSuppressWildcards TextView?>,
    // 0: large bold text, otherwise small regular text
    private val param: Int
) : Function1<Context, @JvmSuppressWildcards TextView> {
    override fun invoke(context: Context): TextView {
        val textView = TextView(context)
        when (param) {
            0 -> {
                // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
                textView.setTextSize(1, 30f)
                textView.setTextColor(container)
                // On API 28 and above the typeface comes from TypefaceWeights; below, style 1 is
                // Typeface.BOLD.
                if (Build.VERSION.SDK_INT >= 28) {
                    textView.typeface = TypefaceWeights.semiBold(textView.typeface)
                } else {
                    textView.setTypeface(textView.typeface, 1)
                }
                // The view is stored in setter before it is returned, so callers can use it later.
                setter.value = textView
            }
            else -> {
                textView.setTextSize(1, 12f)
                textView.setTextColor(container)
                if (Build.VERSION.SDK_INT >= 28) {
                    textView.typeface = TypefaceWeights.regular(textView.typeface)
                } else {
                    // Style 0 is Typeface.NORMAL.
                    textView.setTypeface(textView.typeface, 0)
                }
                setter.value = textView
            }
        }
        return textView
    }
}
