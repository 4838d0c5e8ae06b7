/*
 * Measuring steps: freeze, calibrate on a reference, then measure the target.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

enum class PocketMeasureStage {
    NeedFreeze,
    PickReferenceStart,
    PickReferenceEnd,
    ApplyReferenceLength,
    PickTargetStart,
    PickTargetEnd,
    Finished,
}
