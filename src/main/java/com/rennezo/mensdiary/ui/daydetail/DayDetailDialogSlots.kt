/*
 * Supplies the fixed composable slot lambdas for the day detail dialog: a close icon, the German
 * prompt text, and the cancel and save labels. The two labels take a RowScope receiver, so they
 * fit slots that expect row content, such as Material 3 button bodies.
 */
package com.rennezo.mensdiary.ui.daydetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object DayDetailDialogSlots {

    // Close icon of the day detail dialog
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Schließen",
            tint = DialogPurple
        )
    }

    /**
     * The prompt is drawn in DialogTextSoft at 75% alpha.
     */
    internal val dayPrompt: @Composable () -> Unit = {
        Text(
            "Wie ging es dir heute?",
            color = DialogTextSoft.copy(alpha = 0.75f)
        )
    }

    /**
     * Medium weight here and SemiBold on save set the two actions apart.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Abbrechen", fontWeight = FontWeight.Medium)
    }

    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text("Speichern", fontWeight = FontWeight.SemiBold)
    }
}
