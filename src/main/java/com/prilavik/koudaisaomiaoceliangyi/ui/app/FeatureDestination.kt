/*
 * Links each feature screen to a task type. The home cards find a screen by matching that task
 * type.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketTaskType

/**
 * One feature screen for each PocketTaskType.
 */
enum class FeatureDestination(val taskType: PocketTaskType) {
    Scan(PocketTaskType.ScanToPdf),
    ImageOcr(PocketTaskType.ImageOcr),
    DocumentOcr(PocketTaskType.DocumentOcr),
    Measure(PocketTaskType.CameraMeasure)
}
