/*
 * Tests CycleRepository on the real database from getInstance: one row per day, removal of empty
 * or deleted days, inclusive ranges, ordering by day, and opening a version 1 file that has no
 * note column. Each test builds its repository on the cached database, and resetDatabase deletes
 * that database afterwards.
 */
package com.rennezo.mensdiary.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.rennezo.mensdiary.resetDatabase
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A fixed day keeps the epoch-day values the same on every run.
     */
    private val day = LocalDate.of(2026, 3, 5)

    private fun repository() = CycleRepository(MensDiaryDatabase.getInstance(context).dayEntryDao())

    @After
    fun closeDatabase() = resetDatabase()

    @Test
    fun saveUpsertsOneRowPerDayAndEmptyOrDeletedDaysAreRemoved() = runBlocking {
        val repository = repository()
        repository.saveEntry(DayEntry(day.toEpochDay(), isPeriodStart = true))
        // A second save on the same day replaces the whole row, so the period start from the first
        // save is gone.
        repository.saveEntry(DayEntry(day.toEpochDay(), pain = 6, note = "Kopfweh"))
        repository.saveEntry(DayEntry(day.plusDays(1).toEpochDay(), intensity = 2))
        assertEquals(listOf(DayEntry(day.toEpochDay(), pain = 6, note = "Kopfweh"), DayEntry(day.plusDays(1).toEpochDay(), intensity = 2)),
            repository.observeAllEntries().first())

        // A note of only spaces with no other field counts as empty, so saving it removes the row.
        repository.saveEntry(DayEntry(day.toEpochDay(), note = "  "))
        assertNull(repository.observeEntry(day).first())
        repository.deleteEntry(day.plusDays(1))
        assertEquals(emptyList<DayEntry>(), repository.observeAllEntries().first())
    }

    @Test
    fun rangeIncludesBothEndsOnlyAndAllEntriesAreOrderedByDay() = runBlocking {
        val repository = repository()
        // Saved out of order with day 2 left out, to test both range bounds and the sorting.
        listOf(4L, 0L, 5L, 1L, 3L, 6L).forEach { repository.saveEntry(DayEntry(day.plusDays(it).toEpochDay(), intensity = 1)) }
        val inRange = repository.observeEntriesInRange(day.plusDays(1), day.plusDays(5)).first()
        // Days 1 and 5 are the bounds and both come back; days 0 and 6 fall outside.
        assertEquals(listOf(1L, 3L, 4L, 5L).map { day.plusDays(it).toEpochDay() }, inRange.map { it.epochDay })
        assertEquals((0L..6L).filter { it != 2L }.map { day.plusDays(it).toEpochDay() },
            repository.observeAllEntries().first().map { it.epochDay })
    }

    @Test
    fun versionOneDatabaseIsMigratedWithItsRows() = runBlocking {
        // The test relies on this being the file getInstance opens; its parent directory may not
        // exist yet.
        val file = context.getDatabasePath("mens_diary.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE day_entries (epochDay INTEGER NOT NULL, isPeriodStart INTEGER NOT NULL, " +
                "isPeriodEnd INTEGER NOT NULL, intensity INTEGER, pain INTEGER, PRIMARY KEY(epochDay))")
            v1.execSQL("INSERT INTO day_entries VALUES (?, 1, 0, 7, NULL)", arrayOf(day.toEpochDay()))
            // Marking the file as version 1 makes the next open run the upgrade path.
            v1.version = 1
        }

        val repository = repository()
        // The old row survives the upgrade, with no note.
        assertEquals(DayEntry(day.toEpochDay(), isPeriodStart = true, intensity = 7), repository.observeEntry(day).first())
        repository.saveEntry(DayEntry(day.toEpochDay(), isPeriodStart = true, intensity = 7, note = "neu"))
        // Saving a note afterwards shows the upgraded table can hold one.
        assertEquals("neu", repository.observeEntry(day).first()?.note)
    }
}
