package com.rennezo.mensdiary.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Ein Tagesdatensatz im Zyklustagebuch.
 *
 * [epochDay] ist der Schlüssel für Kalender-Lookups (eine Zeile pro Tag).
 */
@Entity(tableName = "day_entries")
data class DayEntry(
    @PrimaryKey val epochDay: Long,
    val isPeriodStart: Boolean = false,
    val isPeriodEnd: Boolean = false,
    /** Blutungsstärke. */
    val intensity: Int? = null,
    /** Schmerz. */
    val pain: Int? = null,
    /** Optionale Freitextnotiz. */
    val note: String? = null
) {
    /**
     * A whitespace-only note counts as empty, so such a day is deleted on save rather than stored.
     */
    val isEmpty: Boolean
        get() = !isPeriodStart && !isPeriodEnd && intensity == null && pain == null &&
            note.isNullOrBlank()
}
