/*
 * Shows a full-screen splash image for a fixed time, then the month calendar, with a day-detail
 * dialog laid over it once a day is tapped. The calendar's state comes from a CalendarViewModel
 * and is collected as Compose state. Tapping a day stores that date locally, which creates a
 * DayDetailViewModel for that date. Both saving and dismissing clear the date, and that removes
 * the overlay.
 */
package com.rennezo.mensdiary

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennezo.mensdiary.ui.calendar.CalendarScreen
import com.rennezo.mensdiary.ui.calendar.CalendarViewModel
import com.rennezo.mensdiary.ui.daydetail.DayDetailDialog
import com.rennezo.mensdiary.ui.daydetail.DayDetailViewModel
import java.time.LocalDate
import kotlinx.coroutines.delay

@Composable
fun MensDiaryApp(application: Application) {
    var showSplash by remember { mutableStateOf(true) }

    // Hide the splash image after a fixed delay
    LaunchedEffect(Unit) {
        // Waits 2500 ms inside the effect's coroutine, and the effect is launched once because its
        // key is Unit.
        delay(2500)
        showSplash = false
    }

    if (showSplash) {
        Image(
            painter = painterResource(R.drawable.mens_diary_splash),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Returning early keeps the view models and the calendar out of composition until the
        // splash has been hidden.
        return
    }

    // A null date means no day is selected, so the dialog and its scrim are not drawn.
    var selectedDate by remember { mutableStateOf<LocalDate?>(null) }
    val calendarViewModel: CalendarViewModel = viewModel()
    val calendarState by calendarViewModel.uiState.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        CalendarScreen(
            uiState = calendarState,
            onPreviousMonth = calendarViewModel::goToPreviousMonth,
            onNextMonth = calendarViewModel::goToNextMonth,
            onDayClick = { selectedDate = it },
        )

        selectedDate?.let { date ->
            val dayViewModel: DayDetailViewModel = viewModel(
                factory = DayDetailViewModel.Factory(application, date),
                key = "day-${date.toEpochDay()}",
            )
            val dayState by dayViewModel.uiState.collectAsState()

            // Draws a translucent scrim at 38% alpha over the calendar, beneath the dialog.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF35184D).copy(alpha = 0.38f)),
            )
            // The dialog slides in from a fifth of its height, so on a 1000 px tall layout it
            // starts 200 px lower.
            AnimatedVisibility(
                visible = true,
                enter = fadeIn() + slideInVertically(initialOffsetY = { it / 5 }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 5 }),
                modifier = Modifier.fillMaxSize(),
            ) {
                // The save callback calls save first and then clears the selection, which closes
                // the dialog.
                DayDetailDialog(
                    uiState = dayState,
                    onPeriodStartChange = dayViewModel::setPeriodStart,
                    onPeriodEndChange = dayViewModel::setPeriodEnd,
                    onIntensityChange = dayViewModel::setIntensity,
                    onPainChange = dayViewModel::setPain,
                    onNoteChange = dayViewModel::setNote,
                    onSave = {
                        dayViewModel.save()
                        selectedDate = null
                    },
                    onDismiss = { selectedDate = null },
                )
            }
        }
    }
}
