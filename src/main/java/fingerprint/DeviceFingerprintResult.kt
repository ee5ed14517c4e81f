package fingerprint

/** Outcome of [UploadDeviceFingerprintUseCase.verifyDeviceFingerprint]. */
sealed class DeviceFingerprintResult {
    /** The server checked the device; [hasRisk] is null when it did not say. */
    data class Success(val hasRisk: Boolean?) : DeviceFingerprintResult()

    /** The request failed; [code] is null when no response came. */
    data class Failure(val message: String, val code: Int?) : DeviceFingerprintResult()
}
