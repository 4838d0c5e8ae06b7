// Stand-in for ML Kit's text recognition (not served, and it needs Google Play services): the calls
// that ocr.OcrRecognizer makes, handing the work to Debian's tesseract (tesseract-ocr, tesseract-ocr-chi-sim).
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.File

/** Stand-in: languages are tesseract's language codes. */
interface TextRecognizerOptionsInterface {
    val languages: String
}

/** Stand-in for ML Kit's recognised text. */
class Text(val text: String)

/** Stand-in for ML Kit's TextRecognizer. */
class TextRecognizer(private val options: TextRecognizerOptionsInterface) {
    /**
     * Recognises synchronously on the calling thread and returns a finished Task, whereas ML Kit
     * works asynchronously.
     */
    fun process(image: InputImage): Task<Text> = try {
        Tasks.forResult(Text(tesseract(image.bitmap)))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun close() = Unit

    private fun tesseract(bitmap: Bitmap): String {
        val png = File.createTempFile("ocr", ".png")
        try {
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", png.path, "stdout", "-l", options.languages)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val out = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "tesseract 识别失败" }
            return out
        } finally {
            png.delete()
        }
    }
}

/** Stand-in for ML Kit's TextRecognition entry point. */
object TextRecognition {
    fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer(options)
}
