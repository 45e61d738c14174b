package com.solvanix.utils

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * The app's key-value store. It stays null, and every call does nothing or gives null, until
 * init has run (the Application does it in onCreate).
 */
object MmkvStaticUtils {

    var mmkv: MMKV? = null
        private set

    fun init(context: Context) {
        MMKV.initialize(context)
        mmkv = MMKV.defaultMMKV()
    }

    /**
     * Stores a String, Boolean or Parcelable under key; null removes the key.
     */
    fun put(key: String, value: Any?) {
        when (value) {
            null -> mmkv?.removeValueForKey(key)
            is String -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Parcelable -> mmkv?.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass.name}")
        }
    }

    fun getString(key: String): String? {
        return mmkv?.decodeString(key)
    }

    fun getBoolean(key: String): Boolean? {
        return mmkv?.decodeBool(key)
    }
}
