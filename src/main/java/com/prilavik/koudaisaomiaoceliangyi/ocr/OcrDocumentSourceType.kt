/*
 * A plain two-value tag with no fields or behaviour.
 */
package com.prilavik.koudaisaomiaoceliangyi.ocr

/**
 * Where the OCR page comes from: a loaded PDF, or a single image.
 */
enum class OcrDocumentSourceType {
    Pdf,
    Image
}
