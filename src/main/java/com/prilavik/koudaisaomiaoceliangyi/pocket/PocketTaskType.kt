/*
 * Each task pairs its constant with a snake_case code string.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

enum class PocketTaskType(val code: String) {
    ScanToPdf("scan_to_pdf"),
    ImageOcr("image_ocr"),
    DocumentOcr("document_ocr"),
    CameraMeasure("camera_measure"),
}
