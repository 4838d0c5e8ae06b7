/*
 * Holds the fixed quick-action list and turns measuring progress into the next on-screen prompt.
 * resolveMeasureHint reads a PocketMeasureState and returns the hint for the first unmet step.
 * Callers update the flags after each tap or input and call it again to get the next prompt. task
 * looks up a list entry by its type.
 */
package com.prilavik.koudaisaomiaoceliangyi.pocket

object PocketTaskCenter {
    val quickTasks: List<PocketTask> = listOf(
        PocketTask(
            type = PocketTaskType.ScanToPdf,
            title = "图片转PDF",
            description = "连续拍摄生成本地 PDF",
            slotOrder = 1,
        ),
        PocketTask(
            type = PocketTaskType.ImageOcr,
            title = "图片识字",
            description = "拍照或相册提取文字",
            slotOrder = 2,
        ),
        PocketTask(
            type = PocketTaskType.DocumentOcr,
            title = "文档识字",
            description = "导入 PDF 后分页识别",
            slotOrder = 3,
        ),
        PocketTask(
            type = PocketTaskType.CameraMeasure,
            title = "测量",
            description = "冻结画面后校准测距",
            slotOrder = 4,
        ),
    )

    /**
     * first throws NoSuchElementException when no entry matches. Each PocketTaskType currently has
     * one entry, so every lookup succeeds; with duplicates, the earlier entry would win.
     */
    fun task(type: PocketTaskType): PocketTask = quickTasks.first { it.type == type }

    fun measurePanelTitle(): String = "口袋测量槽"

    fun resolveMeasureHint(state: PocketMeasureState): PocketMeasureHint {
        // Branches are checked top-down, so the earliest false flag decides the stage and later
        // flags are ignored. For example, if the screen is frozen and both reference points are
        // set but no length is given, the result is ApplyReferenceLength even when hasTargetStart
        // is true.
        return when {
            !state.frozen -> PocketMeasureHint(
                stage = PocketMeasureStage.NeedFreeze,
                title = "准备取样",
                hint = "先冻结当前画面，再用参考物校准比例。",
            )
            !state.hasReferenceStart -> PocketMeasureHint(
                stage = PocketMeasureStage.PickReferenceStart,
                title = "参考起点",
                hint = "第 1 步：点击参考物的第一个端点。",
            )
            !state.hasReferenceEnd -> PocketMeasureHint(
                stage = PocketMeasureStage.PickReferenceEnd,
                title = "参考终点",
                hint = "第 1 步：点击参考物的第二个端点。",
            )
            !state.hasReferenceLength -> PocketMeasureHint(
                stage = PocketMeasureStage.ApplyReferenceLength,
                title = "填写长度",
                hint = "第 2 步：输入参考物真实长度并应用。",
            )
            !state.hasTargetStart -> PocketMeasureHint(
                stage = PocketMeasureStage.PickTargetStart,
                title = "目标起点",
                hint = "第 3 步：点击目标物的第一个端点。",
            )
            !state.hasTargetEnd -> PocketMeasureHint(
                stage = PocketMeasureStage.PickTargetEnd,
                title = "目标终点",
                hint = "第 3 步：点击目标物的第二个端点。",
            )
            else -> PocketMeasureHint(
                stage = PocketMeasureStage.Finished,
                title = "测量完成",
                hint = "已完成测量。再次点击画面可重选目标线段。",
            )
        }
    }
}
