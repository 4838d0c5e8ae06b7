// Stand-in for ML Kit's Latin recognizer options (see TextRecognition.kt).
package com.google.mlkit.vision.text.latin

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class TextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    override val languages = "eng"

    companion object {
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
