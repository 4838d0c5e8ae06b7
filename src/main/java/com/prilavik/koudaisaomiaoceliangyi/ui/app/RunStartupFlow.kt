package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Fills the splash's progress over about a second, hides the splash, then shows the guide if it
 * was never seen.
 */
suspend fun runStartupFlow(
    prefs: FactoryPrefs,
    splashProgress: MutableState<Float>,
    splashVisible: MutableState<Boolean>,
    startupGuideVisible: MutableState<Boolean>
) {
    splashVisible.value = true
    for (step in 1..20) {
        delay(50)
        splashProgress.value = step / 20f
    }
    splashVisible.value = false
    startupGuideVisible.value = !prefs.guideSeen
}
