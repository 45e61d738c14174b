package com.solvanix.utils

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/**
 * Resource look-ups through the given context, so the context's theme and configuration apply.
 */
object ResourcesUtils {

    fun getColor(context: Context, id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    fun getString(context: Context, id: Int): String {
        return context.getString(id)
    }

    fun getColorStateList(context: Context, id: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, id)
    }
}
