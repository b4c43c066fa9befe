/*
 * Supplies the composable icon content for the previous-month and next-month buttons: left and
 * right chevrons tinted in the theme purple.
 */
package com.rennezo.mensdiary.ui.calendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennezo.mensdiary.R
import com.rennezo.mensdiary.ui.theme.MensPurple

/**
 * Icon-Inhalte für die Schaltflächen der Monatsnavigation.
 */
internal object MonthNavigationIcons {
    /**
     * Stored as lambdas so that callers can pass them directly as button content; the content
     * description is resolved from string resources at composition time, so it follows the current
     * locale.
     */
    val previousMonthIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ChevronLeft,
            contentDescription = stringResource(R.string.previous_month),
            tint = MensPurple,
        )
    }
    val nextMonthIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ChevronRight,
            contentDescription = stringResource(R.string.next_month),
            tint = MensPurple,
        )
    }
}
