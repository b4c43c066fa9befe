package com.rennezo.mensdiary

import com.rennezo.mensdiary.data.MensDiaryDatabase

/** Closes the database that getInstance cached, so the next test opens its own. */
fun resetDatabase() {
    val field = MensDiaryDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as MensDiaryDatabase?)?.close()
    field.set(null, null)
}
