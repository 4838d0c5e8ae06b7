package com.prilavik.koudaisaomiaoceliangyi.ui.app.state

import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileRecord
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What a file row shows, made from a record.
 */
data class FileUiItem(
    val id: Long,
    val name: String,
    val type: AppFileType,
    val path: String,
    val uri: String,
    val sizeText: String,
    val timeText: String,
    val pageCount: Int
) {
    companion object {
        fun from(record: AppFileRecord) = FileUiItem(
            id = record.id,
            name = record.name,
            type = record.type,
            path = record.path,
            uri = record.uri,
            // 1536 bytes give "1.5 KB".
            sizeText = if (record.sizeBytes < 1024 * 1024) {
                String.format(Locale.US, "%.1f KB", record.sizeBytes / 1024f)
            } else {
                String.format(Locale.US, "%.1f MB", record.sizeBytes / 1048576f)
            },
            timeText = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(record.createdAt)),
            pageCount = record.pageCount
        )
    }
}
