package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

/**
 * Every button of every screen; the app composable implements it.
 */
interface ScanMeasureActions {
    fun uBtnClickTab(tab: MainTab)
    fun uBtnClickFeature(feature: FeatureDestination)
    fun uBtnClickProfileDetailAction(page: ProfileDestination)
    fun uBtnClickRequestCameraPermission()
    fun uBtnClickOpenFile(item: FileUiItem)
    fun uBtnClickFileManagement()
    fun uBtnClickSelectFile(id: Long)
    fun uBtnClickDeleteSelectedFiles()
    fun uBtnClickCaptureScan()
    fun uBtnClickScanCorner(x: Float, y: Float)
    fun uBtnClickExportPdf()
    fun uBtnClickOcrSourcePicker()
    fun uBtnClickOcrCamera()
    fun uBtnClickPickImage()
    fun uBtnClickImportPdf()
    fun uBtnClickRunOcr()
    fun uBtnClickCopyOcrText()
    fun uBtnClickExportOcrText()

    /** Shows a message on screen until it is dismissed or replaced. */
    fun showMessage(message: String)
}
