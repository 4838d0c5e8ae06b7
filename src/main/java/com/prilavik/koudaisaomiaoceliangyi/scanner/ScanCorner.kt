package com.prilavik.koudaisaomiaoceliangyi.scanner

/**
 * 扫描四边形的一个角，单位为原图像素。
 */
data class ScanCorner(
    val x: Float,
    val y: Float
)
