package com.prilavik.koudaisaomiaoceliangyi.scanner

/**
 * 单页扫描状态。
 *
 * @param sourcePath 原始拍照图片
 * @param quad 裁剪用的四边形
 * @param enhancedPath 最终增强后的图片
 * @param mode 当前页增强模式
 */
data class ScanPage(
    val sourcePath: String,
    val quad: ScanQuad,
    val enhancedPath: String? = null,
    val mode: ScanEnhancementMode = ScanEnhancementMode.COLOR
)
