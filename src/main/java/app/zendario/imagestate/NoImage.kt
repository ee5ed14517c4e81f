package app.zendario.imagestate

/**
 * 无图片
 * @see ImageSource
 */
data object NoImage : ImageSource()
