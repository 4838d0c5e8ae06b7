/*
 * Holds one boolean in a private preferences file. Reading defaults to false, and writes are saved
 * in the background through apply.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import android.content.Context

/**
 * The app's SharedPreferences: whether the first-run guide was seen.
 */
class FactoryPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("factory_prefs", Context.MODE_PRIVATE)

    var guideSeen: Boolean
        get() = prefs.getBoolean("guide_seen", false)
        set(value) = prefs.edit().putBoolean("guide_seen", value).apply()
}
