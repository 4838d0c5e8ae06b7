/*
 * Renders the files tab as one lazy list: a header with per-type counts and the management
 * controls, then one row per file. Selection state lives outside this file. The shelf only reads
 * managingMode and selectedFileIds and forwards every tap to the matching ScanMeasureActions
 * handler.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketStorageFormatter
import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

@Composable
fun PocketFileShelf(
    actions: ScanMeasureActions,
    files: List<FileUiItem>,
    managingMode: Boolean,
    selectedFileIds: List<Long>,
) {
    // Counts come from the list exactly as given. JPG files make up the image count, and the total
    // is every file, whatever its type.
    val summary = PocketStorageFormatter.buildSummary(
        files.size,
        files.count { it.type == AppFileType.PDF },
        files.count { it.type == AppFileType.TXT },
        files.count { it.type == AppFileType.JPG }
    )
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Text(summary.title, style = MaterialTheme.typography.titleLarge)
            Text(summary.subtitle)
            Text("全部 ${summary.totalCount} · PDF ${summary.pdfCount} · TXT ${summary.textCount} · 图片 ${summary.imageCount}")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(actions::uBtnClickFileManagement) { Text(if (managingMode) "完成" else "管理") }
                if (managingMode) {
                    // Shown only while managing, and disabled when nothing is selected, so the
                    // delete action is never sent with an empty selection.
                    Button(actions::uBtnClickDeleteSelectedFiles, enabled = selectedFileIds.isNotEmpty()) { Text("删除所选") }
                }
            }
        }
        // Row keys come from file ids through the lambda passed here, and no item gets a content
        // type.
        items(
            files.size,
            FileShelfKeyItems({ (it as FileUiItem).id }, files),
            FileShelfContentTypeItems(FileShelfNoContentType, files)
        ) { FileShelfItem(files, actions, managingMode, selectedFileIds)(this, it) }
    }
}

/**
 * In management mode a tap selects or unselects the row; otherwise it opens the file.
 */
@Composable
fun FileRow(item: FileUiItem, actions: ScanMeasureActions, managementMode: Boolean, selected: Boolean) {
    PocketCard({ if (managementMode) actions.uBtnClickSelectFile(item.id) else actions.uBtnClickOpenFile(item) }) {
        // Selection is shown only as a check mark before the name.
        Text(if (selected) "✔ ${item.name}" else item.name)
        Text(PocketStorageFormatter.formatFileMeta(item.type, item.sizeText, item.timeText, item.pageCount))
    }
}
