/*
 * Wraps composable content in Material 3 using one light colour scheme built from the palette
 * constants, together with the app typography.
 */
package com.rennezo.mensdiary.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Purple tones fill primary and its container, the stronger period pink is secondary, and
 * surfaceVariant reuses the light purple with secondary text on it.
 */
private val MensDiaryColorScheme: ColorScheme = lightColorScheme(
    primary = MensPurple,
    onPrimary = Color.White,
    primaryContainer = MensPurpleLight,
    onPrimaryContainer = MensPurpleDark,
    secondary = PeriodHighlightStrong,
    onSecondary = Color.White,
    background = BackgroundLavender,
    onBackground = TextPrimary,
    surface = SurfaceLavender,
    onSurface = TextPrimary,
    surfaceVariant = MensPurpleLight,
    onSurfaceVariant = TextSecondary,
    error = Color(0xFFB3261E),
    outline = OutlineSoft
)

@Composable
fun MensDiaryTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Components inside content read their colours and text styles from this scheme and
    // typography.
    MaterialTheme(
        colorScheme = MensDiaryColorScheme, typography = MensDiaryTypography, content = content
    )
}
