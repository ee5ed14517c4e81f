// Stand-in for the device camera behind CameraX (what androidx.camera:camera-camera2 and the phone's
// camera hardware provide; neither can run here). The manifest hands CameraX this config through the
// MetadataHolderService meta-data, as camera-camera2's own manifest does. It offers a back camera "0"
// and a front camera "1"; binding the app's use cases opens the camera, and each still capture the app
// requests delivers a solid-colour JPEG of the stream size to ImageCapture's image reader, so the real
// ImageCapture pipeline saves it and calls the app's own capture callbacks. The preview shows nothing.
package androidx.camera.standin

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.stabilization.VideoStabilization
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.ImmutableZoomState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** The CameraXConfig.Provider named in the manifest. */
class StandInCameraConfig : CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> StandInCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> StandInSurfaceManager() }
        .setUseCaseConfigFactoryProvider { StandInUseCaseConfigFactory() }
        .build()

    companion object {
        /** The size of every stream, and so of every captured photo. */
        val STREAM_SIZE = Size(640, 480)

        /** The colour of the captured photo. */
        const val PHOTO_COLOR = 0xFF4A90D9.toInt()
    }
}

internal class StandInCameraFactory : CameraFactory {
    private val cameras = linkedMapOf(
        "0" to StandInCamera("0", CameraSelector.LENS_FACING_BACK),
        "1" to StandInCamera("1", CameraSelector.LENS_FACING_FRONT),
    )
    private val coordinator = StandInCameraCoordinator()

    override fun getCamera(cameraId: String): CameraInternal =
        cameras[cameraId] ?: throw CameraUnavailableException(CameraUnavailableException.CAMERA_UNKNOWN_ERROR)

    override fun getAvailableCameraIds(): Set<String> = cameras.keys

    override fun getCameraCoordinator(): CameraCoordinator = coordinator

    override fun getCameraManager(): Any? = null

    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> =
        ConstantObservable.withValue(cameras.keys.map { CameraIdentifier.Factory.create(it) })

    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
}

internal class StandInCameraCoordinator : CameraCoordinator {
    private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
    private var active: List<CameraInfo> = emptyList()

    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = active
    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) { active = cameraInfos }
    override fun getPairedConcurrentCameraId(cameraId: String): String? = null
    override fun getCameraOperatingMode(): Int = mode
    override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun shutdown() {}
    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

internal class StandInCamera(id: String, facing: Int) : CameraInternal {
    private val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }
    private val info = StandInCameraInfo(id, facing)
    private val control = StandInCameraControl()
    private val attached = LinkedHashSet<UseCase>()

    private fun moveTo(internal: CameraInternal.State, public: CameraState.Type) {
        state.postValue(internal)
        info.cameraState.postValue(CameraState.create(public))
    }

    override fun open() = moveTo(CameraInternal.State.OPEN, CameraState.Type.OPEN)
    override fun close() = moveTo(CameraInternal.State.CLOSED, CameraState.Type.CLOSED)

    override fun release(): ListenableFuture<Void> {
        close()
        state.postValue(CameraInternal.State.RELEASED)
        return Futures.immediateFuture(null)
    }

    override fun getCameraState(): Observable<CameraInternal.State> = state

    override fun attachUseCases(useCases: Collection<UseCase>) {
        for (useCase in useCases) {
            if (attached.add(useCase)) {
                useCase.onSessionStart()
                useCase.onCameraControlReady()
            }
        }
        if (attached.isNotEmpty()) open()
    }

    override fun detachUseCases(useCases: Collection<UseCase>) {
        for (useCase in useCases) {
            if (attached.remove(useCase)) useCase.onSessionStop()
        }
        if (attached.isEmpty()) close()
    }

    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info
    override fun onUseCaseActive(useCase: UseCase) {}
    override fun onUseCaseInactive(useCase: UseCase) {}
    override fun onUseCaseUpdated(useCase: UseCase) {}
    override fun onUseCaseReset(useCase: UseCase) {}
}

