/*
 * Draws a month calendar as a single card on top of a full-screen background image, stacking a
 * month header, weekday labels, one row per week and a legend. All data comes from
 * CalendarUiState: yearMonth for the header, weeks as lists of nullable dates, today, periodDays,
 * and entriesByEpochDay. Period days and entries are looked up per cell by LocalDate.toEpochDay(),
 * so both collections must be keyed by epoch days. The composables keep no state of their own;
 * taps go upward only through onPreviousMonth, onNextMonth and onDayClick, and the card changes
 * only when a new uiState is passed in.
 */
package com.rennezo.mensdiary.ui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennezo.mensdiary.R
import com.rennezo.mensdiary.data.DayEntry
import com.rennezo.mensdiary.ui.theme.MensPurple
import com.rennezo.mensdiary.ui.theme.colorForScale
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/**
 * Fixed palette private to this file; MensPurple and colorForScale come from the theme package
 * instead.
 */
private val DiaryPlum = Color(0xFF351253)
private val DiaryText = Color(0xFF332044)
private val DiaryTextSoft = Color(0xFF766782)
private val DiaryRose = Color(0xFFFF74B7)
private val DiaryRoseSoft = Color(0xFFFFE7F3)
private val DiaryLavender = Color(0xFFF2E7FF)
private val DiaryPurpleSoft = Color(0xFFEAD7FF)
private val DiaryCardBorder = Color(0xFFE9D9EB)

@Composable
fun CalendarScreen(
    uiState: CalendarUiState,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDayClick: (LocalDate) -> Unit
) {
    // The transparent container lets the background image in the Box show through, and the
    // Scaffold's inner padding is applied to that Box so the image and card stay inside the
    // insets.
    Scaffold(
        containerColor = Color.Transparent
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Drawn first in the Box, so it sits behind the Column; Crop fills the whole area
            // while keeping the image's aspect ratio and cutting off overflow, and the null
            // description marks it as decorative.
            Image(
                painter = painterResource(id = R.drawable.mens_diary_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fixed 118dp gap leaves the top of the background visible above the card on
                // every screen size.
                Spacer(Modifier.height(118.dp))
                CalendarCard(
                    state = uiState,
                    onPreviousMonth = onPreviousMonth,
                    onNextMonth = onNextMonth,
                    onDayClick = onDayClick
                )
            }
        }
    }
}

@Composable
private fun CalendarCard(
    state: CalendarUiState,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDayClick: (LocalDate) -> Unit
) {
    // Modifier order matters here: clip comes before background so the 91%-opaque white fill is
    // rounded, the border uses the same 30dp shape, and padding comes last so it insets the
    // content rather than the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = 560.dp)
            .clip(RoundedCornerShape(30.dp))
            .background(Color.White.copy(alpha = 0.91f))
            .border(1.dp, DiaryCardBorder.copy(alpha = 0.75f), RoundedCornerShape(30.dp))
            .padding(horizontal = 12.dp, vertical = 14.dp)
    ) {
        MonthHeader(
            month = state.yearMonth,
            onPreviousMonth = onPreviousMonth,
            onNextMonth = onNextMonth
        )

        Spacer(Modifier.height(12.dp))

        WeekdayHeaderRow()

        Spacer(Modifier.height(5.dp))

        // Every week row receives the same today, periodDays and entry map, and the rows are
        // spaced 2dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            state.weeks.forEach { week ->
                WeekRow(
                    week = week,
                    today = state.today,
                    periodDays = state.periodDays,
                    entriesByEpochDay = state.entriesByEpochDay,
                    onDayClick = onDayClick
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        DiaryLegend()
    }
}

