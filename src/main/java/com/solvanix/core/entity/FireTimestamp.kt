/*
 * Stores a point in time as whole seconds plus a nanosecond part, converts it to java.util.Date,
 * and parcels the two fields as a long followed by an int.
 */
package com.solvanix.core.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class FireTimestamp(
    var seconds: Long = 0,
    var nanoseconds: Int = 0,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<FireTimestamp> {
        override fun createFromParcel(parcel: Parcel): FireTimestamp {
            return FireTimestamp(parcel)
        }

        override fun newArray(size: Int): Array<FireTimestamp?> {
            return arrayOfNulls(size)
        }
    }

    fun toDate(): Date {
        // Sub-millisecond precision is dropped: seconds 2 and nanoseconds 1500000 give 2000 + 1 =
        // 2001 ms.
        return Date(seconds * 1000 + nanoseconds / 1000000)
    }

    /**
     * The read order, long then int, must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(seconds)
        parcel.writeInt(nanoseconds)
    }

    override fun describeContents(): Int {
        return 0
    }
}
