/*
 * Turns LocalDate arguments into epoch-day numbers and passes reads and writes on to DayEntryDao,
 * returning its Flows unchanged. Saving a day with no data deletes that day's row.
 */
package com.rennezo.mensdiary.data

import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Dünne Repository-Schicht über den DAO.
 */
class CycleRepository(private val dao: DayEntryDao) {

    /**
     * Both bounds are inclusive because the DAO query uses BETWEEN. A start after the end yields
     * an empty list.
     */
    fun observeEntriesInRange(start: LocalDate, end: LocalDate): Flow<List<DayEntry>> =
        dao.observeEntriesInRange(start.toEpochDay(), end.toEpochDay())

    fun observeEntry(date: LocalDate): Flow<DayEntry?> = dao.observeEntry(date.toEpochDay())

    fun observeAllEntries(): Flow<List<DayEntry>> = dao.observeAllEntries()

    // Leere Einträge werden gelöscht statt gespeichert.
    suspend fun saveEntry(entry: DayEntry) {
        // A blank note counts as empty, so clearing every field removes the day's row.
        if (entry.isEmpty) {
            dao.deleteByEpochDay(entry.epochDay)
        } else {
            dao.upsert(entry)
        }
    }

    suspend fun deleteEntry(date: LocalDate) = dao.deleteByEpochDay(date.toEpochDay())
}
