/*
 * Turns a per-item contentType function into a lookup by list index.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

class HomeDeskContentTypeItems(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
