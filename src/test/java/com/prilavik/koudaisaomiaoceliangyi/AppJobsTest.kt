package com.prilavik.koudaisaomiaoceliangyi

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prilavik.koudaisaomiaoceliangyi.pdf.PdfExporter
import com.prilavik.koudaisaomiaoceliangyi.ui.app.ProfileDestination
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class AppJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val activity get() = rule.activity

    @Before
    fun setUp() = resetFileProviderRoots()

    private fun waitFor(text: String) = rule.waitUntil(30_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    // Waits until the control is there and enabled (the camera's buttons wait for the camera).
    private fun click(text: String, substring: Boolean = false) {
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text, substring) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text, substring).performClick()
    }

    private fun fixture(name: String) = File("src/test/resources/jobs/$name")

    // What the camera stand-in sees.
    private fun see(name: String) = System.setProperty("camera.image", fixture(name).absolutePath)

    // Scan: the camera sees the scene, and a capture adds page number `page`.
    private fun capture(scene: String, page: Int) {
        see(scene)
        click("拍摄")
        waitFor("第 $page 页")
    }

    private fun grantCamera() {
        click("授权使用相机")
        rule.runOnIdle {
            val request = shadowOf(activity).lastRequestedPermission
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        }
    }

    // Answers the document or image picker that the app started.
    private fun pick(file: File) = rule.runOnIdle {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun tapPhoto(x: Float, y: Float, width: Float, height: Float) =
        rule.onNodeWithTag("photo").performTouchInput { this.click(percentOffset(x / width, y / height)) }

    // 0 while the file is still being written.
    private fun grey(file: File, x: Int, y: Int) = BitmapFactory.decodeFile(file.path)?.let { Color.green(it.getPixel(x, y)) } ?: 0

    @Test
    fun startShowsSplashGuideThenHomeAndTabs() {
        rule.onNodeWithText("口袋扫描测量仪").assertExists()
        click("开始使用")
        waitFor("口袋测量槽")
        click("扫描")
        waitFor("授权使用相机")
        click("文件")
        waitFor("口袋文件夹")
        click("我的")
        waitFor("v1.0")
        rule.activityRule.scenario.recreate()
        waitFor("口袋测量槽")
        rule.onNodeWithText("开始使用").assertDoesNotExist()
    }

    @Test
    fun homeOpensTasksAndShowsRecentFiles() {
        click("开始使用")
        mapOf("图片转PDF" to "拍摄", "图片识字" to "选择图片", "文档识字" to "导入 PDF", "测量" to "冻结画面").forEach { (task, mark) ->
            click(task)
            waitFor(mark)
            click("返回")
        }
        click("收纳库")
        waitFor("口袋文件夹")
        click("首页")
        click("还没有文件，点这里开始扫描")
        grantCamera()
        capture("scene1.png", 1)
        click("首页")
        waitFor("口袋收纳 · 图片 · ")
    }

    @Test
    fun filesShelfOpensSelectsAndDeletes() {
        click("开始使用")
        click("扫描")
        grantCamera()
        capture("scene1.png", 1)
        click("导出 PDF")
        waitFor("已导出")
        click("文件")
        waitFor("全部 2 · PDF 1 · TXT 0 · 图片 1")
        waitFor(" · 1页")
        click("扫描文档_", substring = true)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data!!.scheme)
        val made = listOf("pdf", "scans").map { File(activity.getExternalFilesDir(null), it).listFiles()!!.single() }
        click("管理")
        click("扫描文档_", substring = true)
        click("scan_", substring = true)
        click("删除所选")
        waitFor("全部 0")
        made.forEach { assertFalse(it.exists()) }
    }

    @Test
    fun scanCapturesCropsEnhancesAndExportsPdf() {
        click("开始使用")
        click("扫描")
        grantCamera()
        capture("scene1.png", 1)
        capture("scene2.png", 2)
        val processed = File(activity.cacheDir, "processed_scans")
        fun shown() = processed.listFiles()!!.maxBy { it.name }
        rule.waitUntil(30_000) { processed.list()?.size == 2 }
        // The page's top-left corner sits at (40, 30) on a dark background.
        tapPhoto(40f, 30f, 400f, 300f)
        rule.waitUntil(30_000) { grey(shown(), 3, 3) > 200 }
        assertTrue(grey(shown(), 3, 296) < 80)
        click("黑白")
        rule.waitUntil(30_000) { grey(shown(), 3, 296) > 200 }
        // Black-white keeps the bar's outline dark.
        val blackWhite = BitmapFactory.decodeFile(shown().path)
        assertTrue((150..250).any { Color.green(blackWhite.getPixel(200, it)) < 60 })
        click("导出 PDF")
        waitFor("已导出：扫描文档_")
        val pdf = Uri.fromFile(File(activity.getExternalFilesDir(null), "pdf").listFiles()!!.single())
        assertEquals(2, PdfExporter.getPageCount(activity, pdf))
        assertTrue(grey(PdfExporter.renderPageToCache(activity, pdf, 0)!!, 5, 5) < 80)
        assertTrue(grey(PdfExporter.renderPageToCache(activity, pdf, 1)!!, 5, 615) > 200)
        click("文件")
        waitFor("扫描文档_")
    }

    @Test
    fun imageOcrReadsCameraAndGalleryImages() {
        click("开始使用")
        click("图片识字")
        click("开始识别")
        waitFor("请先选择要识别的图片")
        click("选择图片")
        grantCamera()
        see("ocr.png")
        click("拍照")
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("识字图片").fetchSemanticsNodes().isNotEmpty() }
        click("开始识别")
        waitFor("Hello World")
        waitFor("你好")
        click("复制")
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("Hello World"))
        click("导出 TXT")
        waitFor("已导出 识字_")
        click("选择图片")
        click("相册")
        pick(fixture("page1.png"))
        // A newly chosen image clears the earlier text.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Hello", substring = true).fetchSemanticsNodes().isEmpty() }
        click("开始识别")
        waitFor("ALPHA")
        click("文件")
        waitFor("TXT 1 · 图片 2")
    }

    @Test
    fun documentOcrImportsPdfAndReadsEachPage() {
        click("开始使用")
        click("文档识字")
        val pdf = File(activity.getExternalFilesDir(null), "two.pdf")
        PdfExporter.export(activity, listOf(fixture("page1.png").path, fixture("page2.png").path), pdf)
        click("导入 PDF")
        pick(pdf)
        waitFor("1 / 2")
        click("开始识别")
        waitFor("ALPHA")
        click("下一页")
        waitFor("2 / 2")
        click("开始识别")
        waitFor("BRAVO")
        click("导入 PDF")
        pick(File(activity.cacheDir, "note.txt").apply { writeText("not a pdf") })
        waitFor("PDF 载入失败：")
    }

    @Test
    fun measureCalibratesWithReferenceThenMeasuresTarget() {
        click("开始使用")
        click("测量")
        grantCamera()
        see("measure.png")
        waitFor("准备取样")
        click("冻结画面")
        waitFor("参考起点")
        // The reference bar runs from (100, 100) to (500, 100), the target from (100, 300) to (300, 300).
        fun tapThen(x: Float, y: Float, hint: String) {
            tapPhoto(x, y, 800f, 600f)
            waitFor(hint)
        }
        tapThen(100f, 100f, "参考终点")
        tapThen(500f, 100f, "填写长度")
        click("应用")
        waitFor("请输入大于 0 的参考长度")
        rule.onNode(hasSetTextAction()).performTextInput("10")
        click("应用")
        waitFor("目标起点")
        tapThen(100f, 300f, "目标终点")
        tapThen(300f, 300f, "测量完成")
        waitFor("目标长度：5.0 cm")
    }

    @Test
    fun profilePagesOpenAndAct() {
        click("开始使用")
        click("我的")
        ProfileDestination.entries.forEach {
            click(it.title)
            waitFor(it.body)
            click("返回")
            waitFor("v1.0")
        }
        click("权限管理")
        click("相机权限")
        rule.runOnIdle {
            assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        }
        click("返回")
        click("使用引导")
        click("查看引导")
        waitFor("开始使用")
    }
}
