/*
 * Per-type file counts plus header text, filled by PocketStorageFormatter.buildSummary.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

data class PocketStorageSummary(
    val totalCount: Int,
    val pdfCount: Int,
    val textCount: Int,
    val imageCount: Int,
    val title: String,
    val subtitle: String,
)
