package image.crop

/** The shape of the crop frame: a circle (avatars) or a rounded rectangle (role covers). */
enum class CropShape {
    Circle,
    RoundedRect,
}
