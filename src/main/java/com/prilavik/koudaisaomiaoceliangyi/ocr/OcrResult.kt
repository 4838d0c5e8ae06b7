/*
 * Pairs recognised text with its source image path and language.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

data class OcrResult(
    val text: String,
    val sourcePath: String,
    val language: OcrLanguage
)
