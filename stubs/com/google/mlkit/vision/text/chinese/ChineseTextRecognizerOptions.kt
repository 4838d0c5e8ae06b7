// Stand-in for ML Kit's Chinese recognizer options (see TextRecognition.kt): Chinese reads Latin too.
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class ChineseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    override val languages = "chi_sim+eng"

    class Builder {
        fun build() = ChineseTextRecognizerOptions()
    }
}
