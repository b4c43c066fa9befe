/*
 * Drives the whole app through MainActivity under Robolectric on a fixed screen size, covering the
 * calendar, month navigation, day marks, and the day dialog's edits, saving and cancelling. Each
 * test first moves the main clock past the splash. It then acts on nodes found by text or content
 * description. Results are read either from ViewModels in the activity's store or from a
 * repository on the same database singleton the app uses. Room answers off the main thread, so
 * waitFor polls with idling until the expected state arrives. After each test, resetDatabase drops
 * the cached database so the next test starts with no rows.
 */
package com.rennezo.mensdiary

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.rennezo.mensdiary.data.CycleRepository
import com.rennezo.mensdiary.data.DayEntry
import com.rennezo.mensdiary.data.MensDiaryDatabase
import com.rennezo.mensdiary.ui.calendar.CalendarViewModel
import com.rennezo.mensdiary.ui.daydetail.DayDetailViewModel
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Jobs 2 to 8, each through MainActivity as MensDiaryApp joins the ViewModels and the database. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class CalendarJobsTest {
    /**
     * The rule starts MainActivity before each test; its activity supplies the database context,
     * the ViewModel store and the string resources below.
     */
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * The tests expect the calendar to open on this month, so every date below is built inside it.
     */
    private val month = YearMonth.now()
    /**
     * Lazy because composeRule.activity only exists once the rule has launched it; getInstance
     * returns the same database the app reads, so rows written here appear in the calendar.
     */
    private val repository by lazy { CycleRepository(MensDiaryDatabase.getInstance(composeRule.activity).dayEntryDao()) }

    /**
     * Runs after every test, so the next one opens a new, empty database.
     */
    @After
    fun closeDatabase() = resetDatabase()

    /**
     * Builds the month names as the app shows them, for example "Dezember" for December.
     */
    private fun germanName(yearMonth: YearMonth) = yearMonth.month.getDisplayName(TextStyle.FULL, Locale.GERMANY)

    /**
     * Blocks for the first emission for that date; null means no row is stored.
     */
    private fun stored(date: LocalDate) = runBlocking { repository.observeEntry(date).first() }

    /**
     * 2600 ms passes the 2500 ms splash delay in MensDiaryApp, after which the calendar is
     * composed.
     */
    private fun showCalendar() = composeRule.mainClock.advanceTimeBy(2600)

    /**
     * onNodeWithText needs exactly one match, so the day number must appear only once on screen
     * when this is called.
     */
    private fun openDay(day: Int) {
        composeRule.onNodeWithText(day.toString()).performClick()
        // This text showing up is taken as the sign that the day dialog opened.
        composeRule.onNodeWithText("Dein Tag").assertExists()
    }

    // Room answers on its own threads and the ViewModels take its answers on the main looper,
    // which waitForIdle runs.
    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(5000) {
        // Idling inside the condition runs the main looper's pending work before each check;
        // waitUntil gives up after 5000 ms.
        composeRule.waitForIdle()
        condition()
    }

    @Test
    fun calendarShowsMonthWeekdaysTodayAndLegend() {
        showCalendar()
        composeRule.onNodeWithText(month.year.toString()).assertExists()
        // Weekday labels start on Monday.
        listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So").forEach { composeRule.onNodeWithText(it).assertExists() }
        composeRule.onNodeWithText(LocalDate.now().dayOfMonth.toString()).assertExists()
        val activity = composeRule.activity
        // The legend joins the intensity and pain labels with " / " into one text node.
        composeRule.onNodeWithText(activity.getString(R.string.legend_intensity) + " / " + activity.getString(R.string.legend_pain)).assertExists()
        composeRule.onNodeWithText("Notiz vorhanden").assertExists()
    }

    @Test
    fun arrowsShowNextAndPreviousMonthsAcrossTheYear() {
        showCalendar()
        // The arrows are text nodes, so they are found by their emoji.
        composeRule.onNodeWithText("▶️").performClick()
        // The month changes once the calendar has Room's first answer.
        waitFor { composeRule.onAllNodesWithText(germanName(month.plusMonths(1))).fetchSemanticsNodes().isNotEmpty() }
        // Taken from the next month, so in December this expects the following year.
        composeRule.onNodeWithText(month.plusMonths(1).year.toString()).assertExists()

        // Back to last December: one click to this month, then one per month of this year.
        repeat(1 + month.monthValue) { composeRule.onNodeWithText("◀️").performClick() }
        // For example in March: from April, four clicks pass March, February and January and reach
        // December of last year.
        composeRule.onNodeWithText("Dezember").assertExists()
        composeRule.onNodeWithText((month.year - 1).toString()).assertExists()
    }

    @Test
    fun savedDaysMarkPeriodNoteAndScales() {
        runBlocking {
            // Day 5 opens a period and day 8 closes it, so days 5 through 8 count as period days
            // although only two rows hold marks.
            repository.saveEntry(DayEntry(month.atDay(5).toEpochDay(), isPeriodStart = true))
            repository.saveEntry(DayEntry(month.atDay(8).toEpochDay(), isPeriodEnd = true))
            repository.saveEntry(DayEntry(month.atDay(12).toEpochDay(), note = "Kopfweh"))
            repository.saveEntry(DayEntry(month.atDay(15).toEpochDay(), intensity = 3, pain = 7))
        }
        showCalendar()
        // Gets the CalendarViewModel from the activity's ViewModel store by its default key.
        val calendar = ViewModelProvider(composeRule.activity)[CalendarViewModel::class.java]
        // Waits until all four saved rows have reached the state.
        waitFor { calendar.uiState.value.entriesByEpochDay.size == 4 }

        val state = calendar.uiState.value
        assertEquals((5..8).map { month.atDay(it).toEpochDay() }.toSet(), state.periodDays)
        // getValue throws if day 15 is missing from the map.
        val scales = state.entriesByEpochDay.getValue(month.atDay(15).toEpochDay())
        assertEquals(3 to 7, scales.intensity to scales.pain)
        // One star in the legend, one on the day with the note.
        assertEquals(2, composeRule.onAllNodesWithText("★").fetchSemanticsNodes().size)
    }

    @Test
    fun tappingASavedDayOpensItsDialog() {
        runBlocking { repository.saveEntry(DayEntry(month.atDay(5).toEpochDay(), intensity = 4, pain = 2, note = "Krämpfe")) }
        showCalendar()
        openDay(5)
        // The title is the day, a dot, the German month name and the year.
        composeRule.onNodeWithText("5. ${germanName(month)} ${month.year}").assertExists()
        // The note arrives only after Room answers, so the test waits for it before counting
        // badges.
        waitFor { composeRule.onAllNodesWithText("Krämpfe").fetchSemanticsNodes().isNotEmpty() }
        // Each badge shows its value beside the same number in the calendar behind the dialog.
        assertEquals(2, composeRule.onAllNodesWithText("4").fetchSemanticsNodes().size)
        assertEquals(2, composeRule.onAllNodesWithText("2").fetchSemanticsNodes().size)
    }

    @Test
    fun dialogEditsPeriodScalesAndNote() {
        showCalendar()
        openDay(9)
        composeRule.onNodeWithText("Beginn").performClick()
        composeRule.onNodeWithText("Ende").performClick()
        // The same "day-<epochDay>" key MensDiaryApp uses, so this is the dialog's own ViewModel.
        val day = ViewModelProvider(composeRule.activity)["day-${month.atDay(9).toEpochDay()}", DayDetailViewModel::class.java]
        assertTrue(day.uiState.value.periodStart && day.uiState.value.periodEnd)

        // Here the first "Keine Angabe" control is the intensity scale; a click sets it to 1.
        composeRule.onAllNodesWithText("Keine Angabe").onFirst().performClick()
        assertEquals(1, day.uiState.value.intensity)
        composeRule.onNodeWithText("Wert entfernen").performClick()
        assertNull(day.uiState.value.intensity)
        // With intensity cleared again, both scales show "Keine Angabe".
        assertEquals(2, composeRule.onAllNodesWithText("Keine Angabe").fetchSemanticsNodes().size)

        // The note field is the only node with a set-text action.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("müde")
        // The counter shows characters used out of 500; "müde" has 4.
        composeRule.onNodeWithText("4/500").assertExists()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("x".repeat(600))
        // 600 characters are cut to the 500 limit.
        composeRule.onNodeWithText("500/500").assertExists()
    }

    @Test
    fun okStoresTheDayAndAnEmptyDayIsRemoved() {
        showCalendar()
        openDay(9)
        composeRule.onNodeWithText("Beginn").performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("  müde  ")
        composeRule.onNodeWithText("OK").performClick()
        composeRule.onNodeWithText("Dein Tag").assertDoesNotExist()
        waitFor { stored(month.atDay(9)) != null }
        // The note is stored trimmed: "  müde  " becomes "müde", next to the period start.
        assertEquals(DayEntry(month.atDay(9).toEpochDay(), isPeriodStart = true, note = "müde"), stored(month.atDay(9)))
        // Two stars: one in the legend, one on day 9 for its note.
        waitFor { composeRule.onAllNodesWithText("★").fetchSemanticsNodes().size == 2 }

        openDay(10)
        // Only an intensity is set, so the day is still stored while its blank note becomes null.
        composeRule.onAllNodesWithText("Keine Angabe").onFirst().performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("   ")
        composeRule.onNodeWithText("OK").performClick()
        waitFor { stored(month.atDay(10)) != null }
        assertNull(stored(month.atDay(10))!!.note)

        openDay(9)
        // This click turns off day 9's stored start; with the note emptied too, nothing is left,
        // so saving removes the row.
        composeRule.onNodeWithText("Beginn").performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("")
        composeRule.onNodeWithText("OK").performClick()
        waitFor { stored(month.atDay(9)) == null }
    }

    @Test
    fun cancelAndCloseStoreNothing() {
        showCalendar()
        openDay(9)
        composeRule.onNodeWithText("Beginn").performClick()
        // Abbrechen closes the dialog without storing the Beginn mark.
        composeRule.onNodeWithText("Abbrechen").performClick()
        composeRule.onNodeWithText("Dein Tag").assertDoesNotExist()

        openDay(10)
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Notiz")
        composeRule.onNodeWithContentDescription("Schliessen").performClick()
        composeRule.onNodeWithText("Dein Tag").assertDoesNotExist()

        // Lets pending work finish before checking that no row exists at all.
        composeRule.waitForIdle()
        assertEquals(emptyList<DayEntry>(), runBlocking { repository.observeAllEntries().first() })
    }
}