internal class StandInCameraInfo(private val id: String, private val facing: Int) : CameraInfoInternal {
    val cameraState = MutableLiveData(CameraState.create(CameraState.Type.CLOSED))
    private val size = StandInCameraConfig.STREAM_SIZE

    override fun getCameraId(): String = id
    override fun getLensFacing(): Int = facing
    override fun getCameraCharacteristics(): Any = id
    override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
    override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
    override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
    override fun getCameraQuirks(): Quirks = Quirks(emptyList())
    override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
    override fun getTimebase(): Timebase = Timebase.UPTIME
    override fun getSupportedOutputFormats(): Set<Int> = setOf(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)
    override fun getSupportedResolutions(format: Int): List<Size> = listOf(size)
    override fun getSupportedHighResolutions(format: Int): List<Size> = emptyList()
    override fun getSupportedDynamicRanges(): Set<DynamicRange> = setOf(DynamicRange.SDR)
    override fun isHighSpeedSupported(): Boolean = false
    override fun getSupportedHighSpeedFrameRateRanges(): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedFrameRateRangesFor(size: Size): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedResolutions(): List<Size> = emptyList()
    override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>): List<Size> = emptyList()
    override fun getSensorRect(): Rect = Rect(0, 0, size.width, size.height)
    override fun isPreviewStabilizationSupported(): Boolean = false
    override fun isVideoStabilizationSupported(): Boolean = false
    override fun getSensorRotationDegrees(): Int = 0
    override fun getSensorRotationDegrees(relativeRotation: Int): Int = 0
    override fun hasFlashUnit(): Boolean = false
    override fun getTorchState(): LiveData<Int> = MutableLiveData(TorchState.OFF)
    override fun getZoomState(): LiveData<ZoomState> = MutableLiveData(ImmutableZoomState.create(1f, 1f, 1f, 0f))
    override fun getCameraState(): LiveData<CameraState> = cameraState
    override fun getImplementationType(): String = CameraInfo.IMPLEMENTATION_TYPE_FAKE
    override fun getCameraSelector(): CameraSelector = CameraSelector.Builder().requireLensFacing(facing).build()

    override fun getExposureState(): ExposureState = object : ExposureState {
        override fun getExposureCompensationIndex(): Int = 0
        override fun getExposureCompensationRange(): Range<Int> = Range(0, 0)
        override fun getExposureCompensationStep(): Rational = Rational.ZERO
        override fun isExposureCompensationSupported(): Boolean = false
    }
}

internal class StandInCameraControl : CameraControlInternal {
    private var flashMode = ImageCapture.FLASH_MODE_OFF
    private var zslDisabled = false

    /** Each still capture request puts one photo into the image readers its surfaces belong to. */
    override fun submitStillCaptureRequests(
        captureConfigs: List<CaptureConfig>,
        captureMode: Int,
        flashType: Int,
    ): ListenableFuture<List<Void?>> {
        for (config in captureConfigs) {
            for (deferrable in config.surfaces) {
                val reader = StandInImageReader.of(deferrable.surface.get()) ?: continue
                Handler(Looper.getMainLooper()).post { reader.capture() }
            }
        }
        return Futures.immediateFuture(captureConfigs.map { null })
    }

    override fun getFlashMode(): Int = flashMode
    override fun setFlashMode(flashMode: Int) { this.flashMode = flashMode }
    override fun addZslConfig(sessionConfigBuilder: SessionConfig.Builder) {}
    override fun clearZslConfig() {}
    override fun setZslDisabledByUserCaseConfig(disabled: Boolean) { zslDisabled = disabled }
    override fun isZslDisabledByByUserCaseConfig(): Boolean = zslDisabled
    override fun getSessionConfig(): SessionConfig = SessionConfig.defaultEmptySessionConfig()
    override fun addInteropConfig(config: Config) {}
    override fun clearInteropConfig() {}
    override fun getInteropConfig(): Config = OptionsBundle.emptyBundle()
    override fun enableTorch(torch: Boolean): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
        Futures.immediateFuture(FocusMeteringResult.emptyInstance())
    override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setZoomRatio(ratio: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> = Futures.immediateFuture(value)
}

internal class StandInSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(
        cameraMode: Int,
        cameraId: String,
        imageFormat: Int,
        size: Size,
        streamUseCase: StreamUseCase,
    ): SurfaceConfig = SurfaceConfig.create(SurfaceConfig.ConfigType.PRIV, SurfaceConfig.ConfigSize.PREVIEW, streamUseCase)

