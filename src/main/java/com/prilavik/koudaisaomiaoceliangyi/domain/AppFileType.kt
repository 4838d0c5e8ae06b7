/*
 * Names the three indexed file kinds, each with the MIME type recorded for it.
 */
package com.prilavik.koudaisaomiaoceliangyi.domain

/**
 * Stored by name in AppFileEntity.type; mimeType goes with the indexed file.
 */
enum class AppFileType(val mimeType: String) {
    PDF("application/pdf"),
    JPG("image/jpeg"),
    TXT("text/plain")
}
