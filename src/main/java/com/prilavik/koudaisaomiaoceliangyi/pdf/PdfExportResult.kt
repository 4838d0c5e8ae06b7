/*
 * Describes an exported PDF: location, name, MIME type, size and creation time.
 */
package com.prilavik.koudaisaomiaoceliangyi.pdf

import android.net.Uri

data class PdfExportResult(
    val uri: Uri,
    val displayName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val createdAt: Long
)
