/*
 * Wraps Compose content in a Material 3 theme whose palette, and a custom color set exposed
 * through LocalCustomColors, both follow one dark-mode flag, and tints the hosting Activity's
 * system bars to match. A preview wrapper applies the light theme and lays content out in a
 * padded, evenly spaced column on a surface.
 */
package com.obnotia.designsystem.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

@Composable
fun ObnoTiaTheme(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = if (isDarkTheme) {
        darkColors
    } else {
        lightColors
    }

    // Chosen by the same flag as the Material palette, so the two sets never mix light and dark.
    val customColorScheme =
        if (isDarkTheme) darkCustomColors else lightCustomColors

    val view = LocalView.current
    // Skipped in design-time rendering, since the block below casts the view's context to
    // Activity.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the bars are re-tinted whenever
        // the flag changes.
        SideEffect {
            // Tint the system bars to match the color scheme
            val window = (view.context as Activity).window
            window.navigationBarColor = colorScheme.surfaceContainer.toArgb()
            window.statusBarColor = colorScheme.surface.toArgb()
            val insetsController = WindowCompat.getInsetsController(window, view)
            // Light appearance gives dark bar icons, which contrast with the light theme's
            // surfaces.
            insetsController.isAppearanceLightNavigationBars = !isDarkTheme
            insetsController.isAppearanceLightStatusBars = !isDarkTheme
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the system may draw a contrast scrim over the navigation bar, which
                // would hide the surfaceContainer color set above.
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    // Provided outside MaterialTheme so the content can read the custom colors alongside
    // MaterialTheme.colorScheme.
    CompositionLocalProvider(
        LocalCustomColors provides customColorScheme,
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = Typography,
            content = content,
        )
    }
}

@Composable
fun ObnoTiaPreviewTheme(
    padding: Dp = 16.dp,
    spacing: Dp = 16.dp,
    content: @Composable () -> Unit,
) {
    // Previews always use the light palette, whatever the system setting.
    ObnoTiaTheme(isDarkTheme = false) {
        Surface {
            // spacedBy adds spacing only between children. For example, three 20dp children with
            // the defaults give 16+20+16+20+16+20+16 = 124dp of height.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(padding),
                verticalArrangement = Arrangement.spacedBy(spacing),
            ) {
                content()
            }
        }
    }
}
