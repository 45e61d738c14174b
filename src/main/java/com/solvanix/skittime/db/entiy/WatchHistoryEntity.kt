/*
 * Room entity holding one watch-history row per videoId, with display data, the episode being
 * played and the updateTime the queries sort on.
 */
package com.solvanix.skittime.db.entiy

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WatchHistoryEntity(
    @PrimaryKey var videoId: String,
    @ColumnInfo var episodeNum: Int = 0,
    @ColumnInfo var coverUrl: String? = null,
    @ColumnInfo var title: String? = null,
    @ColumnInfo var videoUrl: String? = null,
    @ColumnInfo var episodeTotalNum: Int = 0,
    @ColumnInfo var playEpisodeNum: Int = 0,
    @ColumnInfo var updateTime: Long = 0,
)
