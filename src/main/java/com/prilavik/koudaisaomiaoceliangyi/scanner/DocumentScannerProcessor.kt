/*
 * Turns a photographed page into a flattened, optionally enhanced JPEG using OpenCV.
 * createFullImageQuad returns a quad that covers the whole decoded image, and that quad can be
 * passed straight to processPage. processPage decodes the image and maps the quad's four corners
 * onto an upright rectangle sized from the longer opposite edges. It then warps the image, applies
 * the chosen enhancement and writes the result into the app cache directory.
 */
package com.prilavik.koudaisaomiaoceliangyi.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class DocumentScannerProcessor(
    private val context: Context
) {
    init {
        // check throws IllegalStateException when local OpenCV loading returns false, so the
        // constructor fails before any Mat can be created.
        check(OpenCVLoader.initLocal()) { "OpenCV 初始化失败" }
    }

    /**
     * Decodes the full bitmap only to read its size; the corners sit at width and height, so the
     * quad spans the whole image.
     */
    fun createFullImageQuad(imagePath: String): ScanQuad {
        val source = BitmapFactory.decodeFile(imagePath)
            ?: error("无法读取扫描图片")
        return defaultQuad(source.width, source.height)
    }

    fun processPage(
        imagePath: String,
        quad: ScanQuad,
        mode: ScanEnhancementMode
    ): File {
        val sourceBitmap = BitmapFactory.decodeFile(imagePath)
            ?: error("无法读取扫描图片")

        val source = Mat()
        Utils.bitmapToMat(sourceBitmap, source)

        // The order TL, TR, BR, BL must match the order of the destination points below, or the
        // page comes out mirrored or rotated.
        val sourceCorners = listOf(
            quad.topLeft,
            quad.topRight,
            quad.bottomRight,
            quad.bottomLeft
        ).map { point ->
            Point(
                point.x.toDouble(),
                point.y.toDouble()
            )
        }.toTypedArray()

        val src = MatOfPoint2f(*sourceCorners)

        val widthA = distance(quad.bottomRight, quad.bottomLeft)
        val widthB = distance(quad.topRight, quad.topLeft)
        val heightA = distance(quad.topRight, quad.bottomRight)
        val heightB = distance(quad.topLeft, quad.bottomLeft)

        // Uses the longer of each opposite-edge pair, for example top 400 and bottom 380 gives
        // width 400; the floor of 1 keeps the Mat non-empty when corners coincide.
        val outputWidth = max(max(widthA, widthB).toInt(), 1)
        val outputHeight = max(max(heightA, heightB).toInt(), 1)

        // Uses size minus one so each corner lands on the last pixel index rather than past it.
        val dst = MatOfPoint2f(
            Point(0.0, 0.0),
            Point(outputWidth - 1.0, 0.0),
            Point(outputWidth - 1.0, outputHeight - 1.0),
            Point(0.0, outputHeight - 1.0)
        )

        val transform = Imgproc.getPerspectiveTransform(src, dst)
        // Four 8-bit channels match the RGBA Mat that bitmapToMat produces from the decoded
        // bitmap.
        val warped = Mat(
            Size(
                outputWidth.toDouble(),
                outputHeight.toDouble()
            ),
            CvType.CV_8UC4
        )

        Imgproc.warpPerspective(
            source,
            warped,
            transform,
            warped.size()
        )

        when (mode) {
            ScanEnhancementMode.GRAYSCALE -> {
                Imgproc.cvtColor(warped, warped, Imgproc.COLOR_RGBA2GRAY)
                // Converts back to four channels so that matToBitmap can fill the ARGB_8888
                // bitmap.
                Imgproc.cvtColor(warped, warped, Imgproc.COLOR_GRAY2BGRA)
            }

            ScanEnhancementMode.BLACK_WHITE -> {
                val gray = Mat()
                Imgproc.cvtColor(warped, gray, Imgproc.COLOR_RGBA2GRAY)

                // Compares each pixel with a Gaussian-weighted mean of its 15x15 neighbourhood
                // minus 15; brighter pixels become 255 and all others become 0.
                Imgproc.adaptiveThreshold(
                    gray,
                    gray,
                    255.0,
                    Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C,
                    Imgproc.THRESH_BINARY,
                    15,
                    15.0
                )

                Imgproc.cvtColor(gray, warped, Imgproc.COLOR_GRAY2BGRA)
                gray.release()
            }

            ScanEnhancementMode.COLOR -> {
                // 彩色模式不额外处理颜色。
            }
        }

        val outputBitmap = Bitmap.createBitmap(
            warped.cols(),
            warped.rows(),
            Bitmap.Config.ARGB_8888
        )
        Utils.matToBitmap(warped, outputBitmap)

        val outputDir = File(context.cacheDir, "processed_scans").apply { mkdirs() }
        // Each call writes a new file named from the current milliseconds, so earlier outputs stay
        // in the cache.
        val outputFile = File(outputDir, "processed_${System.currentTimeMillis()}.jpg")
        FileOutputStream(outputFile).use { outputStream ->
            outputBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                92,
                outputStream
            )
        }

        // The Mats hold native memory that the garbage collector does not free, so they are
        // released explicitly.
        source.release()
        transform.release()
        warped.release()
        src.release()
        dst.release()

        return outputFile
    }

    private fun defaultQuad(width: Int, height: Int): ScanQuad {
        return ScanQuad(
            topLeft = ScanCorner(0f, 0f),
            topRight = ScanCorner(width.toFloat(), 0f),
            bottomRight = ScanCorner(width.toFloat(), height.toFloat()),
            bottomLeft = ScanCorner(0f, height.toFloat())
        )
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    private fun distance(a: ScanCorner, b: ScanCorner): Float {
        return kotlin.math.hypot(
            (a.x - b.x).toDouble(),
            (a.y - b.y).toDouble()
        ).toFloat()
    }
}
