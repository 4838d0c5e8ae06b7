/*
 * Checks, under the JVM test runner, four parts of the app: the file repository's re-indexing and
 * deletion, the document scanner's warp and colour modes, the OCR preprocessor's sizing and
 * cropping, and the pocket measurer's length maths and hint order. Image tests paint small
 * bitmaps, write them to disk through save and pass the paths on. Each test builds its own inputs,
 * so none depends on another.
 */
package com.prilavik.koudaisaomiaoceliangyi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prilavik.koudaisaomiaoceliangyi.data.local.AppDatabase
import com.prilavik.koudaisaomiaoceliangyi.data.repository.FileRepository
import com.prilavik.koudaisaomiaoceliangyi.domain.AppFileType
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrInputMode
import com.prilavik.koudaisaomiaoceliangyi.ocr.OcrPreprocessor
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureCalculator
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureStage
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketMeasureState
import com.prilavik.koudaisaomiaoceliangyi.pocket.PocketTaskCenter
import com.prilavik.koudaisaomiaoceliangyi.scanner.DocumentScannerProcessor
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanCorner
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanEnhancementMode
import com.prilavik.koudaisaomiaoceliangyi.scanner.ScanQuad
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * nanoTime keeps names distinct when one test saves several bitmaps, and lossless PNG means
     * the colour checks see exactly the painted pixels.
     */
    private fun save(bitmap: Bitmap) = File(context.cacheDir, "made_${System.nanoTime()}.png").apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun repositoryReplacesReindexedFileAndDeletesItsFile() = runBlocking {
        resetFileProviderRoots()
        val repository = FileRepository(context, Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().appFileDao())
        val file = File(context.getExternalFilesDir(null), "note.txt").apply { writeText("one") }
        repository.indexFile(file, AppFileType.TXT)
        file.writeText("longer text")
        // Indexing the same path again after its contents grew must replace the first record, not
        // add a second. The list holds only this record, and its size is 11 bytes, the length of
        // "longer text".
        val record = repository.indexFile(file, AppFileType.TXT)
        assertEquals(listOf(record), repository.observeAll().first())
        assertEquals(11L, record.sizeBytes)
        repository.delete(record.id, record.path)
        assertTrue(repository.observeAll().first().isEmpty())
        assertFalse(file.exists())
    }

    @Test
    fun scannerWarpsTheQuadAndAppliesEachMode() {
        // Red page with a black square in the middle of the 100 px band that the quad keeps.
        val source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(220, 60, 60))
            // The default Paint fills black, covering x 90 to 110 and y 40 to 60 of the page.
            Canvas(this).drawRect(90f, 40f, 110f, 60f, android.graphics.Paint())
        }
        val path = save(source)
        val processor = DocumentScannerProcessor(context)
        // The corners run clockwise from top-left over x 50 to 150, so the output is 100 by 100
        // and the square lands at x 40 to 60, y 40 to 60.
        val quad = ScanQuad(ScanCorner(50f, 0f), ScanCorner(150f, 0f), ScanCorner(150f, 100f), ScanCorner(50f, 100f))
        fun out(mode: ScanEnhancementMode) = BitmapFactory.decodeFile(processor.processPage(path, quad, mode).path)
        val color = out(ScanEnhancementMode.COLOR)
        assertEquals(100 to 100, color.width to color.height)
        // (50, 50) lies inside the warped square, so its red must be near zero, while (10, 10) is
        // page, where red minus green is about 220 - 60 = 160.
        assertTrue(Color.red(color.getPixel(50, 50)) < 60)
        assertTrue(Color.red(color.getPixel(10, 10)) - Color.green(color.getPixel(10, 10)) > 100)
        val gray = out(ScanEnhancementMode.GRAYSCALE).getPixel(10, 10)
        assertTrue(Math.abs(Color.red(gray) - Color.blue(gray)) < 8)
        val blackWhite = out(ScanEnhancementMode.BLACK_WHITE)
        // The red page must turn nearly white, and a dark pixel must appear within 4 px of x 40,
        // where the square's left edge falls.
        assertTrue(Color.green(blackWhite.getPixel(10, 10)) > 200)
        assertTrue((36..44).any { Color.green(blackWhite.getPixel(it, 50)) < 60 })
    }

    @Test
    fun ocrPreprocessorScalesLongEdgeAndCropsDocumentMargins() {
        val preprocessor = OcrPreprocessor()
        val large = preprocessor.preprocess(save(Bitmap.createBitmap(4400, 3300, Bitmap.Config.ARGB_8888)), OcrInputMode.Image)
        // A 4400 by 3300 image in Image mode is expected halved to 2200 by 1650, keeping the 4:3
        // ratio.
        assertEquals(2200 to 1650, large.width to large.height)
        val page = preprocessor.preprocess(save(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888)), OcrInputMode.Document)
        // Document mode on a 1000 by 2000 page is expected to come out 100 px narrower and 240 px
        // shorter.
        assertEquals(900 to 1760, page.width to page.height)
    }

    @Test
    fun measureLengthAndHintOrder() {
        val points = listOf(PointF(0f, 0f), PointF(400f, 0f), PointF(10f, 10f), PointF(10f, 210f))
        // The first two points span a 400 px reference and the next two a 200 px target, so with a
        // 10 cm reference the target is 200 / 400 * 10 = 5 cm.
        assertEquals(5f, PocketMeasureCalculator.targetLengthCm(points, 10f)!!, 0.001f)
        assertNull(PocketMeasureCalculator.targetLengthCm(points.take(3), 10f))
        listOf("", "abc", "0", "-2").forEach { assertNull(PocketMeasureCalculator.parseReferenceCm(it)) }
        assertEquals(2.5f, PocketMeasureCalculator.parseReferenceCm(" 2.5 "))
        // State n has its first n flags set, so each extra flag must advance exactly one stage.
        // The seven results must match PocketMeasureStage.entries in declaration order, so
        // reordering or adding an entry breaks this test.
        val stages = (0..6).map { n ->
            PocketTaskCenter.resolveMeasureHint(PocketMeasureState(n > 0, n > 1, n > 2, n > 3, n > 4, n > 5)).stage
        }
        assertEquals(PocketMeasureStage.entries, stages)
        val unfrozen = PocketMeasureState(false, true, true, true, true, true)
        assertEquals(PocketMeasureStage.NeedFreeze, PocketTaskCenter.resolveMeasureHint(unfrozen).stage)
    }
}
