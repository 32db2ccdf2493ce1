/*
 * Wraps the Material 3 TopAppBar so callers pass plain title text and an optional navigation icon
 * instead of composable slots. A null or empty title leaves the title slot blank, and a null icon
 * leaves the navigation slot empty. Actions and colors pass straight through. A preview renders
 * the bar with no icon and a clickable title.
 */
package com.obnotia.designsystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

@Composable
fun AppTopAppBar(
    title: String?,
    navigationIcon: ImageVector?,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    navigationBackClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    titleClick: (() -> Unit)? = null,
) {
    TopAppBar(
        title = {
            if (!title.isNullOrEmpty()) {
                // Forced to one line with an ellipsis on overflow, so a long title is cut off
                // rather than making the bar taller.
                Text(
                    text = title,
                    modifier = if (titleClick != null) {
                        Modifier.clickable(onClick = titleClick)
                    } else {
                        Modifier
                    },
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        },
        navigationIcon = {
            if (navigationIcon != null) {
                // navigationBackClick defaults to a no-op, so the button still shows and accepts
                // taps when no handler is passed.
                IconButton(onClick = navigationBackClick) {
                    Icon(
                        imageVector = navigationIcon,
                        contentDescription = null
                    )
                }
            }
        },
        actions = actions,
        colors = colors
    )
}

@AppPreviewsLightAndDarkMode
@Composable
private fun AppTopPreview(
) {
    ObnoTiaPreviewTheme(0.dp) {
        // The empty titleClick lambda makes the preview render the clickable-title path.
        AppTopAppBar(
            title = "Top App",
            navigationIcon = null,
            titleClick = {

            }
        )
    }
}
