package util.bytes

/** A small pool of reusable byte arrays; [create] makes an empty one. */
class ByteArrayPool {
    companion object {
        @JvmStatic fun create(): ByteArrayPool = ByteArrayPool()
    }
}
