/*
 * Full-screen splash with no bar or title that starts ad setup. When AdManager.initAd calls back,
 * it sets up the database and replaces itself with MainActivity.
 */
package com.solvanix.skittime.ui

import android.content.Intent
import android.os.Bundle
import com.solvanix.skittime.ad.AdManager
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivitySplashBinding
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.viewmodel.MainViewModel

class SplashActivity : STBaseActivity<MainViewModel, ActivitySplashBinding>() {
    /**
     * Never reassigned, so no title is ever shown.
     */
    private var isShowTitle: Boolean = false
    override fun setViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun isShowBar(): Boolean {
        return false;
    }
    override fun isShowTitle(): Boolean {
        return isShowTitle
    }

    override fun initTitle() {
        super.initTitle()
        immersionBar?.fullScreen(true)?.init()
    }

    override fun initView() {
        super.initView()
        AdManager.initAd { toMainActivity() }
    }


    override fun initData() {
    }

    private fun toMainActivity() {
        // The database is set up before MainActivity starts, so it is ready for the main screen.
        SKDBManger.initDB(this)
        val intent = Intent(this, MainActivity::class.java)
        val bundle = Bundle()
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing removes the splash so Back from the main screen does not return to it.
        finish()
    }
}
