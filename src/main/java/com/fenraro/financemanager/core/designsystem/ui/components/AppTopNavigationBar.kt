/*
 * Wraps the design system's AppTopAppBar in the app's color scheme and passes every other argument
 * through unchanged. A preview shows the base bar with a sample title.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.obnotia.designsystem.components.AppTopAppBar
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme

@Composable
fun financemanagerTopAppBar(
    title: String?,
    navigationIcon: ImageVector? = null,
    navigationBackClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    titleClick: (() -> Unit)? = null,
) {
    AppTopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background,
            scrolledContainerColor = MaterialTheme.colorScheme.background,
            navigationIconContentColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onBackground,
        ),
        navigationBackClick = navigationBackClick,
        actions = actions,
        titleClick = titleClick,
    )
}

@Preview(showBackground = true)
@Composable
private fun AppTopPreview() {
    ObnoTiaPreviewTheme(0.dp) {
        // Calls the base AppTopAppBar directly, so the color overrides set in the wrapper above do
        // not apply in this preview.
        AppTopAppBar(
            title = "Home",
            navigationIcon = null,
        )
    }
}
