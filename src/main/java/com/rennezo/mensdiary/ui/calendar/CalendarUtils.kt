/*
 * Turns a year-month into a Monday-first grid of weeks padded with nulls. It also expands the
 * period start and end marks on diary entries into the set of epoch days that fall inside a
 * period.
 */
package com.rennezo.mensdiary.ui.calendar

import com.rennezo.mensdiary.data.DayEntry
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

fun buildMonthGrid(yearMonth: YearMonth): List<List<LocalDate?>> {
    val firstDayOfMonth = yearMonth.atDay(1)
    val weekFields = WeekFields.of(Locale.GERMANY)
    val firstDayOfWeek: DayOfWeek = weekFields.firstDayOfWeek
    // Counts the blank cells before the 1st: a month starting on Sunday (value 7), with Monday
    // first (value 1), gets (7 - 1 + 7) % 7 = 6 blanks.
    val leadingBlanks = (firstDayOfMonth.dayOfWeek.value - firstDayOfWeek.value + 7) % 7

    val cells = mutableListOf<LocalDate?>()
    repeat(leadingBlanks) { cells.add(null) }
    for (day in 1..yearMonth.lengthOfMonth()) {
        cells.add(yearMonth.atDay(day))
    }
    // Pads the last week with nulls so that chunked(7) yields only full rows of seven.
    while (cells.size % 7 != 0) cells.add(null)

    return cells.chunked(7)
}

fun weekdayLabels(): List<String> = listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")

fun computePeriodDays(entries: List<DayEntry>): Set<Long> {
    val result = mutableSetOf<Long>()
    val sorted = entries.sortedBy { it.epochDay }
    var currentStart: Long? = null

    for (entry in sorted) {
        if (entry.isPeriodStart) {
            currentStart = entry.epochDay
        }
        if (entry.isPeriodEnd) {
            // An end with no open start counts as a one-day period; a start on day 100 with an end
            // on day 104 marks days 100 through 104.
            val start = currentStart ?: entry.epochDay
            val end = entry.epochDay
            if (start <= end) {
                for (d in start..end) {
                    result.add(d)
                }
            } else {
                result.add(end)
            }
            currentStart = null
        }
    }
    // A start left open with no later end marks only its own day.
    currentStart?.let { result.add(it) }

    return result
}
