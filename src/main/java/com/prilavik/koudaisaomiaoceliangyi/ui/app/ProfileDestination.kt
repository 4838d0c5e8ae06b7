package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.R

/**
 * The profile pages; actionText is null where a page has nothing to do.
 */
enum class ProfileDestination(val title: String, val icon: Int, val body: String, val actionText: String? = null) {
    About("关于应用", R.drawable.ic_profile_about, "扫描转 PDF、识字和测量，全部在本机完成。"),
    Agreement("用户协议", R.drawable.ic_profile_agreement, "识字和测量结果仅供参考，请核对重要内容。"),
    Camera("相机扫描", R.drawable.ic_profile_camera, "相机只用于扫描、识字拍照和测量。", "去扫描"),
    Export("导出说明", R.drawable.ic_profile_export, "PDF 和文本导出到应用存储，在文件页打开。", "打开文件"),
    Feature("功能介绍", R.drawable.ic_profile_feature, "拍摄裁剪后导出 PDF；从图片和 PDF 页识字；冻结画面后校准测距。"),
    Guide("使用引导", R.drawable.ic_profile_guide, "重新查看首次启动的引导。", "查看引导"),
    Local("本地存储", R.drawable.ic_profile_local, "文件只存在本机的应用存储中，不会上传。", "打开文件"),
    Permission("权限管理", R.drawable.ic_profile_permission, "应用只申请相机权限。", "相机权限"),
    Privacy("隐私政策", R.drawable.ic_profile_privacy, "不收集个人信息，图片和文字都留在本机。")
}
