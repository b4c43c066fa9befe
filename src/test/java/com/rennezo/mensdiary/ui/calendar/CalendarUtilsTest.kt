package com.rennezo.mensdiary.ui.calendar

import com.rennezo.mensdiary.data.DayEntry
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CalendarUtilsTest {
    @Test
    fun periodRunsFromStartToEndAndLoneMarksKeepTheirOwnDay() {
        val entries = listOf(
            DayEntry(20, isPeriodStart = true),
            DayEntry(13, isPeriodEnd = true),
            DayEntry(1, isPeriodEnd = true),
            DayEntry(10, isPeriodStart = true),
            DayEntry(11, intensity = 5),
        )
        // 1: an end with no open start; 10 to 13 inclusive; 20: a start that is never closed.
        assertEquals(setOf<Long>(1, 10, 11, 12, 13, 20), computePeriodDays(entries))
    }

    @Test
    fun monthGridStartsOnMondayInFullWeeks() {
        // April 2026 starts on a Wednesday and ends on a Thursday.
        val weeks = buildMonthGrid(YearMonth.of(2026, 4))
        assertEquals(listOf(7, 7, 7, 7, 7), weeks.map { it.size })
        assertEquals(listOf(null, null), weeks[0].take(2))
        assertEquals(YearMonth.of(2026, 4).atDay(1), weeks[0][2])
        assertEquals(YearMonth.of(2026, 4).atDay(30), weeks[4][3])
        assertNull(weeks[4][4])
    }
}
