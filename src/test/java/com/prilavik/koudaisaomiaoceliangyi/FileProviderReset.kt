/*
 * Empties FileProvider's private static sCache map through reflection, so the next FileProvider
 * lookup cannot reuse roots cached by an earlier test.
 */
package com.prilavik.koudaisaomiaoceliangyi

import androidx.core.content.FileProvider

/**
 * FileProvider caches its roots in a static map, which outlives each test's own storage folders
 * under Robolectric; tests that index files clear it first.
 */
fun resetFileProviderRoots() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as HashMap<*, *>).clear()
}
