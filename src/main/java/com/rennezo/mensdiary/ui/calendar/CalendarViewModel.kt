/*
 * Exposes the calendar screen state by combining the selected month with the stored entries, so a
 * month change or any database change rebuilds the grid, period days and entry lookup. The
 * navigation methods only shift the month flow, and combine does the rest.
 */
package com.rennezo.mensdiary.ui.calendar

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.rennezo.mensdiary.data.CycleRepository
import com.rennezo.mensdiary.data.MensDiaryDatabase
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CalendarViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = CycleRepository(
        MensDiaryDatabase.getInstance(application).dayEntryDao()
    )

    private val currentMonth = MutableStateFlow(YearMonth.now())

    val uiState: StateFlow<CalendarUiState> =
        combine(currentMonth, repository.observeAllEntries()) { yearMonth, entries ->
            val weeks = buildMonthGrid(yearMonth)
            // Period days come from the whole entry history, not just the shown month, so a period
            // crossing a month border is marked on both sides.
            val periodDays = computePeriodDays(entries)
            val entriesMap = entries.associateBy { it.epochDay }
            CalendarUiState(
                yearMonth = yearMonth,
                weeks = weeks,
                periodDays = periodDays,
                entriesByEpochDay = entriesMap,
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            CalendarUiState(yearMonth = currentMonth.value, weeks = buildMonthGrid(currentMonth.value)),
        )

    fun goToPreviousMonth() {
        currentMonth.value = currentMonth.value.minusMonths(1)
    }

    fun goToNextMonth() {
        currentMonth.value = currentMonth.value.plusMonths(1)
    }
}
