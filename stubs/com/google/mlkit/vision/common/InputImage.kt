// Stand-in for ML Kit's InputImage (see TextRecognition.kt): holds the bitmap to read.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap) {
    companion object {
        /**
         * rotationDegrees is ignored, whereas ML Kit uses it.
         */
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap)
    }
}
