/*
 * Declares the Room access to day_entries, keyed by epochDay. Reads return Flows that emit again
 * whenever the table changes, and writes are suspend calls.
 */
package com.rennezo.mensdiary.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface DayEntryDao {
    /**
     * BETWEEN includes both ends, and the ordering returns days in calendar order.
     */
    @Query("SELECT * FROM day_entries WHERE epochDay BETWEEN :startEpochDay AND :endEpochDay ORDER BY epochDay")
    fun observeEntriesInRange(startEpochDay: Long, endEpochDay: Long): Flow<List<DayEntry>>

    /**
     * Emits null while no row exists for that day.
     */
    @Query("SELECT * FROM day_entries WHERE epochDay = :epochDay")
    fun observeEntry(epochDay: Long): Flow<DayEntry?>

    @Query("SELECT * FROM day_entries ORDER BY epochDay")
    fun observeAllEntries(): Flow<List<DayEntry>>

    /**
     * Inserts a new row, or replaces the existing row with the same epochDay.
     */
    @Upsert
    suspend fun upsert(entry: DayEntry)

    @Delete
    suspend fun delete(entry: DayEntry)

    @Query("DELETE FROM day_entries WHERE epochDay = :epochDay")
    suspend fun deleteByEpochDay(epochDay: Long)
}
