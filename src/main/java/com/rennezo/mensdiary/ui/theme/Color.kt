/*
 * Holds the app's fixed palette and a function that turns a 1..10 score into a colour blended
 * along a six-stop gradient.
 */
package com.rennezo.mensdiary.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

val MensPurple = Color(0xFFA076F1)
val MensPurpleDark = Color(0xFF6E4AC7)
val MensPurpleLight = Color(0xFFEDE4FB)

val BackgroundLavender = Color(0xFFFAF7FE)
val SurfaceLavender = Color(0xFFFFFFFF)

val OutlineSoft = Color(0xFFE3D9F7)
val TextPrimary = Color(0xFF352A4B)

val TextSecondary = Color(0xFF7C7290)
val PeriodHighlight = Color(0xFFF3C6D9)
val PeriodHighlightStrong = Color(0xFFE79BBF)

// Gradient stops from the lowest (1) to the highest (10) scale value
private val ScaleStops = listOf(
    Color(0xFFA9DC8C),
    Color(0xFFD3DE7F),
    Color(0xFFEFD46A),
    Color(0xFFE8A356),
    Color(0xFFD5573B),
    Color(0xFF9C1F1F)
)

// Maps a 1..10 value onto the ScaleStops gradient, interpolating between neighbouring stops
fun colorForScale(value: Int): Color {
    // Out-of-range input is pinned, so 0 reads as 1 and 15 as 10.
    val clamped = value.coerceIn(1, 10)
    val fraction = (clamped - 1) / 9f
    // Value 5 gives fraction 4/9, so stopIndex is about 2.22, which blends stops 2 and 3 at about
    // 0.22.
    val stopIndex = fraction * (ScaleStops.size - 1)
    val startIndex = stopIndex.toInt().coerceIn(0, ScaleStops.size - 1)
    // At value 10 stopIndex is exactly 5, so this cap keeps endIndex in range and localFraction 0
    // returns the last stop.
    val endIndex = (startIndex + 1).coerceAtMost(ScaleStops.size - 1)
    val localFraction = stopIndex - startIndex
    return lerp(ScaleStops[startIndex], ScaleStops[endIndex], localFraction)
}
