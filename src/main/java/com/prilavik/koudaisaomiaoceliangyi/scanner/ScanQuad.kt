package com.prilavik.koudaisaomiaoceliangyi.scanner

/**
 * 扫描四边形。
 */
data class ScanQuad(
    val topLeft: ScanCorner,
    val topRight: ScanCorner,
    val bottomRight: ScanCorner,
    val bottomLeft: ScanCorner
)
