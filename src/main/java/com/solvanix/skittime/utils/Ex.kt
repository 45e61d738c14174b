/*
 * Adds extension helpers: showing a string as an app toast, starting an Activity with extras built
 * in a lambda, and shortening large counts with K, M or B suffixes.
 */
package com.solvanix.skittime.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import java.text.DecimalFormat

fun String.showToast(): String {
    ToastUtils.showAppToast(this)
    return this
}

//打开新页面
inline fun <reified T : Activity> Activity.startToActivity(extras: Bundle.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    val bundle = Bundle()
    extras(bundle)
    //添加 bundle 以向下一个 Activity 发送数据
    intent.putExtras(bundle)
    startActivity(intent)
}

val decimalFormat = DecimalFormat("#.#")
// 格式化数字的扩展函数
fun Int.formattedCount(): String {
    return when {
        this < 10000 -> this.toString()
        // Counts from 10000 up are shown in thousands, so 12345 becomes 12.345, formatted as
        // 12.3K, while 9999 stays plain.
        this < 1_000_000 -> decimalFormat.format(this / 1000.0) + "K"
        this < 1_000_000_000 -> decimalFormat.format(this / 1000000.0) + "M"
        else -> decimalFormat.format(this / 1000000000.0) + "B"
    }
}
