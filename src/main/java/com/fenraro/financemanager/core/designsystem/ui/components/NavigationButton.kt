package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A reusable composable function for displaying a navigation button with an icon.
 *
 * The button uses the provided [navigationIcon] and
 * [navigationContentDescription] for its appearance and accessibility.
 *
 * @param onClick Callback invoked when the button is clicked.
 * @param navigationIcon The [ImageVector] used for the button's icon.
 *          This can be used to customize the icon for different navigation scenarios.
 *          Defaults to `Icons.AutoMirrored.Filled.ArrowBack`.
 * @param navigationContentDescription A brief description of the navigation content,
 *          used for accessibility purposes. This helps users understand the
 *          context of the icon. Defaults to an empty string.
 */

@Composable
fun NavigationButton(
  onClick: () -> Unit,
  navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
  navigationContentDescription: String = "",
) {
  // onClick goes straight to IconButton, so every tap calls it directly.
  IconButton(onClick = onClick) {
    // The default auto-mirrored arrow flips in right-to-left layouts. The empty default
    // description is passed on unchanged, so callers who need a spoken label must supply one.
    Icon(navigationIcon, contentDescription = navigationContentDescription)
  }
}
