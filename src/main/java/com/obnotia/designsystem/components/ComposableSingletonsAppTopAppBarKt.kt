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
    val `lambda$-1765645178`: @Composable RowScope.() -> Unit = @Composable { }

    val `lambda$1886937280`: @Composable () -> Unit = @Composable { }

    val `lambda$1419776389`: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Outlined.Settings, contentDescription = null)
    }

    /**
     * This is the only non-empty actions slot; just the "Home" bar gets it.
     */
    val `lambda$-1013565213`: @Composable RowScope.() -> Unit = @Composable {
        // With a null contentDescription, accessibility services get no label for the icon.
        IconButton(onClick = { }, content = `lambda$1419776389`)
    }

    val `lambda$1636955802`: @Composable RowScope.() -> Unit = @Composable { }

    val `lambda$-1709521765`: @Composable RowScope.() -> Unit = @Composable { }

    val `lambda$697086436`: @Composable () -> Unit = @Composable {
        AppTopAppBar("Home", null, actions = `lambda$-1013565213`)
        AppTopAppBar(
            "App Name/Screen Name",
            Icons.AutoMirrored.Filled.ArrowBack,
            actions = `lambda$1636955802`,
        )
        // This bar has the same title and icon as the one above and differs only in which empty
        // actions lambda it receives.
        AppTopAppBar(
            "App Name/Screen Name",
            Icons.AutoMirrored.Filled.ArrowBack,
            actions = `lambda$-1709521765`,
        )
    }
}
