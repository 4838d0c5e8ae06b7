/*
 * Lazy-list item that draws a SectionHeader whose action lambda calls actions.uBtnClickTab with
 * MainTab.Files.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RecentFilesHeaderItem(
    private val actions: ScanMeasureActions,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Both header strings are written as literals here, not loaded from resources.
        SectionHeader("最近产物", "收纳库") { actions.uBtnClickTab(MainTab.Files) }
    }
}
