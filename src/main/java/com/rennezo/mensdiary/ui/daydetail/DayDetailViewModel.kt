/*
 * Backs the day detail dialog for one fixed date. It builds a CycleRepository from the shared
 * database and starts from an empty state for that date. Each stored entry emitted for the date
 * then replaces that state. The setters change only the in-memory state, and nothing is written
 * until save turns it into a DayEntry. The Factory supplies the date as a constructor argument.
 */
package com.rennezo.mensdiary.ui.daydetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.rennezo.mensdiary.data.CycleRepository
import com.rennezo.mensdiary.data.DayEntry
import com.rennezo.mensdiary.data.MensDiaryDatabase
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DayDetailViewModel(
    application: Application,
    private val date: LocalDate
) : AndroidViewModel(application) {

    private val repository: CycleRepository

    private val _uiState = MutableStateFlow(DayDetailUiState(date))
    val uiState: StateFlow<DayDetailUiState> = _uiState.asStateFlow()

    init {
        val database = MensDiaryDatabase.getInstance(application)
        repository = CycleRepository(database.dayEntryDao())

        viewModelScope.launch {
            repository.observeEntry(date).collect { entry ->
                if (entry != null) {
                    _uiState.value = DayDetailUiState(
                        date = date,
                        periodStart = entry.isPeriodStart,
                        periodEnd = entry.isPeriodEnd,
                        intensity = entry.intensity,
                        pain = entry.pain,
                        note = entry.note ?: ""
                    )
                }
            }
        }
    }

    fun setPeriodStart(value: Boolean) {
        _uiState.value = _uiState.value.copy(periodStart = value)
    }

    fun setPeriodEnd(value: Boolean) {
        _uiState.value = _uiState.value.copy(periodEnd = value)
    }

    fun setIntensity(value: Int?) {
        _uiState.value = _uiState.value.copy(intensity = value)
    }

    fun setPain(value: Int?) {
        _uiState.value = _uiState.value.copy(pain = value)
    }

    fun setNote(value: String) {
        // Notes are capped at 500 characters, so a longer paste keeps only its first 500.
        _uiState.value = _uiState.value.copy(note = value.take(500))
    }

    fun save() {
        // The state is read before launching, so the entry holds the values from the moment save
        // was called.
        val state = _uiState.value
        viewModelScope.launch {
            // The note is trimmed and a blank one becomes null, so "  " is stored as null.
            val entry = DayEntry(
                epochDay = state.date.toEpochDay(),
                isPeriodStart = state.periodStart,
                isPeriodEnd = state.periodEnd,
                intensity = state.intensity,
                pain = state.pain,
                note = state.note.trim().ifBlank { null }
            )
            repository.saveEntry(entry)
        }
    }

    class Factory(
        private val application: Application,
        private val date: LocalDate
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create always returns a DayDetailViewModel, whatever
         * modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DayDetailViewModel(application, date) as T
    }
}
