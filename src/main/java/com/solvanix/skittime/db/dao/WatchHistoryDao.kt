/*
 * Room queries on the watch-history table: upserts, newest-first listings by updateTime, lookups
 * per video or episode, and a timestamp update, all as suspend calls.
 */
package com.solvanix.skittime.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solvanix.skittime.db.entiy.WatchHistoryEntity

@Dao
interface WatchHistoryDao {
    /**
     * REPLACE matches on the primary key videoId, so inserting another episode of the same video
     * overwrites that video's single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatchHistory(vararg watchHistory: WatchHistoryEntity)

    /**
     * Returns at most size rows, 30 unless given, newest first.
     */
    @Query("SELECT * FROM WatchHistoryEntity ORDER BY updateTime DESC  LIMIT :size ")
    suspend fun getWatchHistoryList(size: Int = 30): List<WatchHistoryEntity>

    @Query("SELECT * FROM WatchHistoryEntity ORDER BY updateTime DESC")
    suspend fun getAllWatchHistoryList(): List<WatchHistoryEntity>

    @Query("SELECT * FROM WatchHistoryEntity WHERE videoId = :videoId ORDER BY updateTime DESC ")
    suspend fun getVideoWatchList(videoId: String): List<WatchHistoryEntity>


    @Query("SELECT * FROM WatchHistoryEntity WHERE videoId = :videoId AND playEpisodeNum = :playEpisodeNum ")
    suspend fun getWatchHistory(videoId: String, playEpisodeNum: Int): WatchHistoryEntity

    /**
     * With videoId as the primary key at most one row matches, so limit 1 only bounds the result.
     */
    @Query("SELECT * FROM WatchHistoryEntity WHERE videoId = :videoId ORDER BY updateTime DESC  limit 1")
    suspend fun getWatchEpisodeNum(videoId: String): WatchHistoryEntity

    @Query("UPDATE WatchHistoryEntity SET updateTime = :time WHERE videoId = :videoId AND playEpisodeNum = :playEpisodeNum")
    suspend fun updateWatchHistory(videoId: String, playEpisodeNum: Int, time: Long)
}
