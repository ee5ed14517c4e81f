package zendario.layout

/** Size and vertical position, in px, of a picture card in the creator. */
data class CardLayoutParams(
    var width: Float = 0f,
    var height: Float = 0f,
    var top: Float = 0f,
    var padding: Float = 0f,
)
