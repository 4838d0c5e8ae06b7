/*
 * Pairs a measuring stage with its display title and hint text.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

data class PocketMeasureHint(
    val stage: PocketMeasureStage,
    val title: String,
    val hint: String,
)
