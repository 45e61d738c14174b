/*
 * Carries one follow record across Android Parcels: writeToParcel puts the nine fields in
 * declaration order, and CREATOR rebuilds an instance through the Parcel constructor, which reads
 * them back in the same order. A Parcel holds no field names, so a field that is added, removed or
 * moved must change on both sides at once.
 */
package com.solvanix.core.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One FollowInfo document: the user (userId) follows the video (videoId) while status is 1.
 */
data class FollowInfo(
    val fid: String? = null,
    val status: Int = 0,
    val videoId: String? = null,
    val title: String? = null,
    val introduction: String? = null,
    val coverUrl: String? = null,
    val userId: String? = null,
    val createdAt: FireTimestamp? = null,
    val updatedAt: FireTimestamp? = null,
) : Parcelable {

    /**
     * Named CREATOR so the class exposes the static CREATOR field that Parcel looks up when it
     * rebuilds a FollowInfo.
     */
    companion object CREATOR : Parcelable.Creator<FollowInfo> {
        override fun createFromParcel(parcel: Parcel): FollowInfo {
            return FollowInfo(parcel)
        }

        override fun newArray(size: Int): Array<FollowInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(FireTimestamp::class.java.classLoader),
        parcel.readParcelable(FireTimestamp::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fid)
        parcel.writeInt(status)
        parcel.writeString(videoId)
        parcel.writeString(title)
        parcel.writeString(introduction)
        parcel.writeString(coverUrl)
        parcel.writeString(userId)
        // A null timestamp is written as a null marker and read back as null.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(updatedAt, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