    override fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraId: String,
        existingSurfaces: List<AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        videoStabilization: VideoStabilization,
        hasVideoCapture: Boolean,
        isFeatureComboInvocation: Boolean,
        findSupportedFrameRateRanges: Boolean,
    ): SurfaceStreamSpecQueryResult {
        val spec = StreamSpec.builder(StandInCameraConfig.STREAM_SIZE).build()
        return SurfaceStreamSpecQueryResult(
            newUseCaseConfigsSupportedSizeMap.keys.associateWith { spec },
            existingSurfaces.associateWith { spec },
            30,
        )
    }

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** The defaults a camera backend gives each use case; still captures read into a [StandInImageReader]. */
internal class StandInUseCaseConfigFactory : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int): Config {
        val config = MutableOptionsBundle.create()
        config.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.Builder().build())
        config.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        config.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        if (captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
            config.insertOption(
                ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                ImageReaderProxyProvider { width, height, format, maxImages, _ -> StandInImageReader(width, height, format, maxImages) },
            )
        }
        return OptionsBundle.from(config)
    }
}

/** The image reader of a still capture: [capture] queues a solid JPEG and tells the listener. */
internal class StandInImageReader(
    private val width: Int,
    private val height: Int,
    private val format: Int,
    private val maxImages: Int,
) : ImageReaderProxy {
    private val surface = Surface(SurfaceTexture(false))
    private val images = ArrayDeque<ImageProxy>()
    private var listener: ImageReaderProxy.OnImageAvailableListener? = null
    private var executor: Executor? = null

    init {
        synchronized(readers) { readers[surface] = this }
    }

    fun capture() {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(StandInCameraConfig.PHOTO_COLOR)
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        images.addLast(StandInImage(jpeg, width, height))
        val target = listener ?: return
        (executor ?: Executor { it.run() }).execute { target.onImageAvailable(this) }
    }

    override fun acquireLatestImage(): ImageProxy? {
        val latest = images.removeLastOrNull()
        images.forEach { it.close() }
        images.clear()
        return latest
    }

    override fun acquireNextImage(): ImageProxy? = images.removeFirstOrNull()

    override fun close() {
        synchronized(readers) { readers.remove(surface) }
        images.clear()
        surface.release()
    }

    override fun getHeight(): Int = height
    override fun getWidth(): Int = width
    override fun getImageFormat(): Int = format
    override fun getMaxImages(): Int = maxImages
    override fun getSurface(): Surface = surface

    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        this.listener = listener
        this.executor = executor
    }

    override fun clearOnImageAvailableListener() {
        listener = null
        executor = null
    }

    companion object {
        private val readers = HashMap<Surface, StandInImageReader>()

        fun of(surface: Surface?): StandInImageReader? = synchronized(readers) { readers[surface] }
    }
}

internal class StandInImage(private val jpeg: ByteArray, private val width: Int, private val height: Int) : ImageProxy {
    private var crop = Rect(0, 0, width, height)
    private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), 0)
    private val plane = object : ImageProxy.PlaneProxy {
        private val buffer = ByteBuffer.wrap(jpeg)
        override fun getRowStride(): Int = 0
        override fun getPixelStride(): Int = 0
        override fun getBuffer(): ByteBuffer = buffer
    }

    override fun close() {}
    override fun getCropRect(): Rect = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, width, height) }
    override fun getFormat(): Int = ImageFormat.JPEG
    override fun getHeight(): Int = height
    override fun getWidth(): Int = width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image? = null
}
