// Stand-in for CameraX's core use cases (a camera is a device this host lacks): the camera "sees" the
// image file that the system property camera.image names; takePicture copies it into the requested
// file, and with none set it reports an ImageCaptureException, as a camera fault would.
package androidx.camera.core

import java.io.File
import java.util.concurrent.Executor

open class UseCase

class CameraSelector private constructor() {
    companion object {
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class ImageCaptureException(message: String) : Exception(message)

class Preview private constructor() : UseCase() {
    interface SurfaceProvider

    /**
     * Drops the provider, so no frames flow, whereas CameraX streams the preview to it.
     */
    fun setSurfaceProvider(provider: SurfaceProvider) = Unit

    class Builder {
        fun build() = Preview()
    }
}

class ImageCapture private constructor() : UseCase() {
    class OutputFileOptions(val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            val scene = System.getProperty("camera.image")?.let(::File)
            if (scene == null || !scene.isFile) {
                callback.onError(ImageCaptureException("相机没有画面"))
            } else {
                scene.copyTo(options.file, overwrite = true)
                callback.onImageSaved(OutputFileResults())
            }
        }
    }

    class Builder {
        /**
         * Both settings are ignored, unlike CameraX, which applies them.
         */
        fun setCaptureMode(mode: Int) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageCapture()
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    }
}
