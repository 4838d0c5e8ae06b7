/*
 * Builds the home tab and the small composables that other screens share. The list always starts
 * with the quick-task cards, the measure panel and the recent-files header. After that it shows
 * either one empty-state item or one card per recent file, and tapping a card opens that file.
 * Every card and button only forwards to ScanMeasureActions, and nothing here holds state.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureState
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketStorageFormatter
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketTaskCenter
import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

@Composable
fun PocketHomeDesk(actions: ScanMeasureActions, recentFiles: List<FileUiItem>) {
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item { PocketCommandCardItem(actions)(this) }
        item { PocketFlowPanelItem(actions)(this) }
        item { RecentFilesHeaderItem(actions)(this) }
        // An empty list gets a single prompt item in place of rows.
        if (recentFiles.isEmpty()) {
            item { RecentFilesEmptyItem(actions)(this) }
        } else {
            // Keys come from file ids, so each card stays tied to its file when the list changes.
            items(
                recentFiles.size,
                HomeDeskKeyItems({ (it as FileUiItem).id }, recentFiles),
                HomeDeskContentTypeItems(HomeDeskNoContentType, recentFiles)
            ) { index ->
                val file = recentFiles[index]
                PocketCard({ actions.uBtnClickOpenFile(file) }) {
                    Text(file.name)
                    Text(PocketStorageFormatter.formatRecentMeta(file.type, file.sizeText, file.timeText))
                }
            }
        }
    }
}

@Composable
fun PocketCommandCard(actions: ScanMeasureActions) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Cards follow slotOrder, not list order, and share the row width equally through weight.
        // Each quick task's type must have a FeatureDestination, or first throws.
        PocketTaskCenter.quickTasks.sortedBy { it.slotOrder }.forEach { task ->
            PocketCard({ actions.uBtnClickFeature(FeatureDestination.entries.first { it.taskType == task.type }) }, Modifier.weight(1f)) {
                Text(task.title, style = MaterialTheme.typography.titleSmall)
                Text(task.description, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
fun PocketFlowPanel(actions: ScanMeasureActions) {
    // A measure not yet begun: every flag is false.
    val hint = PocketTaskCenter.resolveMeasureHint(PocketMeasureState(false, false, false, false, false, false))
    // The card and its button both open the measure screen.
    PocketCard({ actions.uBtnClickFeature(FeatureDestination.Measure) }) {
        Text(PocketTaskCenter.measurePanelTitle(), style = MaterialTheme.typography.titleMedium)
        Text("${hint.title}：${hint.hint}")
        Button({ actions.uBtnClickFeature(FeatureDestination.Measure) }) { Text("开始测量") }
    }
}

@Composable
fun SectionHeader(title: String, actionText: String, onAction: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight gives the title the leftover width, which pushes the action button to the end of
        // the row.
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        TextButton(onAction) { Text(actionText) }
    }
}

@Composable
fun RecentFilesEmptyCard(onClick: () -> Unit) {
    PocketCard(onClick) { Text("还没有文件，点这里开始扫描") }
}

/**
 * A tappable card with its content in a padded column.
 */
@Composable
fun PocketCard(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The caller's modifier is applied before fillMaxWidth, so a weighted card in a Row still
    // fills its share.
    Card(onClick, modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) { content() }
    }
}
