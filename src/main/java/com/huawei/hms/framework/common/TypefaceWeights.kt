package com.huawei.hms.framework.common

import android.graphics.Typeface
import androidx.annotation.RequiresApi

/** Outlined API 28 typeface helpers: the same family at another weight. */
@RequiresApi(28)
object TypefaceWeights {
    /** Semi-bold (600). */
    @JvmStatic
    fun semiBold(typeface: Typeface?): Typeface = Typeface.create(typeface, 600, false)

    /** Regular (400). */
    @JvmStatic
    fun regular(typeface: Typeface?): Typeface = Typeface.create(typeface, 400, false)
}
