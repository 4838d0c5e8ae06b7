/*
 * Wraps actions.uBtnClickRunOcr as a no-argument function object for callbacks.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

class RunOcrAction(
    private val actions: ScanMeasureActions,
) : () -> Unit {
    override fun invoke() {
        actions.uBtnClickRunOcr()
    }
}
