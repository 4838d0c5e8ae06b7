/*
 * Forwards the preferences and the splash and guide state holders, in the same order, to
 * runStartupFlow and suspends until it returns.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.runtime.MutableState

suspend fun launchStartupFlow(
    prefs: FactoryPrefs,
    splashProgress: MutableState<Float>,
    splashVisible: MutableState<Boolean>,
    startupGuideVisible: MutableState<Boolean>
) {
    runStartupFlow(
        prefs,
        splashProgress,
        splashVisible,
        startupGuideVisible
    )
}
