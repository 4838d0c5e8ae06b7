/*
 * Starts the Compose UI. When the activity is created, it sets its content to ScanMeasureApp
 * inside the default Material theme and passes the activity itself in as the argument.
 */
package com.prilavik.koudaisaomiaoceliangyi

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.prilavik.koudaisaomiaoceliangyi.base.BaseActivity
import com.prilavik.koudaisaomiaoceliangyi.ui.app.ScanMeasureApp

/**
 * The launcher activity: shows the app composable.
 */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { ScanMeasureApp(this) } }
    }
}
