package com.callelor.moment.home.page.util

/** The picture's EXIF fields, or null when the file cannot be read. */
fun loadImageExtras(source: gallery.MediaStoreFile): Map<String, String>? =
    runCatching { app.context.ExifHelper.readExif(source.file.path) }.getOrNull()

/** The picture's main colours, read from its file. */
@Suppress("UNUSED_PARAMETER")
fun loadAlbumImages(context: android.content.Context, source: gallery.MediaStoreFile): List<Int> =
    color.PaletteExtractor.extractColorsFromFile(source.file.path)
