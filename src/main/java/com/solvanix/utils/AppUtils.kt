/*
 * Helpers that work on this app's own package: reading its version name and opening its store page
 * by intent.
 */
package com.solvanix.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object AppUtils {

    fun getAppVersionName(context: Context): String? {
        // versionName may be null, so the result is nullable.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * Opens this app's page in the installed app market, or in the browser when no market app
     * handles market:// links.
     */
    fun openAppMarket(context: Context) {
        val packageName = context.packageName
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // NEW_TASK lets the call work from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            // This second start is outside the try, so an ActivityNotFoundException here reaches
            // the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
