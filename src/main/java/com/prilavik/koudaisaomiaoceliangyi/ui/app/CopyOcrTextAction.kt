/*
 * Wraps actions.uBtnClickCopyOcrText as a no-argument function object for callbacks.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

class CopyOcrTextAction(
    private val actions: ScanMeasureActions,
) : () -> Unit {
    override fun invoke() {
        actions.uBtnClickCopyOcrText()
    }
}
