/*
 * Wraps pdfbox-android for three jobs: building a PDF from page images, counting a document's
 * pages, and rasterising one page to a cache PNG. Every entry point initialises the library's
 * resource loader before touching PDF objects. All reading goes through open, which loads the
 * whole document from a content-resolver stream.
 */
package com.prilavik.koudaisaomiaoceliangyi.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File

/**
 * PDF writing, page counting and page rendering through pdfbox-android.
 */
object PdfExporter {
    /**
     * Writes one page per image, each page the size of its image, into output.
     */
    fun export(context: Context, imagePaths: List<String>, output: File): PdfExportResult {
        PDFBoxResourceLoader.init(context)
        PDDocument().use { document ->
            imagePaths.forEach { path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: error("无法读取页面图片")
                // Image pixels become PDF points, so a 1200×1600 photo gives a 1200×1600-point
                // page. An unreadable image throws, and nothing is saved.
                val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
                document.addPage(page)
                val image = JPEGFactory.createFromImage(document, bitmap)
                PDPageContentStream(document, page).use {
                    // Drawing at the origin at full image size fills the page exactly.
                    it.drawImage(image, 0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                }
            }
            // The output folder is created if needed. An empty path list still saves a document
            // with zero pages.
            output.parentFile?.mkdirs()
            document.save(output)
        }
        return PdfExportResult(
            uri = FileRepository.contentUri(context, output),
            displayName = output.name,
            mimeType = AppFileType.PDF.mimeType,
            sizeBytes = output.length(),
            createdAt = output.lastModified()
        )
    }

    fun getPageCount(context: Context, uri: Uri): Int = open(context, uri).use { it.numberOfPages }

    /**
     * Renders the page to a PNG in the cache dir; null when the page can't be rendered.
     */
    fun renderPageToCache(context: Context, uri: Uri, pageIndex: Int): File? = runCatching {
        // The document is closed after rendering. At 150 DPI an A4 page (595×842 points) becomes
        // about 1240×1754 pixels.
        open(context, uri).use { document ->
            val bitmap = PDFRenderer(document).renderImageWithDPI(pageIndex, 150f)
            // Putting the page index and timestamp in the name keeps repeated renders from
            // overwriting each other.
            val file = File(context.cacheDir, "pdf_page_${pageIndex}_${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        }
    }.getOrNull()

    private fun open(context: Context, uri: Uri): PDDocument {
        PDFBoxResourceLoader.init(context)
        // The stream is closed once load returns. The document is returned open, and each caller
        // closes it with use.
        return context.contentResolver.openInputStream(uri)!!.use { PDDocument.load(it) }
    }
}
