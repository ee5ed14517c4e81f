package device

/** Builds the device fingerprint helper the start-up task uses. */
object DeviceOps {
    @JvmStatic
    fun createDeviceHelper(): AliYunDeviceWrapper = AliYunDeviceWrapper()
}
