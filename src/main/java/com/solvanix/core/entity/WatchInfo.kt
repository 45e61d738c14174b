package com.solvanix.core.entity

/**
 * One entry of the locally kept watch history, stored as JSON by STMMKVUtils.
 */
class WatchInfo(
    var videoId: String? = null,
    var title: String? = null,
    var coverUrl: String? = null,
    var videoUrl: String? = null,
    var playEpisodeNum: Int = 0,
    var episodeTotalNum: Int = 0,
    // Milliseconds of the last save; the history is sorted on it, newest first.
    var time: Long = 0,
)
