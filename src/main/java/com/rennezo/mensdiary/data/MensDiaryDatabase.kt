package com.rennezo.mensdiary.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Lokale Room-Datenbank des Zyklustagebuchs. Eine Zeile pro aufgezeichnetem Tag.
 */
@Database(entities = [DayEntry::class], version = 2, exportSchema = false)
abstract class MensDiaryDatabase : RoomDatabase() {
    abstract fun dayEntryDao(): DayEntryDao

    companion object {
        /**
         * Migration von Version 1 auf 2: Spalte [DayEntry.note] hinzufuegen.
         * Bestehende Eintraege erhalten den Wert NULL. Alle bisherigen Daten
         * bleiben vollstaendig erhalten.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "ALTER TABLE day_entries ADD COLUMN note TEXT DEFAULT NULL"
                )
            }
        }

        /**
         * Volatile, so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: MensDiaryDatabase? = null

        /**
         * Raising the version needs a matching migration here, or Room fails to open an older
         * database.
         */
        fun getInstance(context: Context): MensDiaryDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check build
                // only one database.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MensDiaryDatabase::class.java,
                    "mens_diary.db"
                ).addMigrations(MIGRATION_1_2).build().also { INSTANCE = it }
            }
    }
}
