package com.solvanix.core.entity

import android.os.Parcel
import android.os.Parcelable
import com.solvanix.skittime.utils.STMMKVUtils

/**
 * The signed-in user's UserInfo record. Gson fills it from the Firestore document, so the field
 * names must match the document's keys; STMMKVUtils keeps it as a Parcelable.
 */
class FireBaseUserInfo(
    var id: String? = null,
    var fireBaseUid: String? = null,
    var avatarUrl: String? = null,
    var displayName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var providerId: String? = null,
    var emailVerified: Boolean = false,
    var createdAt: FireTimestamp? = null,
    var balance: Int? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FireBaseUserInfo> {
        override fun createFromParcel(parcel: Parcel): FireBaseUserInfo {
            return FireBaseUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<FireBaseUserInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * True while a user record is stored for the current session; logout clears it.
         */
        val isLogin: Boolean
            get() = STMMKVUtils.getUserInfo() != null
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(FireTimestamp::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fireBaseUid)
        parcel.writeString(avatarUrl)
        parcel.writeString(displayName)
        parcel.writeString(email)
        parcel.writeString(phoneNumber)
        parcel.writeString(providerId)
        parcel.writeByte(if (emailVerified) 1 else 0)
        parcel.writeParcelable(createdAt, flags)
        // writeValue keeps a null balance null.
        parcel.writeValue(balance)
    }

    override fun describeContents(): Int {
        return 0
    }
}
