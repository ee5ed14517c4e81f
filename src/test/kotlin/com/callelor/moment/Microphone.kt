package com.callelor.moment

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * Stand-in for the device's microphone behind MediaRecorder (named in robolectric.properties, so the tests and the
 * launcher use it): Robolectric's recorder writes nothing, so a stopped take leaves at its output path an M4A file
 * (an MPEG-4 ftyp box, no samples), and the level read while recording is half scale.
 */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomM4A ".toByteArray()) }
    }

    @Implementation
    protected fun getMaxAmplitude(): Int = 16384
}
