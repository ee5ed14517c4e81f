package creator.image

/** How a photo is cut to fit a card: wider than 16:9 is HORIZONTAL, taller than 9:16 VERTICAL. */
enum class CropType {
    NONE,
    HORIZONTAL,
    VERTICAL,
}
