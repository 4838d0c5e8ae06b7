/*
 * Draws the screen for one feature from state held by the caller, and sends every change back
 * through callbacks or ScanMeasureActions. Scan shows the camera, page and enhancement chips, and
 * the editable corner outline of the selected page. The two OCR features share a source area,
 * language and mode chips, the run button and an editable result. Measure is self-contained: it
 * keeps its frozen photo, points and reference length in remembered state. One camera composable
 * is reused by every branch that needs a preview.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prilavik.koudaisaomiaoceliangyi.camera.CameraCaptureController
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrInputMode
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrLanguage
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureCalculator
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureState
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketTaskCenter
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanEnhancementMode
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanPage
import com.prilavik.koudaisaomiaoceliangyi.ui.app.state.FileUiItem
import java.io.File

/**
 * The screen of one feature: scan to PDF, image or document OCR, or measure.
 */
@Composable
fun PocketTaskScreen(
    feature: FeatureDestination,
    actions: ScanMeasureActions,
    scanPages: List<ScanPage>,
    selectedScanPageIndex: Int,
    enhancementMode: ScanEnhancementMode,
    onSelectScanPage: (Int) -> Unit,
    onEnhancementModeChange: (ScanEnhancementMode) -> Unit,
    recentOcrFiles: List<FileUiItem>,
    ocrSelectedPath: String,
    ocrLanguage: OcrLanguage,
    ocrInputMode: OcrInputMode,
    ocrText: String,
    ocrRunning: Boolean,
    ocrSourcePickerVisible: Boolean,
    ocrDocumentPageImagePath: String,
    ocrDocumentPageCount: Int,
    ocrDocumentSelectedPageIndex: Int,
    ocrDocumentSourcePath: String,
    onOcrLanguageChange: (OcrLanguage) -> Unit,
    onOcrInputModeChange: (OcrInputMode) -> Unit,
    onOcrTextChange: (String) -> Unit,
    onUseCurrentScanForOcr: () -> Unit,
    onUseRecentFileForOcr: (String) -> Unit,
    onSelectPdfPage: (Int) -> Unit,
    cameraPermissionGranted: Boolean,
    cameraReady: Boolean,
    pdfExporting: Boolean,
    latestPdfUri: String?,
    onCameraReady: () -> Unit,
    onCameraError: (Throwable) -> Unit,
    cameraController: CameraCaptureController,
    onBack: () -> Unit,
) {
    // Without camera permission, a request button replaces the preview. The factory runs once when
    // the PreviewView is created, so the controller is bound then and not on each recomposition.
    val camera: @Composable () -> Unit = {
        if (cameraPermissionGranted) {
            AndroidView(
                { PreviewView(it).also { view -> cameraController.bind(view, onCameraReady, onCameraError) } },
                Modifier.fillMaxWidth().height(220.dp)
            )
        } else {
            Button(actions::uBtnClickRequestCameraPermission) { Text("授权使用相机") }
        }
    }
    // Measure keeps its points on this screen; they go when the screen goes.
    var frozenPath by remember { mutableStateOf<String?>(null) }
    // Points are in image pixels: indices 0 and 1 are the reference segment, and 2 and 3 are the
    // target.
    var points by remember { mutableStateOf(listOf<PointF>()) }
    // Stays null until a positive length is applied, and no target point can be added before that.
    var referenceCm by remember { mutableStateOf<Float?>(null) }
    // Raw text of the length field. Clear and Retake leave it in place.
    var lengthText by remember { mutableStateOf("") }
    val context = LocalContext.current
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { BackTitleBar(PocketTaskCenter.task(feature.taskType).title, onBack) }
        when (feature) {
            FeatureDestination.Scan -> {
                item { camera() }
                item {
                    ButtonRow {
                        // Capture is enabled only once the camera is ready. Export needs at least
                        // one page and no export already running.
                        Button(actions::uBtnClickCaptureScan, enabled = cameraReady) { Text("拍摄") }
                        Button(actions::uBtnClickExportPdf, enabled = scanPages.isNotEmpty() && !pdfExporting) { Text("导出 PDF") }
                    }
                    // Shows only the last path segment of the exported file's Uri.
                    latestPdfUri?.let { Text("已导出：${Uri.parse(it).lastPathSegment}") }
                }
                item {
                    ButtonRow {
                        // Chip labels are 1-based, so index 0 reads 第 1 页.
                        scanPages.indices.forEach { i ->
                            FilterChip(i == selectedScanPageIndex, { onSelectScanPage(i) }, { Text("第 ${i + 1} 页") })
                        }
                    }
                    ButtonRow {
                        ScanEnhancementMode.entries.forEach { mode ->
                            val label = when (mode) {
                                ScanEnhancementMode.COLOR -> "彩色"
                                ScanEnhancementMode.GRAYSCALE -> "灰度"
                                ScanEnhancementMode.BLACK_WHITE -> "黑白"
                            }
                            FilterChip(mode == enhancementMode, { onEnhancementModeChange(mode) }, { Text(label) })
                        }
                    }
                }
                // An index outside the page list shows no editor instead of failing.
                scanPages.getOrNull(selectedScanPageIndex)?.let { page ->
                    item {
                        Text("点击照片，把最近的角移到该处")
                        val q = page.quad
                        // Corners are listed clockwise from the top-left, so the closed outline
                        // traces the quad's edges rather than its diagonals. Taps are reported in
                        // image pixels to uBtnClickScanCorner.
                        TapImage(page.sourcePath, listOf(q.topLeft, q.topRight, q.bottomRight, q.bottomLeft).map { PointF(it.x, it.y) }, true, actions::uBtnClickScanCorner)
                    }
                    // Nothing is shown until the page has an enhanced image.
                    item { page.enhancedPath?.let { PathImage(it, "处理后页面") } }
                }
            }

            FeatureDestination.ImageOcr, FeatureDestination.DocumentOcr -> {
                item {
                    // Image OCR picks a picture through the source picker. Document OCR imports a
                    // PDF and pages through it.
                    if (feature == FeatureDestination.ImageOcr) {
                        Button(actions::uBtnClickOcrSourcePicker) { Text("选择图片") }
                    } else {
                        Button(actions::uBtnClickImportPdf) { Text("导入 PDF") }
                        // Page controls appear only once a loaded document has pages.
                        if (ocrDocumentPageCount > 0) {
                            Text(File(ocrDocumentSourcePath).name)
                            ButtonRow {
                                // The enabled checks keep requested indices within 0 to pageCount
                                // − 1. With 3 pages, index 0 disables previous and index 2
                                // disables next.
                                Button({ onSelectPdfPage(ocrDocumentSelectedPageIndex - 1) }, enabled = ocrDocumentSelectedPageIndex > 0) { Text("上一页") }
                                Text("${ocrDocumentSelectedPageIndex + 1} / $ocrDocumentPageCount")
                                Button({ onSelectPdfPage(ocrDocumentSelectedPageIndex + 1) }, enabled = ocrDocumentSelectedPageIndex < ocrDocumentPageCount - 1) { Text("下一页") }
                            }
                        }
                    }
                }
                // The picker applies only to image OCR, so document OCR never shows the camera
                // here.
                if (ocrSourcePickerVisible && feature == FeatureDestination.ImageOcr) {
                    item { camera() }
                    item {
                        ButtonRow {
                            Button(actions::uBtnClickOcrCamera, enabled = cameraReady) { Text("拍照") }
                            Button(actions::uBtnClickPickImage) { Text("相册") }
                            Button(onUseCurrentScanForOcr) { Text("当前扫描页") }
                        }
                    }
                    item { OcrRecentFilesCard(recentOcrFiles, actions, onUseRecentFileForOcr)(this) }
                }
                item {
                    // Document OCR previews the rendered page image, and image OCR previews the
                    // chosen picture. An empty path shows no preview.
                    val shown = if (feature == FeatureDestination.DocumentOcr) ocrDocumentPageImagePath else ocrSelectedPath
                    if (shown.isNotEmpty()) PathImage(shown, "识字图片")
                    ButtonRow {
                        OcrLanguage.entries.forEach { FilterChip(it == ocrLanguage, { onOcrLanguageChange(it) }, { Text(it.label) }) }
                        OcrInputMode.entries.forEach { FilterChip(it == ocrInputMode, { onOcrInputModeChange(it) }, { Text(it.label) }) }
                    }
                    // Disabled while a run is in progress, so a second recognition cannot start on
                    // top of it.
                    Button(RunOcrAction(actions), enabled = !ocrRunning) { Text(if (ocrRunning) "识别中…" else "开始识别") }
                    // The result stays editable, and edits go back through onOcrTextChange. The
                    // test tag lets UI tests find the field.
                    OutlinedTextField(ocrText, onOcrTextChange, Modifier.fillMaxWidth().testTag("ocrText"), label = { Text("识别结果") })
                    ButtonRow {
                        Button(CopyOcrTextAction(actions)) { Text("复制") }
                        Button(ExportOcrTextAction(actions)) { Text("导出 TXT") }
                    }
                }
            }

            FeatureDestination.Measure -> {
                // The flags, in order: photo frozen, at least 1 point, at least 2, length applied,
                // at least 3, at least 4. Together they pick the current step hint.
                val stage = PocketTaskCenter.resolveMeasureHint(
                    PocketMeasureState(frozenPath != null, points.size > 0, points.size > 1, referenceCm != null, points.size > 2, points.size > 3)
                )
                item {
                    Text(PocketTaskCenter.measurePanelTitle())
                    Text("${stage.title}：${stage.hint}")
                }
                item {
                    val path = frozenPath
                    // Before freezing, the live preview shows. Afterwards the captured still
                    // replaces it for tapping.
                    if (path == null) {
                        camera()
                        Button({
                            // Each freeze writes a new timestamped JPEG in the cache dir. On
                            // success its path becomes the frozen photo. On failure a message
                            // shows and the preview stays.
                            val file = File(context.cacheDir, "measure_${System.currentTimeMillis()}.jpg")
                            cameraController.capture(file, { frozenPath = it.path }, { actions.showMessage("冻结失败：${it.message}") })
                        }, enabled = cameraReady) { Text("冻结画面") }
                    } else {
                        // Example: taps A and B set the reference. After 10 cm is applied, taps C
                        // and D make four points. A fifth tap E keeps A and B and starts a new
                        // target at E, while size 3 simply appends.
                        TapImage(path, points, false) { x, y ->
                            points = when (points.size) {
                                // A tap after the length is applied, or after a finished measure, starts the target.
                                2 -> if (referenceCm == null) points else points + PointF(x, y)
                                4 -> points.take(2) + PointF(x, y)
                                else -> points + PointF(x, y)
                            }
                        }
                        OutlinedTextField(lengthText, { lengthText = it }, label = { Text("参考长度（厘米）") })
                        ButtonRow {
                            Button({
                                // Assigning inside let yields Unit, which is non-null, so the
                                // message shows only when parsing fails.
                                PocketMeasureCalculator.parseReferenceCm(lengthText)?.let { referenceCm = it }
                                    ?: actions.showMessage("请输入大于 0 的参考长度")
                            }) { Text("应用") }
                            // Clear keeps the frozen photo and drops only the points and the
                            // applied length.
                            Button({ points = emptyList(); referenceCm = null }) { Text("清除") }
                            // Retake also drops the photo, which brings back the live camera.
                            Button({ frozenPath = null; points = emptyList(); referenceCm = null }) { Text("重拍") }
                        }
                        // The result appears only once a reference is applied and all four points
                        // exist with a non-zero reference segment.
                        referenceCm?.let { cm ->
                            PocketMeasureCalculator.targetLengthCm(points, cm)?.let {
                                Text("目标长度：${PocketMeasureCalculator.formatCm(it)}")
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists recent images as buttons, and a tap hands that file's path to onUseRecentFile. An empty
 * list shows a hint and no buttons.
 */
@Composable
fun OcrRecentFilesContent(recentJpgFiles: List<FileUiItem>, actions: ScanMeasureActions, onUseRecentFile: (String) -> Unit) {
    Text("最近图片")
    if (recentJpgFiles.isEmpty()) Text("还没有图片")
    recentJpgFiles.forEach { file -> Button({ onUseRecentFile(file.path) }) { Text(file.name) } }
}

@Composable
private fun ButtonRow(content: @Composable () -> Unit) {
    // FlowRow wraps buttons and chips onto further lines when they don't fit.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() }
}

@Composable
private fun PathImage(path: String, description: String) {
    // Decoding is remembered per path, so recompositions reuse the bitmap. An unreadable path
    // renders nothing.
    val bitmap = remember(path) { BitmapFactory.decodeFile(path)?.asImageBitmap() } ?: return
    Image(bitmap, description, Modifier.fillMaxWidth())
}

/**
 * Shows the image at its aspect ratio with points (image pixels) marked; closed joins them all
 * into a polygon, otherwise each pair is a segment. A tap reports image pixels.
 */
@Composable
private fun TapImage(path: String, points: List<PointF>, closed: Boolean, onTap: (Float, Float) -> Unit) {
    // An unreadable path renders nothing. The box takes the image's aspect ratio, so the image
    // fills it without distortion.
    val bitmap = remember(path) { BitmapFactory.decodeFile(path) } ?: return
    Box(
        Modifier.fillMaxWidth().aspectRatio(bitmap.width.toFloat() / bitmap.height).testTag("photo").pointerInput(path) {
            // Converts layout pixels to image pixels. In a 1000 px wide box showing a 4000 px wide
            // photo, a tap at x 250 reports 1000.
            detectTapGestures { onTap(it.x * bitmap.width / size.width, it.y * bitmap.height / size.height) }
        }
    ) {
        Image(remember(bitmap) { bitmap.asImageBitmap() }, "照片", Modifier.fillMaxSize())
        Canvas(Modifier.fillMaxSize()) {
            // One scale serves both axes because the box keeps the image's aspect ratio.
            val scale = size.width / bitmap.width
            val offsets = points.map { Offset(it.x * scale, it.y * scale) }
            offsets.forEach { drawCircle(Color.Red, 8.dp.toPx(), it) }
            // Closed joins each point to the next and the last back to the first, for example 0-1,
            // 1-2, 2-3, 3-0. Open draws the pairs 0-1 and 2-3, so with three points the third is
            // only a dot. An empty list draws no lines.
            val lines = if (closed) offsets.indices.map { it to (it + 1) % offsets.size } else (1 until offsets.size step 2).map { it - 1 to it }
            lines.forEach { (a, b) -> drawLine(Color.Yellow, offsets[a], offsets[b], 3.dp.toPx()) }
        }
    }
}
