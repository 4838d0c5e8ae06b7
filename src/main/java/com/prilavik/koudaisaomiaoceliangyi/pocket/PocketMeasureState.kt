/*
 * Progress flags that resolveMeasureHint reads to pick the current measuring stage.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

data class PocketMeasureState(
    val frozen: Boolean,
    val hasReferenceStart: Boolean,
    val hasReferenceEnd: Boolean,
    val hasReferenceLength: Boolean,
    val hasTargetStart: Boolean,
    val hasTargetEnd: Boolean,
)
