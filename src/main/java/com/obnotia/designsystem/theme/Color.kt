/*
 * Defines one dark and one light Material 3 color scheme as top-level values, each built once when
 * first read. Both set the same set of roles, and each on- color is the content color for the role
 * it is named after. Nothing here chooses between the two schemes.
 */
package com.obnotia.designsystem.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White

/**
 * Each Color is built from a 32-bit ARGB literal, and the leading FF byte makes it fully opaque.
 * Any role not passed here keeps the default value that darkColorScheme supplies.
 */
val darkColors = darkColorScheme(
    primary = Color(0xFF4A90E2),
    onPrimary = Color(0xFF003258),
    primaryContainer = Color(0xFF1E3A5F),
    onPrimaryContainer = Color(0xFFD4E3FF),

    secondary = Color(0xFF7C8BA1),
    onSecondary = Color(0xFF1A1F2E),
    secondaryContainer = Color(0xFF2E3947),
    onSecondaryContainer = Color(0xFFD7E0F0),

    tertiary = Color(0xFF4ECDC4),
    onTertiary = Color(0xFF003735),
    tertiaryContainer = Color(0xFF1A4D4A),
    onTertiaryContainer = Color(0xFFB8F5F1),

    error = Color(0xFFFF6B6B),
    onError = Color(0xFF5A0000),
    errorContainer = Color(0xFF4A1A1A),
    onErrorContainer = Color(0xFFFFDAD6),

    background = Color(0xFF121418),
    onBackground = Color(0xFFE8EBF0),

    surface = Color(0xFF1A1D23),
    onSurface = Color(0xFFE3E5E8),
    surfaceVariant = Color(0xFF2A2F38),
    onSurfaceVariant = Color(0xFFC4C7CF),

    outline = Color(0xFF3D424D),
    outlineVariant = Color(0xFF2A2E36),
)

/**
 * Lists the same roles as the dark scheme. onPrimary, onSecondary, onTertiary, onError and surface
 * use the predefined White instead of a literal. Any role left out falls back to
 * lightColorScheme's default, so a role added to only one scheme makes the two themes differ.
 */
val lightColors = lightColorScheme(
    primary = Color(0xFF2563EB),
    onPrimary = White,
    primaryContainer = Color(0xFFDCE8FF),
    onPrimaryContainer = Color(0xFF001A41),

    secondary = Color(0xFF5B6B7C),
    onSecondary = White,
    secondaryContainer = Color(0xFFDFE8F5),
    onSecondaryContainer = Color(0xFF1A2633),

    tertiary = Color(0xFF14B8A6),
    onTertiary = White,
    tertiaryContainer = Color(0xFFCCFBF1),
    onTertiaryContainer = Color(0xFF002D29),

    error = Color(0xFFDC2626),
    onError = White,
    errorContainer = Color(0xFFFFEDED),
    onErrorContainer = Color(0xFF410002),

    background = Color(0xFFF8FAFC),
    onBackground = Color(0xFF1A1D23),

    surface = White,
    onSurface = Color(0xFF1A1D23),
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF44464F),

    outline = Color(0xFFCBD5E1),
    outlineVariant = Color(0xFFE2E8F0),
)
