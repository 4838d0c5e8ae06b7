/*
 * Selects which enhancement processPage applies after warping a page.
 */
package com.prilavik.koudaisaomiaoceliangyi.scanner

/**
 * 增强模式。
 */
enum class ScanEnhancementMode {
    COLOR,
    GRAYSCALE,
    BLACK_WHITE
}
