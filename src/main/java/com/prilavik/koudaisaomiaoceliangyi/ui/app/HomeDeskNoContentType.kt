package com.prilavik.koudaisaomiaoceliangyi.ui.app

// Default content type: no item has one.
object HomeDeskNoContentType : (Any?) -> Any? {
    /**
     * The argument is ignored, so every item gets null.
     */
    override fun invoke(item: Any?): Any? = null
}
