package image

/** The bitmap loader, under the name the view models import. */
typealias BitmapLoader = app.deeplink.BitmapLoader
