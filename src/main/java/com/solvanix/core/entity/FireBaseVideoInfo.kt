/*
 * Holds one video record, with its episode, playback URL and unlock fields, and passes it between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both in step. Both
 * fireVideoInfoToWatchHistory versions copy a subset of fields into a WatchHistoryEntity stamped
 * with the current time. The nested FireTimestamp and FollowInfo values go through their own
 * Parcelable code.
 */
package com.solvanix.core.entity

import android.os.Parcel
import android.os.Parcelable
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import java.util.HashMap

data class FireBaseVideoInfo(
    val categoryId: String? = null,
    val coverUrl: String? = null,
    val director: String? = null,
    var episodeNum: Int = 0,
    val episodeTotalNum: Int = 0,
    val createdAt: FireTimestamp? = null,
    val starring: String? = null,
    val status: Int = 0,
    val introduction: String? = null,
    val type: Int = 0,
    val updatedAt: FireTimestamp? = null,
    val videoId: String? = null,
    val title: String? = null,
    var videoUrl: String? = null,
    var collectionNum: Int = 0,
    val exVideoId: String? = null,
    var playEpisodeNum: Int = 0,
    var videoUrlMap: Map<String, String>? = null,
    var followInfo: FollowInfo? = null,
    var unlockEpisode: Int? = 1,
    var unlock: Boolean = false,


    ) : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up to
     * rebuild instances from a Parcel; it also holds the constants and the static converter.
     */
    companion object CREATOR : Parcelable.Creator<FireBaseVideoInfo> {
        override fun createFromParcel(parcel: Parcel): FireBaseVideoInfo {
            return FireBaseVideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<FireBaseVideoInfo?> {
            return arrayOfNulls(size)
        }


        // 1是推荐。
        const val TYPE_RECOMMEND = 1

        const val COLLECTION_PATH: String = "VideoInfo"

        /**
         * Same mapping as the member version below: a null videoId becomes an empty string, and
         * the timestamp is taken at call time, so two calls give different times.
         */
        fun fireVideoInfoToWatchHistory(fireBaseVideoInfo: FireBaseVideoInfo): WatchHistoryEntity {
            return fireBaseVideoInfo.run {
                WatchHistoryEntity(
                    videoId ?: "",
                    episodeNum,
                    coverUrl,
                    title,
                    videoUrl,
                    episodeTotalNum,
                    playEpisodeNum,
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Each read must match the type and position of the write in writeToParcel, because one
     * mismatch shifts every field after it; unlockEpisode is read with readValue and cast with
     * as?, so a null or non-Int value becomes null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(FireTimestamp::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(FireTimestamp::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        @Suppress("UNCHECKED_CAST")
        (parcel.readHashMap(HashMap::class.java.classLoader) as Map<String, String>?),
        parcel.readParcelable(FollowInfo::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readByte() != 0.toByte(),

        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(coverUrl)
        parcel.writeString(director)
        parcel.writeInt(episodeNum)
        parcel.writeInt(episodeTotalNum)
        parcel.writeParcelable(createdAt, flags)
        parcel.writeString(starring)
        parcel.writeInt(status)
        parcel.writeString(introduction)
        parcel.writeInt(type)
        parcel.writeParcelable(updatedAt, flags)
        parcel.writeString(videoId)
        parcel.writeString(title)
        parcel.writeString(videoUrl)
        parcel.writeInt(collectionNum)
        parcel.writeString(exVideoId)
        parcel.writeInt(playEpisodeNum)
        // Paired with readHashMap in the Parcel constructor, so the entries come back as a
        // HashMap.
        parcel.writeMap(videoUrlMap)
        parcel.writeParcelable(followInfo,flags)
        // writeValue is used because unlockEpisode is a nullable Int, and it records a type tag so
        // that null can be read back.
        parcel.writeValue(unlockEpisode)
        // The Boolean goes out as one byte, 1 or 0; the read side treats any non-zero byte as
        // true.
        parcel.writeByte(if (unlock) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Member form of the companion converter, reading the fields of this instance.
     */
    fun fireVideoInfoToWatchHistory(): WatchHistoryEntity = run {
        WatchHistoryEntity(
            videoId ?: "",
            episodeNum,
            coverUrl,
            title,
            videoUrl,
            episodeTotalNum,
            playEpisodeNum,
            System.currentTimeMillis()
        )
    }
}
