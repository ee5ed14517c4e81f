package com.huawei.hms.framework.common

import android.graphics.Typeface
import androidx.annotation.RequiresApi

/** Outlined API 28 typeface helpers: the same family at another weight. */
@RequiresApi(28)
object bbhc_2 {
    /** Semi-bold (600). */
    @JvmStatic
    fun bhh(typeface: Typeface?): Typeface = Typeface.create(typeface, 600, false)

    /** Regular (400). */
    @JvmStatic
    fun bbk(typeface: Typeface?): Typeface = Typeface.create(typeface, 400, false)
}
