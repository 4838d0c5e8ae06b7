// Stand-in for CameraX's PreviewView (see androidx/camera/core/CameraX.kt): a plain dark View.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.camera.core.Preview

class PreviewView(context: Context) : View(context) {
    /**
     * Supplies no surface, unlike CameraX's, which displays the preview.
     */
    val surfaceProvider = object : Preview.SurfaceProvider {}

    init {
        setBackgroundColor(Color.DKGRAY)
    }
}
