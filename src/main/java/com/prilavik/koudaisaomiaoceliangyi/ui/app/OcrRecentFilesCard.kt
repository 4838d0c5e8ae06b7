/*
 * Lazy-list item content that draws a rounded card and fills it with OcrRecentFilesContent, given
 * the recent JPG file list, the shared actions and the pick callback.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

class OcrRecentFilesCard(
    private val recentJpgFiles: List<FileUiItem>,
    private val actions: ScanMeasureActions,
    private val onUseRecentFile: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The corners have a 20 dp radius, and the container colour is fixed to white instead of
        // coming from the theme.
        Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
            // This class never calls onUseRecentFile itself; the callback is handed on unchanged.
            OcrRecentFilesContent(recentJpgFiles, actions, onUseRecentFile)
        }
    }
}
