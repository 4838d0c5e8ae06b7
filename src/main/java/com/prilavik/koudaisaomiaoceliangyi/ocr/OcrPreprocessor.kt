/*
 * Prepares a photo file for text recognition. It decodes the file into an ARGB_8888 bitmap and
 * shrinks it so its longer side is at most 2200 pixels. In Document mode it then crops fixed
 * margins and turns the image into contrast-stretched grayscale. OpenCV must load in the
 * constructor before any call. preprocess is the only public method and chains scaleLongEdge,
 * cropDocumentRoi and enhanceDocument in that order.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

private const val TARGET_LONG_EDGE = 2200

private const val DOCUMENT_HORIZONTAL_INSET_RATIO = 0.05f

private const val DOCUMENT_TOP_INSET_RATIO = 0.04f

private const val DOCUMENT_BOTTOM_INSET_RATIO = 0.08f

class OcrPreprocessor {

    init {
        // Construction throws IllegalStateException if OpenCV cannot load, so enhanceDocument
        // never runs without it.
        check(OpenCVLoader.initLocal()) { "OpenCV 初始化失败" }
    }

    fun preprocess(path: String, mode: OcrInputMode): Bitmap {
        // Copying to ARGB_8888 gives bitmapToMat the four-channel input that the later RGBA2RGB
        // conversion expects. A failed decode raises an error instead of returning null.
        val bitmap = BitmapFactory.decodeFile(path)?.copy(Bitmap.Config.ARGB_8888, false)
            ?: error("无法读取识字图片")
        val resized = scaleLongEdge(bitmap)
        return when (mode) {
            OcrInputMode.Document -> enhanceDocument(cropDocumentRoi(resized))
            OcrInputMode.Image -> resized
        }
    }

    private fun scaleLongEdge(bitmap: Bitmap): Bitmap {
        val longEdge = maxOf(bitmap.width, bitmap.height)
        if (longEdge <= TARGET_LONG_EDGE) return bitmap
        // Example: a 4000x3000 image gives a ratio of 0.55, so it becomes 2200x1650.
        val ratio = TARGET_LONG_EDGE.toFloat() / longEdge.toFloat()
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * ratio).toInt().coerceAtLeast(1),
            (bitmap.height * ratio).toInt().coerceAtLeast(1),
            true
        )
    }

    // Trims the page margins so that only the document body is recognised.
    private fun cropDocumentRoi(bitmap: Bitmap): Bitmap {
        // Example: on 2200x1650, left is 110, right 2090, top 66 and bottom 1518, giving a
        // 1980x1452 crop.
        val left = (bitmap.width * DOCUMENT_HORIZONTAL_INSET_RATIO).toInt()
        val right = (bitmap.width * (1f - DOCUMENT_HORIZONTAL_INSET_RATIO)).toInt()
        val top = (bitmap.height * DOCUMENT_TOP_INSET_RATIO).toInt()
        val bottom = (bitmap.height * (1f - DOCUMENT_BOTTOM_INSET_RATIO)).toInt()
        val safeLeft = left.coerceAtLeast(0)
        val safeTop = top.coerceAtLeast(0)
        val safeRight = right.coerceAtMost(bitmap.width)
        val safeBottom = bottom.coerceAtMost(bitmap.height)
        // The minimum of 1 keeps createBitmap from getting a zero size on tiny images.
        val safeWidth = (safeRight - safeLeft).coerceAtLeast(1)
        val safeHeight = (safeBottom - safeTop).coerceAtLeast(1)
        return Bitmap.createBitmap(bitmap, safeLeft, safeTop, safeWidth, safeHeight)
    }

    private fun enhanceDocument(bitmap: Bitmap): Bitmap {
        val original = Mat()
        Utils.bitmapToMat(bitmap, original)
        val rgb = Mat()
        Imgproc.cvtColor(original, rgb, Imgproc.COLOR_RGBA2RGB)
        val gray = Mat()
        Imgproc.cvtColor(rgb, gray, Imgproc.COLOR_RGB2GRAY)
        val blur = Mat()
        // The blur damps single noisy pixels so they do not set the min/max range used by
        // normalize.
        Imgproc.GaussianBlur(gray, blur, Size(3.0, 3.0), 0.0)
        val normalized = Mat()
        // NORM_MINMAX maps the darkest pixel to 0 and the brightest to 255.
        Core.normalize(blur, normalized, 0.0, 255.0, Core.NORM_MINMAX)
        val output = Bitmap.createBitmap(normalized.cols(), normalized.rows(), Bitmap.Config.ARGB_8888)
        // Converts back to four channels so matToBitmap can fill the ARGB_8888 output.
        Imgproc.cvtColor(normalized, normalized, Imgproc.COLOR_GRAY2RGBA)
        Utils.matToBitmap(normalized, output)
        original.release()
        rgb.release()
        gray.release()
        blur.release()
        normalized.release()
        return output
    }
}
