package lens

/** Which camera takes the picture. */
enum class CameraFacing {
    FACING_BACK,
    FACING_FRONT,
}
