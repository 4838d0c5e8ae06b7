/*
 * Builds display text for stored files: a summary that wraps caller-supplied counts in a fixed
 * title and subtitle, and meta lines joined with " · ". typeLabel maps each AppFileType to a short
 * label and is used by both meta formatters. Counts pass through unchecked, so totalCount need not
 * equal the sum of the other three.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType

object PocketStorageFormatter {
    fun buildSummary(totalCount: Int, pdfCount: Int, textCount: Int, imageCount: Int): PocketStorageSummary {
        return PocketStorageSummary(
            totalCount = totalCount,
            pdfCount = pdfCount,
            textCount = textCount,
            imageCount = imageCount,
            title = "口袋文件夹",
            subtitle = "扫描件、识字文本和图片按类型收纳",
        )
    }

    fun formatRecentMeta(type: AppFileType, sizeText: String, clockText: String): String {
        return "口袋收纳 · ${typeLabel(type)} · $sizeText · $clockText"
    }

    fun formatFileMeta(type: AppFileType, sizeText: String, dateText: String, pageCount: Int): String {
        // The suffix is added only for a positive count: 3 gives " · 3页", while 0 or a negative
        // count gives nothing.
        val pageSuffix = if (pageCount > 0) " · ${pageCount}页" else ""
        return "${typeLabel(type)} · $sizeText · $dateText$pageSuffix"
    }

    /**
     * This when has no else branch, so adding an AppFileType value stops compilation until it is
     * mapped here.
     */
    fun typeLabel(type: AppFileType): String {
        return when (type) {
            AppFileType.PDF -> "PDF"
            AppFileType.JPG -> "图片"
            AppFileType.TXT -> "TXT"
        }
    }
}
