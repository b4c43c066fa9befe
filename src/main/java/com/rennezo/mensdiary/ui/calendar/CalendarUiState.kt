/*
 * Immutable snapshot of the calendar screen: visible month grid, period days, and entries keyed by
 * epoch day.
 */
package com.rennezo.mensdiary.ui.calendar

import com.rennezo.mensdiary.data.DayEntry
import java.time.LocalDate
import java.time.YearMonth

data class CalendarUiState(
    val yearMonth: YearMonth = YearMonth.now(),
    val weeks: List<List<LocalDate?>> = emptyList(),
    val periodDays: Set<Long> = emptySet(),
    val entriesByEpochDay: Map<Long, DayEntry> = emptyMap(),
    val today: LocalDate = LocalDate.now(),
)
