/*
 * Binds a back-camera preview and a still-capture use case to a lifecycle, then saves photos to
 * given files. bind fetches the camera provider asynchronously and stores both the provider and
 * the ImageCapture once its main-thread listener runs. capture depends on that stored
 * ImageCapture, so it only works after bind has finished. release unbinds use cases through the
 * stored provider.
 */
package com.prilavik.koudaisaomiaoceliangyi.camera

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.util.concurrent.Executor

class CameraCaptureController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val executor: Executor
) {
    /**
     * Set inside bind's listener so that release can unbind; stays null until then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null

    /**
     * onReady and onError run on the main thread, because the listener is posted to the main
     * executor.
     */
    fun bind(previewView: PreviewView, onReady: () -> Unit, onError: (Throwable) -> Unit) {
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener({
            // Exceptions from future.get, building the use cases, binding or onReady itself all go
            // to onError.
            runCatching {
                val provider = future.get()
                cameraProvider = provider
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }
                val capture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetRotation(previewView.display.rotation)
                    .build()
                imageCapture = capture
                // Removes earlier bindings before binding again, so repeated bind calls replace
                // the old use cases.
                provider.unbindAll()
                val selector = CameraSelector.DEFAULT_BACK_CAMERA
                provider.bindToLifecycle(lifecycleOwner, selector, preview, capture)
                onReady()
            }.onFailure(onError)
        }, ContextCompat.getMainExecutor(context))
    }

    fun capture(
        file: File,
        onSuccess: (File) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Reports an error instead of throwing when bind has not completed.
        val imageCapture = imageCapture ?: run {
            onError(IllegalStateException("Camera is not ready"))
            return
        }
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        // Both callbacks run on the constructor's executor, not on the main thread.
        imageCapture.takePicture(
            options,
            executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // Passes back the same file the caller supplied.
                    onSuccess(file)
                }

                override fun onError(exception: ImageCaptureException) {
                    onError(exception)
                }
            }
        )
    }

    /**
     * The process-wide provider unbinds every use case, not only the ones bound here.
     */
    fun release() {
        cameraProvider?.unbindAll()
    }
}
