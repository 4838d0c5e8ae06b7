/*
 * One quick-action entry; PocketTaskCenter numbers slotOrder from 1 to 4.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

data class PocketTask(
    val type: PocketTaskType,
    val title: String,
    val description: String,
    val slotOrder: Int,
)
