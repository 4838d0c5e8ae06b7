/*
 * Wraps actions.uBtnClickExportOcrText as a no-argument function object for callbacks.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

class ExportOcrTextAction(
    private val actions: ScanMeasureActions,
) : () -> Unit {
    override fun invoke() {
        actions.uBtnClickExportOcrText()
    }
}
