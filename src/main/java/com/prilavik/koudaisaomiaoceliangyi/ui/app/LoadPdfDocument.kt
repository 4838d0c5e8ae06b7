/*
 * Indexes a copied PDF, reads its page count, renders page zero to a cached image and points the
 * OCR document state at that page. The state writes come only after all three calls succeed, so a
 * failure in any of them leaves the earlier state as it was. Any exception is caught and turned
 * into a message in cameraErrorMessage instead of being thrown to the caller.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrDocumentSourceType
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrInputMode
import com.prilavik.koudaisaomiaoceliangyi.pdf.PdfExporter

import java.io.File

suspend fun loadPdfDocument(
    fileRepository: FileRepository,
    copied: File,
    context: Context,
    ocrDocumentSourceType: MutableState<OcrDocumentSourceType>,
    ocrDocumentSourcePath: MutableState<String>,
    ocrDocumentPageCount: MutableState<Int>,
    ocrDocumentSelectedPageIndex: MutableState<Int>,
    ocrDocumentPageImagePath: MutableState<String?>,
    ocrSelectedPath: MutableState<String?>,
    ocrInputMode: MutableState<OcrInputMode>,
    ocrSourcePickerVisible: MutableState<Boolean>,
    ocrText: MutableState<String>,
    cameraErrorMessage: MutableState<String?>
) {
    runCatching {
        fileRepository.indexFile(copied, AppFileType.PDF)
        val pdfUri = Uri.fromFile(copied)
        val totalPages = PdfExporter.getPageCount(context, pdfUri)
        // Index 0 is the first page; the result may be null, and then both image paths below
        // become null.
        val firstPage = PdfExporter.renderPageToCache(
            context,
            pdfUri,
            0
        )
        ocrDocumentSourceType.value = OcrDocumentSourceType.Pdf
        ocrDocumentSourcePath.value = copied.absolutePath
        ocrDocumentPageCount.value = totalPages
        ocrDocumentSelectedPageIndex.value = 0
        ocrDocumentPageImagePath.value = firstPage?.absolutePath
        ocrSelectedPath.value = firstPage?.absolutePath
        ocrInputMode.value = OcrInputMode.Document
        ocrSourcePickerVisible.value = false
        // Empties the old text so the new document starts with no result.
        ocrText.value = ""
    }.onFailure { throwable ->
        cameraErrorMessage.value = "PDF 载入失败：${throwable.message ?: "未知错误"}"
    }
}
