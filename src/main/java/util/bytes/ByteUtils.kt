package util.bytes

/** Byte helpers; [create] makes one. */
class ByteUtils {
    companion object {
        @JvmStatic fun create(): ByteUtils = ByteUtils()
    }
}
