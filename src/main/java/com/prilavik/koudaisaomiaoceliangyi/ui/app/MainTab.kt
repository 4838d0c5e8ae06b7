/*
 * Gives each bottom-bar tab its text label and the drawable resource id of its icon.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import com.prilavik.koudaisaomiaoceliangyi.R

/**
 * The bottom bar's tabs, in order.
 */
enum class MainTab(val label: String, val icon: Int) {
    Home("首页", R.drawable.ic_tab_home),
    Scan("扫描", R.drawable.ic_tab_pocket_quickscan),
    Files("文件", R.drawable.ic_tab_files),
    Profile("我的", R.drawable.ic_tab_profile)
}
