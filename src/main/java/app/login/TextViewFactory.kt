package app.login

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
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
                // Sized in dp, so the user's font scale does not change it.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                textView.setTextColor(container)
                // On API 28 and above the typeface comes from TypefaceWeights; below, it is set
                // bold.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    textView.typeface = TypefaceWeights.semiBold(textView.typeface)
                } else {
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                }
                // The view is stored in setter before it is returned, so callers can use it later.
                setter.value = textView
            }
            else -> {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                textView.setTextColor(container)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    textView.typeface = TypefaceWeights.regular(textView.typeface)
                } else {
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                }
                setter.value = textView
            }
        }
        return textView
    }
}
