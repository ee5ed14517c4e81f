package app.zendario

import app.zendario.data.AiImageData

/** How many of the pictures are selected. */
fun countSelectedImages(items: List<*>): Int = items.count { (it as? AiImageData)?.selected == true }
