/*
 * Lazy-list item that draws RecentFilesEmptyCard and hooks the card's callback up to the shared
 * actions.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RecentFilesEmptyItem(
    private val actions: ScanMeasureActions,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Each time the card's lambda fires, it passes FeatureDestination.Scan to
        // uBtnClickFeature.
        RecentFilesEmptyCard { actions.uBtnClickFeature(FeatureDestination.Scan) }
    }
}
