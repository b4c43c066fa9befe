/*
 * Shows a centred, scrollable dialog for one calendar day: a header with the formatted date, two
 * period toggles, two optional 1–10 scales for intensity and pain, a note limited to 500
 * characters, and cancel/OK buttons. The composables hold no state of their own. Every displayed
 * value is read from DayDetailUiState, and every edit is only reported through a callback, so the
 * caller must feed an updated state back before the dialog changes. DayDetailDialog stacks the
 * sections in a fixed order, separated by SectionDivider. It delegates the toggles to
 * PeriodSection and PeriodChoice, the scales to DiaryScaleSection, and the header text to
 * formatDate.
 */
package com.rennezo.mensdiary.ui.daydetail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.rennezo.mensdiary.ui.theme.MensPurple
import com.rennezo.mensdiary.ui.theme.colorForScale
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

// Dialog-Palette
private val DialogPlum = Color(0xFF351253)
private val DialogText = Color(0xFF493654)
/**
 * These two colours are internal, so other files in the module can use them, while the rest of the
 * palette stays private to this file.
 */
internal val DialogTextSoft = Color(0xFF81718A)
private val DialogPink = Color(0xFFFF65B7)
private val DialogPinkSoft = Color(0xFFFFE5F2)
internal val DialogPurple = Color(0xFF843CF4)
private val DialogPurpleSoft = Color(0xFFEAD9FF)
private val DialogLine = Color(0xFFEBDDEA)

/**
 * Stateless dialog body that only forwards user actions. Both the close icon and "Abbrechen" call
 * onDismiss. Only "OK" calls onSave, and this composable persists nothing itself.
 */
