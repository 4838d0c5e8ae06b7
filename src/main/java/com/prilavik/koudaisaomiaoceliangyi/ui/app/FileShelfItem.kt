/*
 * Draws one FileRow in a lazy list by index, passing along the shared actions and the
 * managementMode flag.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

class FileShelfItem(
    private val items: List<FileUiItem>,
    private val actions: ScanMeasureActions,
    private val managementMode: Boolean,
    private val selectedFileIds: List<Long>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // The row counts as selected when the item's id is in selectedFileIds, found by a linear
        // search of that list.
        FileRow(item, actions, managementMode, item.id in selectedFileIds)
    }
}