@Composable
private fun MonthHeader(
    month: YearMonth,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit
) {
    // The month name is always German, whatever the device locale; for example, March gives
    // "März". replaceFirstChar only changes the result if the locale data returns a lowercase
    // first letter.
    val monthName = month.month
        .getDisplayName(TextStyle.FULL, Locale.GERMANY)
        .replaceFirstChar { it.uppercase() }

    // SpaceBetween pushes the two buttons to the edges and leaves the month/year column in the
    // middle.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrow glyph is held to 24dp with 2dp of start padding and centred inside the 40dp
        // circular button.
        SoftNavigationButton(onClick = onPreviousMonth) {
            Text(
                text = "◀️",
                color = DiaryRose,
                modifier = Modifier.width(24.dp).padding(start = 2.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                monthName,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = DiaryPlum
            )
            Text(
                month.year.toString(),
                style = MaterialTheme.typography.bodySmall,
                color = DiaryTextSoft
            )
        }

        SoftNavigationButton(onClick = onNextMonth) {
            Text(
                text = "▶️",
                color = DiaryRose,
                modifier = Modifier.width(24.dp).padding(start = 2.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

@Composable
private fun SoftNavigationButton(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Clipping to CircleShape before the background and clickable makes both the gradient and the
    // touch ripple circular within the 40dp square.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(DiaryPurpleSoft, DiaryRoseSoft)))
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
private fun WeekdayHeaderRow() {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Each label gets weight(1f), the same as each day slot in WeekRow, so the columns line up
        // only while the label list and every week list have the same length.
        weekdayLabels().forEach { label ->
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall,
                    color = DiaryTextSoft,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

@Composable
private fun WeekRow(
    week: List<LocalDate?>,
    today: LocalDate,
    periodDays: Set<Long>,
    entriesByEpochDay: Map<Long, DayEntry>,
    onDayClick: (LocalDate) -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Every slot, including a null one, takes equal weight and a 1:1 aspect ratio, so cells
        // are square and their width is set by the row. Empty boxes for null slots keep later
        // dates in the right column; for example, a month starting in the third column has two
        // leading nulls.
        week.forEach { date ->
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                if (date != null) {
                    // Today is matched by LocalDate equality, while the period flag and the entry
                    // are looked up by epoch day; for example, 1970-01-02 maps to key 1.
                    DayCell(
                        date = date,
                        isToday = date == today,
                        isPeriodDay = periodDays.contains(date.toEpochDay()),
                        entry = entriesByEpochDay[date.toEpochDay()],
                        onClick = { onDayClick(date) }
                    )
                }
            }
        }
    }
}

@Composable
private fun DayCell(
    date: LocalDate,
    isToday: Boolean,
    isPeriodDay: Boolean,
    entry: DayEntry?,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(14.dp)
    // Today wins over period in both the width and the colour choice, so a day that is both gets
    // the 2dp purple border and no rose border.
    val borderWidth = when {
        isToday -> 2.dp
        isPeriodDay -> 1.5.dp
        else -> 0.dp
    }
    val borderColor = when {
        isToday -> MensPurple
        isPeriodDay -> DiaryRose
        else -> Color.Transparent
    }

    // The shape is clipped first so the lavender fill for today and the click ripple stay rounded.
    // Cells with no entry are still clickable, so any shown date can be tapped.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .background(if (isToday) DiaryLavender.copy(alpha = 0.75f) else Color.Transparent)
            .border(width = borderWidth, color = borderColor, shape = shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // isNullOrBlank is true for a missing entry, a null note or a whitespace-only note, so the
        // star appears only for a note with visible text. Its align(TopEnd) overrides the Box's
        // centred alignment.
        if (!entry?.note.isNullOrBlank()) {
            Text(
                text = "★",
                style = MaterialTheme.typography.labelSmall,
                color = DiaryRose,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 3.dp, end = 5.dp)
            )
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Font weight follows the same precedence as the border: bold for today, medium for a
            // period day, normal otherwise.
            Text(
                text = date.dayOfMonth.toString(),
                style = MaterialTheme.typography.bodyMedium,
                color = if (isToday) MensPurple else DiaryText,
                fontWeight = if (isToday) FontWeight.Bold else if (isPeriodDay) FontWeight.Medium else FontWeight.Normal
            )
            Spacer(Modifier.height(2.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // A dot is drawn only for a non-null value, with intensity first, so a day that
                // has only pain shows a single dot in the first position.
                entry?.intensity?.let { ScaleDot(color = colorForScale(it)) }
                entry?.pain?.let { ScaleDot(color = colorForScale(it)) }
            }
        }
    }
}

@Composable
private fun ScaleDot(color: Color) {
    // The 7dp dot gets a thin, nearly opaque white ring so it stays distinct on the lavender today
    // fill and on the legend gradient.
    Box(
        modifier = Modifier
            .size(7.dp)
            .clip(CircleShape)
            .background(color)
            .border(0.5.dp, Color.White.copy(alpha = 0.95f), CircleShape)
    )
}

@Composable
private fun DiaryLegend() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        DiaryRoseSoft.copy(alpha = 0.86f),
                        DiaryLavender.copy(alpha = 0.9f)
                    )
                )
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The heading and the note caption are literal German strings, while the period and
        // intensity/pain captions come from string resources.
        Text(
            "Deine Einträge",
            style = MaterialTheme.typography.labelLarge,
            color = DiaryPlum,
            fontWeight = FontWeight.Bold
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The sample square uses the same 1.5dp rose border as a period day in DayCell, but
            // with a 5dp corner radius instead of 14dp.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .border(1.5.dp, DiaryRose, RoundedCornerShape(5.dp))
            )
            Spacer(Modifier.size(9.dp))
            Text(
                stringResource(R.string.legend_period),
                style = MaterialTheme.typography.bodySmall,
                color = DiaryTextSoft
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // Three samples show the colours colorForScale returns for 1, 5 and 10, drawn with
                // the same ScaleDot used in the day cells.
                ScaleDot(colorForScale(1))
                ScaleDot(colorForScale(5))
                ScaleDot(colorForScale(10))
            }
            Spacer(Modifier.size(9.dp))
            Text(
                stringResource(R.string.legend_intensity) + " / " + stringResource(R.string.legend_pain),
                style = MaterialTheme.typography.bodySmall,
                color = DiaryTextSoft
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Same glyph, colour and weight as the note star in DayCell, so the legend matches
            // what appears on a day.
            Text("★", style = MaterialTheme.typography.labelSmall, color = DiaryRose, fontWeight = FontWeight.Bold)
            Spacer(Modifier.size(9.dp))
            Text(
                "Notiz vorhanden",
                style = MaterialTheme.typography.bodySmall,
                color = DiaryTextSoft
            )
        }
    }
}
