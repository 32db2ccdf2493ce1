/*
 * Holds reusable composable lambdas for top app bars: empty action rows and content, a settings
 * icon, and a settings action that wraps that icon in an icon button. topAppBarsPreview draws
 * three bars in turn, first a Home bar with the settings action, then two bars with a back arrow
 * and empty actions.
 */
package com.obnotia.designsystem.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAppTopAppBarKt {
    val emptyActions: @Composable RowScope.() -> Unit = @Composable { }

    val emptyContent: @Composable () -> Unit = @Composable { }

    val settingsIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Outlined.Settings, contentDescription = null)
    }

    val settingsAction: @Composable RowScope.() -> Unit = @Composable {
        // The icon button takes settingsIcon as its content, and its empty onClick means it
        // renders but does nothing when tapped.
        IconButton(onClick = { }, content = settingsIcon)
    }

    val backBarActions: @Composable RowScope.() -> Unit = @Composable { }

    val secondBackBarActions: @Composable RowScope.() -> Unit = @Composable { }

    val topAppBarsPreview: @Composable () -> Unit = @Composable {
        // This bar passes null where the other two bars pass a back arrow.
        AppTopAppBar("Home", null, actions = settingsAction)
        AppTopAppBar(
            "App Name/Screen Name",
            Icons.AutoMirrored.Filled.ArrowBack,
            actions = backBarActions,
        )
        AppTopAppBar(
            "App Name/Screen Name",
            Icons.AutoMirrored.Filled.ArrowBack,
            actions = secondBackBarActions,
        )
    }
}
