/*
 * Pairs each recognizer language with the label its chip shows.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

/**
 * Chinese also reads Latin script.
 */
enum class OcrLanguage(val label: String) {
    Chinese("中文"),
    Latin("英文")
}
