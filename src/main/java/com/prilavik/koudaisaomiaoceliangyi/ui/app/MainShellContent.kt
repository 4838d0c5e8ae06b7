/*
 * Renders the main area of the app shell inside the scaffold's inner padding, choosing one screen
 * from navigation state passed in at construction. The class keeps no state of its own: each value
 * and callback is fixed when the instance is built and is handed straight to the chosen screen, so
 * the screen only reflects new state through a newly built instance. Calling the instance with the
 * padding runs the composable, which shows a feature task screen, a profile detail page, or one of
 * four tab screens. The scan, OCR, camera and PDF values reach both the feature screen and the
 * Scan tab, which reuse the same task screen.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prilavik.koudaisaomiaoceliangyi.camera.CameraCaptureController
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrInputMode
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrLanguage
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanEnhancementMode
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanPage
import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem

/**
 * Holds the state and callbacks for every possible destination, but each call uses only what the
 * chosen screen needs. For example, recentFiles reaches only the Home desk, fileList and
 * selectedFileIds reach only the file shelf, and the scan, OCR, camera and PDF values reach only
 * the task screen. All fields are read-only vals, so each is used exactly as it was given.
 */
class MainShellContent(
    private val activeFeature: FeatureDestination?,
    private val actions: ScanMeasureActions,
    private val scanPages: List<ScanPage>,
    private val selectedScanPageIndex: Int,
    private val enhancementMode: ScanEnhancementMode,
    private val onSelectScanPage: (Int) -> Unit,
    private val onEnhancementModeChange: (ScanEnhancementMode) -> Unit,
    private val recentOcrFiles: List<FileUiItem>,
    private val ocrSelectedPath: String,
    private val ocrLanguage: OcrLanguage,
    private val ocrInputMode: OcrInputMode,
    private val ocrText: String,
    private val ocrRunning: Boolean,
    private val ocrSourcePickerVisible: Boolean,
    private val ocrDocumentPageImagePath: String,
    private val ocrDocumentPageCount: Int,
    private val ocrDocumentSelectedPageIndex: Int,
    private val ocrDocumentSourcePath: String,
    private val onOcrLanguageChange: (OcrLanguage) -> Unit,
    private val onOcrInputModeChange: (OcrInputMode) -> Unit,
    private val onOcrTextChange: (String) -> Unit,
    private val onUseCurrentScanForOcr: () -> Unit,
    private val onUseRecentFileForOcr: (String) -> Unit,
    private val onSelectPdfPage: (Int) -> Unit,
    private val cameraPermissionGranted: Boolean,
    private val cameraReady: Boolean,
    private val pdfExporting: Boolean,
    private val latestPdfUri: String?,
    private val onCameraReady: () -> Unit,
    private val onCameraError: (Throwable) -> Unit,
    private val cameraController: CameraCaptureController,
    private val onBackFromDetail: () -> Unit,
    private val activeProfilePage: ProfileDestination?,
    private val onBackFromProfileDetail: () -> Unit,
    private val selectedTab: MainTab,
    private val recentFiles: List<FileUiItem>,
    private val fileList: List<FileUiItem>,
    private val fileManagementMode: Boolean,
    private val selectedFileIds: List<Long>,
    private val onOpenProfilePage: (ProfileDestination) -> Unit,
) {
    // An open feature screen wins over an open profile page, which wins over the selected tab.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Padding comes before fillMaxSize, so the chosen screen fills the space left after the
        // scaffold's bars rather than the whole window. Only one branch below renders, so the box
        // always holds a single screen.
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                    // A non-null activeFeature covers the whole area whatever selectedTab is. The
                    // tab underneath is not changed, so it shows again when a later instance is
                    // built with activeFeature null.
                    if (activeFeature != null) {
                        // Every argument except back is forwarded unchanged, the same as in the
                        // Scan tab call further down. When the task screen's parameters change,
                        // both calls must be updated together. Here back calls onBackFromDetail,
                        // while the Scan tab's back switches to the Home tab.
                        PocketTaskScreen(
                            feature = activeFeature,
                            actions = actions,
                            scanPages = scanPages,
                            selectedScanPageIndex = selectedScanPageIndex,
                            enhancementMode = enhancementMode,
                            onSelectScanPage = onSelectScanPage,
                            onEnhancementModeChange = onEnhancementModeChange,
                            recentOcrFiles = recentOcrFiles,
                            ocrSelectedPath = ocrSelectedPath,
                            ocrLanguage = ocrLanguage,
                            ocrInputMode = ocrInputMode,
                            ocrText = ocrText,
                            ocrRunning = ocrRunning,
                            ocrSourcePickerVisible = ocrSourcePickerVisible,
                            ocrDocumentPageImagePath = ocrDocumentPageImagePath,
                            ocrDocumentPageCount = ocrDocumentPageCount,
                            ocrDocumentSelectedPageIndex = ocrDocumentSelectedPageIndex,
                            ocrDocumentSourcePath = ocrDocumentSourcePath,
                            onOcrLanguageChange = onOcrLanguageChange,
                            onOcrInputModeChange = onOcrInputModeChange,
                            onOcrTextChange = onOcrTextChange,
                            onUseCurrentScanForOcr = onUseCurrentScanForOcr,
                            onUseRecentFileForOcr = onUseRecentFileForOcr,
                            onSelectPdfPage = onSelectPdfPage,
                            cameraPermissionGranted = cameraPermissionGranted,
                            cameraReady = cameraReady,
                            pdfExporting = pdfExporting,
                            latestPdfUri = latestPdfUri,
                            onCameraReady = onCameraReady,
                            onCameraError = onCameraError,
                            cameraController = cameraController,
                            onBack = onBackFromDetail,
                        )
                    } else if (activeProfilePage != null) {
                        // Reached only when no feature is active. The detail screen's actions go
                        // to the profile detail handler on the actions instance captured at
                        // construction, through a bound method reference.
                        ProfileDetailScreen(
                            page = activeProfilePage,
                            onBack = onBackFromProfileDetail,
                            onAction = actions::uBtnClickProfileDetailAction,
                        )
                    } else {
                        // Each tab maps to exactly one screen. Home gets recentFiles, Files gets
                        // the full list with its selection state, Profile gets the page opener,
                        // and Scan gets the whole scan and OCR set.
                        when (selectedTab) {
                            // The Home desk gets nothing but actions and recentFiles, so any
                            // navigation started from it must go through actions.
                            MainTab.Home -> PocketHomeDesk(
                                actions = actions,
                                recentFiles = recentFiles,
                            )

                            // The Scan tab reuses the task screen with feature fixed to
                            // FeatureDestination.Scan, so it shows the same scan and OCR state as
                            // an opened Scan feature. No feature is active in this branch, so back
                            // switches the selected tab to Home through actions.uBtnClickTab
                            // instead of calling onBackFromDetail.
                            MainTab.Scan -> PocketTaskScreen(
                                feature = FeatureDestination.Scan,
                                actions = actions,
                                scanPages = scanPages,
                                selectedScanPageIndex = selectedScanPageIndex,
                                enhancementMode = enhancementMode,
                                onSelectScanPage = onSelectScanPage,
                                onEnhancementModeChange = onEnhancementModeChange,
                                recentOcrFiles = recentOcrFiles,
                                ocrSelectedPath = ocrSelectedPath,
                                ocrLanguage = ocrLanguage,
                                ocrInputMode = ocrInputMode,
                                ocrText = ocrText,
                                ocrRunning = ocrRunning,
                                ocrSourcePickerVisible = ocrSourcePickerVisible,
                                ocrDocumentPageImagePath = ocrDocumentPageImagePath,
                                ocrDocumentPageCount = ocrDocumentPageCount,
                                ocrDocumentSelectedPageIndex = ocrDocumentSelectedPageIndex,
                                ocrDocumentSourcePath = ocrDocumentSourcePath,
                                onOcrLanguageChange = onOcrLanguageChange,
                                onOcrInputModeChange = onOcrInputModeChange,
                                onOcrTextChange = onOcrTextChange,
                                onUseCurrentScanForOcr = onUseCurrentScanForOcr,
                                onUseRecentFileForOcr = onUseRecentFileForOcr,
                                onSelectPdfPage = onSelectPdfPage,
                                cameraPermissionGranted = cameraPermissionGranted,
                                cameraReady = cameraReady,
                                pdfExporting = pdfExporting,
                                latestPdfUri = latestPdfUri,
                                onCameraReady = onCameraReady,
                                onCameraError = onCameraError,
                                cameraController = cameraController,
                                onBack = { actions.uBtnClickTab(MainTab.Home) },
                            )

                            // The Files tab is given every file in fileList. Only the Home tab
                            // shows recentFiles.
                            MainTab.Files -> PocketFileShelf(
                                actions = actions,
                                files = fileList,
                                managingMode = fileManagementMode,
                                selectedFileIds = selectedFileIds,
                            )

                            // The profile panel opens detail pages through onOpenProfilePage. Once
                            // a later instance has activeProfilePage set, the profile detail
                            // branch above replaces the whole tab area, this panel included.
                            MainTab.Profile -> PocketProfilePanel(
                                actions = actions,
                                onOpenProfilePage = onOpenProfilePage,
                            )
                        }
                    }
        }
    }

}
