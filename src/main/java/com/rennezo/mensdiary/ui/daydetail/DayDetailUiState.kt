/*
 * Holds the editable fields of one day's entry; everything except the date starts unset or empty.
 */
package com.rennezo.mensdiary.ui.daydetail

import java.time.LocalDate

data class DayDetailUiState(
    val date: LocalDate,
    val periodStart: Boolean = false,
    val periodEnd: Boolean = false,
    val intensity: Int? = null,
    val pain: Int? = null,
    val note: String = ""
)
