/*
 * Declares the Room schema at version 1 with only the watch-history table, reached through
 * userDao.
 */
package com.solvanix.skittime.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solvanix.skittime.db.dao.WatchHistoryDao
import com.solvanix.skittime.db.entiy.WatchHistoryEntity

@Database(
    entities = [WatchHistoryEntity::class],
    exportSchema = false,
    version = 1
)
abstract class SKDataBase : RoomDatabase() {
    abstract fun userDao(): WatchHistoryDao
}