@Composable
fun DayDetailDialog(
    uiState: DayDetailUiState,
    onPeriodStartChange: (Boolean) -> Unit,
    onPeriodEndChange: (Boolean) -> Unit,
    onIntensityChange: (Int?) -> Unit,
    onPainChange: (Int?) -> Unit,
    onNoteChange: (String) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit
) {
    // Built anew on every recomposition and used only as the card background.
    val dialogGradient = Brush.verticalGradient(colors = listOf(Color(0xFFFFFCFE), Color(0xFFFFF7FB), Color(0xFFFDF5FF)))

    // Full-screen container that centres the card and insets it from the navigation bar, so the
    // buttons at the bottom are never hidden behind it.
    Box(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. clip comes before background and border so both follow the
        // 32dp rounded corners. verticalScroll comes before padding so the inner padding scrolls
        // with the content. fillMaxWidth plus widthIn(max = 520.dp) fills narrow screens but caps
        // the card width on wide ones.
        Column(
            Modifier
                .fillMaxWidth()
                .widthIn(max = 520.dp)
                .clip(RoundedCornerShape(32.dp))
                .background(dialogGradient)
                .border(1.dp, Color.White.copy(alpha = 0.9f), RoundedCornerShape(32.dp))
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 18.dp)
        ) {
            Box(Modifier.fillMaxWidth()) {
                // The 48dp end padding reserves room for the 40dp close button aligned at
                // CenterEnd, so a long date line cannot run underneath it.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(end = 48.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Dein Tag", color = DialogPink, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
                    Text(formatDate(uiState.date), color = DialogPlum, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
                // The circle is clipped before the background is drawn, so the soft pink fill
                // stays round. The German content description is what accessibility services read
                // out.
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd).size(40.dp).clip(CircleShape).background(DialogPinkSoft)) { Icon(Icons.Default.Close, contentDescription = "Schliessen", tint = DialogPurple) }
            }

            Spacer(Modifier.height(13.dp))
            SectionDivider()
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("♡", color = DialogPink, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.width(8.dp))
                Text("Periode", color = DialogPlum, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
            Spacer(Modifier.height(12.dp))
            // The current booleans are passed down, and PeriodSection sends back their negation on
            // each tap.
            PeriodSection(uiState.periodStart, uiState.periodEnd, onPeriodStartChange, onPeriodEndChange)

            Spacer(Modifier.height(15.dp))
            SectionDivider()
            Spacer(Modifier.height(14.dp))
            // Each scale section takes its title, symbol, end labels and accent colour as
            // arguments. A null value from the state means no entry for that scale.
            DiaryScaleSection("Intensität", "●", uiState.intensity, onIntensityChange, "leicht", "stark", DialogPink)

            Spacer(Modifier.height(15.dp))
            SectionDivider()
            Spacer(Modifier.height(14.dp))
            DiaryScaleSection("Schmerzen", "ϟ", uiState.pain, onPainChange, "kaum", "stark", Color(0xFFFF6158))

            Spacer(Modifier.height(15.dp))
            SectionDivider()
            Spacer(Modifier.height(14.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("✎", color = DialogPurple, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.width(8.dp))
                Text("Notiz", color = DialogPlum, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.weight(1f))
                // The counter reads the same note string that the field's onValueChange truncates,
                // so it can never show more than 500.
                Text("${uiState.note.length}/500", color = DialogTextSoft, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.height(8.dp))
            // Input is cut to 500 UTF-16 chars before it reaches onNoteChange. For example,
            // pasting 520 characters stores only the first 500, and the counter then reads
            // 500/500. The field's height is fixed at 112dp, and lines beyond maxLines scroll
            // inside it.
            OutlinedTextField(
                value = uiState.note,
                onValueChange = { onNoteChange(it.take(500)) },
                modifier = Modifier.fillMaxWidth().height(112.dp),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = DialogText),
                placeholder = { Text("Wie hast du dich heute gefühlt?", color = DialogTextSoft) },
                maxLines = 4,
                minLines = 3,
                shape = RoundedCornerShape(18.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.White.copy(alpha = 0.72f),
                    unfocusedContainerColor = Color.White.copy(alpha = 0.55f),
                    cursorColor = DialogPurple,
                    focusedBorderColor = DialogPurple,
                    unfocusedBorderColor = DialogLine
                )
            )

            Spacer(Modifier.height(20.dp))
            // Both buttons get weight(1f), so they split the row width equally after the 10dp gap.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Button(onClick = onDismiss, modifier = Modifier.weight(1f).height(52.dp), shape = RoundedCornerShape(18.dp), colors = ButtonDefaults.buttonColors(containerColor = DialogPurpleSoft, contentColor = DialogPlum)) { Text("Abbrechen") }
                Button(onClick = onSave, modifier = Modifier.weight(1f).height(52.dp), shape = RoundedCornerShape(18.dp), colors = ButtonDefaults.buttonColors(containerColor = MensPurple, contentColor = Color.White)) { Text("OK", fontWeight = FontWeight.SemiBold) }
            }
        }
    }
}

/**
 * Start and end are independent flags: both, one or neither can be selected at once. Each tap
 * reports the opposite of the value currently shown, not a fixed true or false.
 */
@Composable private fun PeriodSection(periodStart: Boolean, periodEnd: Boolean, onPeriodStartChange: (Boolean) -> Unit, onPeriodEndChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        PeriodChoice("Beginn", periodStart, Modifier.weight(1f)) { onPeriodStartChange(!periodStart) }
        PeriodChoice("Ende", periodEnd, Modifier.weight(1f)) { onPeriodEndChange(!periodEnd) }
    }
}

/**
 * A radio-style toggle. When selected, it shows a soft pink fill, a thicker pink border and a
 * filled inner dot. When unselected, it shows a translucent white fill and a thin grey border.
 */
