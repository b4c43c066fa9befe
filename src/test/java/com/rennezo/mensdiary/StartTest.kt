/*
 * Checks the launch sequence: at first the splash covers the screen and the calendar's "Deine
 * Einträge" text is absent. Advancing the main clock 2600 ms, past MensDiaryApp's 2500 ms splash
 * delay, brings up the current German month name, that text and the period legend. The database is
 * reset after the test.
 */
package com.rennezo.mensdiary

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun closeDatabase() = resetDatabase()

    @Test
    fun startShowsSplashThenCalendar() {
        val month = YearMonth.now().month.getDisplayName(TextStyle.FULL, Locale.GERMANY)
        composeRule.onNodeWithText("Deine Einträge").assertDoesNotExist()

        composeRule.mainClock.advanceTimeBy(2600)

        composeRule.onNodeWithText(month).assertExists()
        composeRule.onNodeWithText("Deine Einträge").assertExists()
        composeRule.onNodeWithText(composeRule.activity.getString(R.string.legend_period)).assertExists()
    }
}
