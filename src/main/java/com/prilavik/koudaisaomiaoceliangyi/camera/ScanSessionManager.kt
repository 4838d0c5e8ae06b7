/*
 * Builds time-stamped names for scanned JPEG files and PDF output from the current local time.
 */
package com.prilavik.koudaisaomiaoceliangyi.camera

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScanSessionManager(private val context: Context) {
    fun createImageOutputFile(): File {
        // Uses app-specific external storage; mkdirs does nothing when the folder already exists.
        val dir = File(context.getExternalFilesDir(null), "scans").apply { mkdirs() }
        // Milliseconds keep two shots taken in the same second distinct.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(Date())
        return File(dir, "scan_$timeStamp.jpg")
    }

    fun buildPdfName(): String {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return "扫描文档_$timeStamp.pdf"
    }
}
