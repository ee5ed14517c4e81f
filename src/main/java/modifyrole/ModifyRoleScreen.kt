package modifyrole

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.data.ImageData

// The role editor's empty default callbacks.
fun ignoreData(data: ImageData): Any = Unit

fun onQuateVikSelected(item: QuateVikItem): Any = Unit

fun identityInt(value: Int): Int = value
