/*
 * Gives screens the watch history from STMMKVUtils, either in full or as the newest 20 entries,
 * and finds a video's last played episode.
 */
package com.solvanix.skittime.utils

import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.WatchInfo

/**
 * 浏览记录管理
 * 1、最多只取前面20条
 * 2、按照【时间】进行降序排列
 * 3、更新置顶
 */
object WatchListManager {
    fun getWatchListAll(): List<WatchInfo> {
        return STMMKVUtils.getWatchList()
    }

    fun getWatchList(): List<WatchInfo> {
        val watchList = STMMKVUtils.getWatchList()
        return if (watchList.size > 20) {
            // The list comes sorted newest first, so entries 0 to 19 are the 20 latest.
            watchList.subList(0, 20)
        } else {
            watchList
        }
    }

    fun saveWatchHistory(videoInfo: FireBaseVideoInfo) {
        STMMKVUtils.saveWatchHistory(videoInfo)
    }

    //获取视频最后一次播放观看的集数
    fun getVideoWatchPlayEpisode(videoId: String): Int {
        // Falls back to episode 1 when the video is not in the history.
        return getWatchListAll().find {
            it.videoId == videoId
        }?.playEpisodeNum ?: 1
    }
}