@Composable private fun PeriodChoice(label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // clip precedes clickable so the ripple stays inside the rounded shape. padding follows
    // clickable so the whole padded area responds to taps.
    Row(
        modifier = modifier.clip(shape).background(if (selected) DialogPinkSoft else Color.White.copy(alpha = 0.65f)).border(if (selected) 1.5.dp else 1.dp, if (selected) DialogPink else DialogLine, shape).clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(22.dp).clip(CircleShape).border(1.8.dp, if (selected) DialogPink else DialogTextSoft.copy(alpha = 0.55f), CircleShape), contentAlignment = Alignment.Center) {
            // The 11dp dot is drawn only when selected, centred inside the 22dp ring.
            if (selected) Box(Modifier.size(11.dp).clip(CircleShape).background(DialogPink))
        }
        Spacer(Modifier.width(8.dp))
        Text(label, color = DialogText, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Shows one optional 1–10 rating in two modes. A null value shows a "Keine Angabe" prompt. A
 * non-null value shows a slider and a remove link. Every change, including clearing, goes through
 * onValueChange.
 */
@Composable private fun DiaryScaleSection(title: String, symbol: String, value: Int?, onValueChange: (Int?) -> Unit, startLabel: String, endLabel: String, accentColor: Color) {
    // The fallback of 1 only gives non-null code a plain Int. Every use of scaleValue that reaches
    // the screen sits behind a value != null check, so the fallback itself is never displayed.
    val scaleValue = value ?: 1
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(symbol, color = accentColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.width(8.dp))
            Text(title, color = DialogPlum, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            // Badge in the title row. When a value is set, it shows the number on a background
            // from colorForScale, and tapping it clears the value to null. When no value is set,
            // it shows a dash on a faint accent tint, and the let adds no clickable, so tapping
            // does nothing.
            Box(modifier = Modifier.clip(CircleShape).background(if (value != null) colorForScale(scaleValue) else accentColor.copy(alpha = 0.12f)).let { if (value != null) it.clickable { onValueChange(null) } else it }.size(36.dp), contentAlignment = Alignment.Center) { Text(text = if (value != null) scaleValue.toString() else "–", color = if (value != null) Color.White else DialogTextSoft, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium) }
        }
        Spacer(Modifier.height(5.dp))
        if (value == null) {
            // Tapping anywhere on the empty prompt sets the value to 1. This switches the section
            // to slider mode on the next state update.
            Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(accentColor.copy(alpha = 0.07f)).border(1.dp, accentColor.copy(alpha = 0.18f), RoundedCornerShape(16.dp)).clickable { onValueChange(1) }.padding(horizontal = 14.dp, vertical = 11.dp), contentAlignment = Alignment.TopStart) { Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { Text("Keine Angabe", color = DialogTextSoft, style = MaterialTheme.typography.bodyMedium); Spacer(Modifier.weight(1f)); Text("Antippen zum Eintragen", color = accentColor, style = MaterialTheme.typography.labelSmall) } }
        } else {
            // Over the range 1f..10f, steps = 8 yields ten stops, one per whole number. The slider
            // therefore snaps to integers, and for example 7f becomes 7. toInt truncates, and
            // coerceIn keeps the reported value between 1 and 10. The thumb and active track
            // recolour with the current value.
            Slider(value = scaleValue.toFloat(), onValueChange = { onValueChange(it.toInt().coerceIn(1, 10)) }, valueRange = 1f..10f, steps = 8, colors = SliderDefaults.colors(thumbColor = colorForScale(scaleValue), activeTrackColor = colorForScale(scaleValue), inactiveTrackColor = DialogLine))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) { Text("1 · $startLabel", color = DialogTextSoft, style = MaterialTheme.typography.labelSmall); Text("10 · $endLabel", color = DialogTextSoft, style = MaterialTheme.typography.labelSmall) }
            Spacer(Modifier.height(5.dp))
            // A second way to clear the rating, next to tapping the badge. Both call
            // onValueChange(null).
            Text("Wert entfernen", modifier = Modifier.align(Alignment.End).clip(RoundedCornerShape(10.dp)).clickable { onValueChange(null) }.padding(horizontal = 8.dp, vertical = 4.dp), color = accentColor, style = MaterialTheme.typography.labelSmall)
        }
    }
}
/**
 * A one-pixel-high line in the line colour at 85% alpha, used between every section.
 */
@Composable private fun SectionDivider() { Box(Modifier.fillMaxWidth().height(1.dp).background(DialogLine.copy(alpha = 0.85f))) }

/**
 * Always formats in German regardless of the device locale. For day 5 of March it yields "5. März"
 * followed by the year. replaceFirstChar ensures the month name starts with a capital letter.
 */
private fun formatDate(date: LocalDate): String = "${date.dayOfMonth}. ${date.month.getDisplayName(TextStyle.FULL, Locale.GERMANY).replaceFirstChar { it.uppercase() }} ${date.year}"
