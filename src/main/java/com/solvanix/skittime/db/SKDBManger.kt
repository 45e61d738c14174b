/*
 * Builds and holds one Room database whose file name depends on the locally stored user, so each
 * user id gets its own database; initDB must run before db is read, and destroy closes it only if
 * built.
 */
package com.solvanix.skittime.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solvanix.skittime.utils.STMMKVUtils
import java.io.IOException

object SKDBManger {
    lateinit var db: SKDataBase
    private const val dbName = "skittime"

    private fun <T : RoomDatabase> getDB(context: Context, klass: Class<T>, dbName: String): T {
        return Room.databaseBuilder(context, klass, dbName)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }

    fun initDB(context: Context) {
        // With no stored user the name becomes tourists_skittime; an id of 42 gives 42_skittime.
        val userId = STMMKVUtils.getUserInfo()?.id ?: "tourists"
        db = getDB(context, SKDataBase::class.java, "${userId}_$dbName")
    }

    @Throws(IOException::class)
    fun destroy() {
        if (this::db.isInitialized) {
            db.close()
        }
    }
}
