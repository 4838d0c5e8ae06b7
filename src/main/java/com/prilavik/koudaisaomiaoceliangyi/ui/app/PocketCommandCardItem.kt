/*
 * Fits PocketCommandCard to the shape of a lazy-list item lambda, handing it only the shared
 * actions object.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PocketCommandCardItem(
    private val actions: ScanMeasureActions,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PocketCommandCard(actions)
    }
}
