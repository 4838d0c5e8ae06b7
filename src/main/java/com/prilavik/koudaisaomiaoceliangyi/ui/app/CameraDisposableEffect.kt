/*
 * Cleans up camera resources when a Compose disposable effect ends.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.runtime.DisposableEffectResult

import com.prilavik.koudaisaomiaoceliangyi.camera.CameraCaptureController

import java.util.concurrent.ExecutorService

class CameraDisposableEffect(
    private val cameraExecutor: ExecutorService,
    private val cameraController: CameraCaptureController
) : DisposableEffectResult {
    override fun dispose() {
        // shutdown stops new tasks but lets already queued ones run to completion.
        cameraExecutor.shutdown()
        cameraController.release()
    }
}
