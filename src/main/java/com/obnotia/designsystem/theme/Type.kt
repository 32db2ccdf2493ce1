/*
 * Material 3's default type scale, with no text style changed.
 */
package com.obnotia.designsystem.theme

import androidx.compose.material3.Typography

val Typography = Typography()
