/*
 * Draws an icon from a drawable name and a colour string, in two styles. Both composables resolve
 * the name through getDrawable on the current context and the colour through toColor. Each result
 * is cached with remember, keyed on its input, so a lookup repeats only when the name or code
 * changes. The large style tints the icon on a faint fill; the small one reverses this, with a
 * white icon on a solid fill.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.extensions.getDrawable
import com.fenraro.financemanager.core.designsystem.ui.extensions.toColor
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * The named icon in colorCode on a light circle of the same colour.
 */
@Composable
fun IconAndBackgroundView(
    iconName: String,
    colorCode: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on iconName, so an unchanged name reuses the cached resource id across recompositions.
    val iconRes = remember(iconName) { context.getDrawable(iconName) }
    val color = remember(colorCode) { colorCode.toColor() }
    // The circle is fixed at 48dp and filled with the colour at 15% alpha. The 24dp icon centred
    // inside leaves 12dp on each side.
    Box(
        modifier = modifier
            .size(48.dp)
            .background(color.copy(alpha = 0.15f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = color,
        )
    }
}

/**
 * A small badge: the named icon, size wide, in white on a circle of colorCode.
 */
@Composable
fun SmallIconAndBackgroundView(
    iconName: String,
    colorCode: String,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
) {
    val context = LocalContext.current
    val iconRes = remember(iconName) { context.getDrawable(iconName) }
    val color = remember(colorCode) { colorCode.toColor() }
    // Background comes before padding, so the solid circle also covers the 4dp padding. The
    // default 16dp icon sits in a 24dp circle, and the preview's 12dp icon in a 20dp one.
    Box(
        modifier = modifier
            .background(color, CircleShape)
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A white tint keeps the icon readable on the full-strength colour fill.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = Color.White,
        )
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun IconAndBackgroundViewPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsIconAndBackgroundViewKt.iconAndBackgroundViewPreview)
}
