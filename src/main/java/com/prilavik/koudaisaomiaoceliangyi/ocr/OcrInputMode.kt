/*
 * Pairs each OCR preprocessing mode with the label its chip shows.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

/**
 * Document crops the margins and enhances; Image only scales.
 */
enum class OcrInputMode(val label: String) {
    Document("文档"),
    Image("图片")
}
