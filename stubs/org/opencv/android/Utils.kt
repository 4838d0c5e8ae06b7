// Stand-in for OpenCV's Android Utils: copies pixels between an ARGB_8888 Bitmap and an 8-bit RGBA Mat,
// and back from 1-, 3- or 4-channel Mats.
package org.opencv.android

import android.graphics.Bitmap
import android.graphics.Color
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {
    fun bitmapToMat(bitmap: Bitmap, mat: Mat) {
        val w = bitmap.width
        val pixels = IntArray(w * bitmap.height)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.height)
        val bytes = ByteArray(pixels.size * 4)
        pixels.forEachIndexed { i, c ->
            bytes[4 * i] = Color.red(c).toByte()
            bytes[4 * i + 1] = Color.green(c).toByte()
            bytes[4 * i + 2] = Color.blue(c).toByte()
            bytes[4 * i + 3] = Color.alpha(c).toByte()
        }
        mat.create(bitmap.height, w, CvType.CV_8UC4)
        mat.put(0, 0, bytes)
    }

    fun matToBitmap(mat: Mat, bitmap: Bitmap) {
        val n = mat.channels()
        val bytes = ByteArray(mat.total().toInt() * n)
        mat.get(0, 0, bytes)
        val pixels = IntArray(mat.total().toInt()) { i ->
            fun at(k: Int) = bytes[i * n + k].toInt() and 255
            // Any channel count besides 1 and 3 is read as RGBA, whereas OpenCV's matToBitmap
            // accepts only 8-bit 1-, 3- or 4-channel Mats.
            when (n) {
                1 -> Color.rgb(at(0), at(0), at(0))
                3 -> Color.rgb(at(0), at(1), at(2))
                else -> Color.argb(at(3), at(0), at(1), at(2))
            }
        }
        bitmap.setPixels(pixels, 0, mat.cols(), 0, 0, mat.cols(), mat.rows())
    }
}
