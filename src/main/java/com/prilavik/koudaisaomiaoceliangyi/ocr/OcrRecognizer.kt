/*
 * Turns an image path into text. The preprocessor first prepares a bitmap for the chosen mode,
 * then a fresh ML Kit client for the chosen language reads it. The trimmed text comes back
 * together with the path and the language.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Preprocesses an image and recognises its text with ML Kit. Blocks: call it off the main thread.
 */
class OcrRecognizer(private val preprocessor: OcrPreprocessor) {
    fun recognize(path: String, mode: OcrInputMode, language: OcrLanguage): OcrResult {
        val bitmap = preprocessor.preprocess(path, mode)
        val recognizer = TextRecognition.getClient(
            when (language) {
                OcrLanguage.Chinese -> ChineseTextRecognizerOptions.Builder().build()
                OcrLanguage.Latin -> TextRecognizerOptions.DEFAULT_OPTIONS
            }
        )
        try {
            // Rotation 0 treats the preprocessed bitmap as upright. Tasks.await blocks until
            // recognition ends, rethrows any failure, and the client is closed either way.
            val text = Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, 0)))
            return OcrResult(text.text.trim(), path, language)
        } finally {
            recognizer.close()
        }
    }
}
