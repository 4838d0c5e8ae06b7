/*
 * Pure helpers for the measure screen: parse the typed reference length, scale a target segment by
 * it, and format the result to one decimal.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

import android.graphics.PointF
import java.util.Locale

object PocketMeasureCalculator {
    /**
     * points are the reference's start and end, then the target's, in image pixels. The target's
     * pixel length × referenceCm ÷ the reference's pixel length; null while a point is missing or
     * the reference has no length.
     */
    fun targetLengthCm(points: List<PointF>, referenceCm: Float): Float? {
        if (points.size < 4) return null
        val referencePixels = PointF.length(points[1].x - points[0].x, points[1].y - points[0].y)
        if (referencePixels == 0f) return null
        // Example: a reference from (0,0) to (300,400) is 500 px and set to 10 cm. A 250 px target
        // gives 250 × 10 ÷ 500 = 5 cm, which formats as "5.0 cm".
        return PointF.length(points[3].x - points[2].x, points[3].y - points[2].y) * referenceCm / referencePixels
    }

    /**
     * Empty, unreadable and non-positive lengths give null.
     */
    fun parseReferenceCm(text: String): Float? = text.trim().toFloatOrNull()?.takeIf { it > 0f }

    fun formatCm(value: Float): String = String.format(Locale.US, "%.1f cm", value)
}
