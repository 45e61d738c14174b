package com.solvanix.skittime

import com.google.firebase.FirebaseApp
import com.kongzue.dialogx.DialogX
import com.solvanix.mvvm.base.BaseApplication
import com.solvanix.skittime.ad.unity.UnityInterstitialAdOpenManager
import com.solvanix.utils.MmkvStaticUtils

/**
 * Starts, before any screen, what the screens rely on: the key-value store, Firebase, DialogX
 * and the interstitial ad shown on MainActivity's resume.
 */
class SkitTimeApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        MmkvStaticUtils.init(this)
        FirebaseApp.initializeApp(this)
        DialogX.init(this)
        UnityInterstitialAdOpenManager(this)
    }
}
