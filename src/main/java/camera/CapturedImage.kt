package camera

/** A processed shot: its size after rotation, its main colours and the EXIF tags it carried. */
data class CapturedImage(
    val width: Int,
    val height: Int,
    val colors: List<Int>,
    val exif: Map<String, String>,
)
