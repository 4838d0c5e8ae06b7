// Stand-in for CameraX's ProcessCameraProvider (see androidx/camera/core/CameraX.kt): binding does
// nothing, since there is no camera to start.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) = Unit

    fun unbindAll() = Unit

    companion object {
        /**
         * Completes at once, whereas CameraX completes it after asynchronous initialisation.
         */
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(ProcessCameraProvider()) }
    }
}
