package com.rennezo.mensdiary

import android.database.sqlite.SQLiteDatabase
import com.rennezo.mensdiary.data.MensDiaryDatabase
import java.io.File

/**
 * Forgets and deletes the database that getInstance cached, so the next test opens its own. It is
 * left open, as the ViewModels of the closing activity may still query it. Its file is found
 * through the database itself: AndroidViewModelFactory keeps the first test's Application, so
 * CalendarViewModel may have opened it in an earlier test's data directory.
 */
fun resetDatabase() {
    val field = MensDiaryDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    val database = field.get(null) as MensDiaryDatabase? ?: return
    field.set(null, null)
    SQLiteDatabase.deleteDatabase(File(database.openHelper.writableDatabase.path!!))
}
