package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.R

/**
 * The profile pages; actionText is null where a page has nothing to do.
 */
enum class ProfileDestination(val title: String, val icon: Int, val body: String, val actionText: String? = null) {
    About("关于应用", R.drawable.ic_profile_about, "口袋扫描测量仪把扫描转 PDF、图片识字、文档识字和相机测量放在一起，全部在本机完成。"),
    Agreement("用户协议", R.drawable.ic_profile_agreement, "应用免费使用，识字和测量结果仅供参考，请自行核对重要内容。"),
    Camera("相机扫描", R.drawable.ic_profile_camera, "相机只用于扫描页面、拍照识字和测量，不会在后台拍摄。", "去扫描"),
    Export("导出说明", R.drawable.ic_profile_export, "PDF 和识字文本导出到应用的存储空间，可在文件页打开和删除。", "打开文件"),
    Feature("功能介绍", R.drawable.ic_profile_feature, "图片转 PDF：连续拍摄、裁剪、增强后导出。\n图片识字和文档识字：提取文字，可编辑、复制、导出。\n测量：冻结画面，用参考物校准后测距。"),
    Guide("使用引导", R.drawable.ic_profile_guide, "重新查看首次启动时的使用引导。", "查看引导"),
    Local("本地存储", R.drawable.ic_profile_local, "所有文件只保存在本机的应用存储中，不会上传。", "打开文件"),
    Permission("权限管理", R.drawable.ic_profile_permission, "应用只申请相机权限，用于扫描、识字拍照和测量。", "相机权限"),
    Privacy("隐私政策", R.drawable.ic_profile_privacy, "应用不收集个人信息，图片和文字都留在本机。")
}
