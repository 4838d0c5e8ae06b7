/*
 * Draws the profile tab and the detail page behind each of its entries. The panel lists the app
 * name, the version name, and one button per ProfileDestination in declaration order. Picking an
 * entry calls onOpenProfilePage. ProfileDetailScreen then shows that page's body, and reports its
 * optional action back through onAction.
 */
package com.prilavik.koudaisaomiaoceliangyi.ui.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilavik.koudaisaomiaoceliangyi.BuildConfig
import com.prilavik.koudaisaomiaoceliangyi.R

@Composable
fun PocketProfilePanel(actions: ScanMeasureActions, onOpenProfilePage: (ProfileDestination) -> Unit) {
    // Vertical scrolling keeps every entry reachable on short screens.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
        Text(BuildConfig.VERSION_NAME)
        ProfileDestination.entries.forEach { page ->
            TextButton({ onOpenProfilePage(page) }) {
                // The Unspecified tint keeps the drawable's own colours. There is no content
                // description because the text beside the icon names the entry.
                Icon(painterResource(page.icon), null, tint = Color.Unspecified)
                Spacer(Modifier.width(12.dp))
                Text(page.title)
            }
        }
    }
}

@Composable
fun ProfileDetailScreen(page: ProfileDestination, onBack: () -> Unit, onAction: (ProfileDestination) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        BackTitleBar(page.title, onBack)
        Text(page.body)
        // The button appears only when the page has actionText. It passes the page back, so one
        // callback serves every page.
        page.actionText?.let { Button({ onAction(page) }) { Text(it) } }
    }
}

@Composable
fun BackTitleBar(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onBack) { Text("返回") }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}
