/*
 * Hosts four bottom tabs as fragments in one container, switching by hiding every created fragment
 * and then showing or adding the chosen one, so each tab's fragment is built once and then kept.
 * The tab bar is filled from three parallel lists whose positions 0 to 3 match the cases in
 * switchFragment. On start it pads the root view below the status bar, asks for notification
 * permission on Android 13 and later, fetches the messaging token, logs an open event, sets up
 * billing and refreshes the balance.
 */
package com.solvanix.skittime.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.PurchasesUpdatedListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.solvanix.skittime.R
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityMainBinding
import com.solvanix.skittime.entity.TabEntity
import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.skittime.utils.showToast
import com.solvanix.skittime.viewmodel.MainViewModel
import com.solvanix.skittime.viewmodel.PayViewModel
import com.solvanix.utils.LogUtils

class MainActivity : STBaseActivity<MainViewModel, ActivityMainBinding>(){

    private val TAG = "MainActivity"

    /**
     * Created on first use and scoped to this activity; initData is where it is first touched.
     */
    private  val mPayViewModel: PayViewModel by lazy {
        ViewModelProvider(this).get(PayViewModel::class.java)
    }

    /**
     * Position of the selected tab, 0 to 3 in the order of mTitles, starting on the home tab.
     */
    private var mIndex = 0

    /**
     * Each stays null until its tab is first opened, then is reused so switching tabs does not
     * rebuild it.
     */
    private var mMineFragment: MineFragment? = null
    private var mHomeFragment: HomeFragment? = null
    private var mSkitFragment: SkitFragment? = null
    private var mFollowFragment: FollowFragment? = null

    private val mTabEntities = ArrayList<CustomTabEntity>()

    private var isShowTitle = false

    /**
     * Lazy so getString runs only once the activity has a context, not while property initializers
     * run at construction.
     */
    private val mTitles: List<String> by lazy{
        mutableListOf(getString(R.string.main_home_menu), getString(R.string.main_skit_menu),
            getString(R.string.main_follow_menu),getString(R.string.main_mine_menu))
    }

    /**
     * Must keep the same order and length as mTitles and mIconSelectIds, since initTab pairs them
     * by index.
     */
    private  val mIconUnSelectIds = mutableListOf(R.mipmap.icon_menu_home_normal, R.mipmap.icon_menu_video_normal,
        R.mipmap.icon_menu_follow_normal,R.mipmap.icon_menu_my_normal)

    private  val mIconSelectIds = mutableListOf(R.mipmap.icon_menu_home_hover, R.mipmap.icon_menu_video_hover,
        R.mipmap.icon_menu_follow_hover,R.mipmap.icon_menu_my_hover)


    override fun setViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        immersionBar = ImmersionBar.with(this)
        immersionBar?.let {
            it.fullScreen(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_translucent)
                .statusBarColor(R.color.white)
                .init()
        }
        // Top padding equal to the status bar height keeps the root layout's content below the
        // status bar.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        mBinding.clRootView.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun initView() {
        initTab()
        // Setting the tab before switchFragment keeps the highlighted tab and the shown fragment
        // in step at start.
        mBinding.tabLayout.currentTab = mIndex
        switchFragment(mIndex)

        // The token is fetched here whatever the permission result; a grant on Android 13 and
        // later fetches it again.
        getPermission()

        getPushToken()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("open", "open")
        firebaseAnalytics.logEvent("main", bundle)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val videoId: String? = intent.getStringExtra("videoId")
        // Only a non-empty videoId acts; other new intents leave the current tab as it is.
        if (!videoId.isNullOrEmpty()) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString("open", "videoId")
            firebaseAnalytics.logEvent("notification", bundle)
            SkitDetailActivity.startActSkitDetail(this, null, videoId)
        }
    }

    private fun getPermission() {
        // Posting notifications is a runtime permission only from API 33, so older versions
        // request nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        getPushToken()
                    } else {
                        getString(R.string.open_notification_permissions).showToast()
                    }
                }
        }
    }

    private fun getPushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e(TAG, "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }
            // Get new FCM registration token
            val token = task.result
            Log.e(TAG, "token:$token")
        })
    }


    override fun initData() {
        mPayViewModel.initBillingClient(this, false)
        //更新用户中的余额
        UserBalanceManager.updateUserInfo()
    }

    private fun initTab(){
        // Builds one TabEntity per title, with the selected and unselected icons taken from the
        // same index.
        for (i in 0 until mTitles.size) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }

        mBinding.tabLayout.setTabData(mTabEntities)
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                    switchFragment(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    private fun switchFragment(position: Int) {
        mIndex = position
        val ft = supportFragmentManager.beginTransaction()
        // Hiding every created fragment first means that after commit only the fragment for
        // position is visible.
        hideFragments(ft)

        // Video playback resumes only when the skit tab at position 1 is shown and pauses on any
        // other tab.
        if (mIndex == 1) {
           GSYVideoManager.onResume()
        }else{
            GSYVideoManager.onPause()
        }
        // A position outside 0 to 3 matches no branch, leaving all fragments hidden.
        when (position) {
            0 -> {
                    // When the fragment exists, evaluating ft.show in the condition queues it to
                    // be shown in this transaction; when it is null, a new instance is created,
                    // stored and added to fl_container under its tag.
                    if (mHomeFragment == null || ft.show(mHomeFragment!!) == null) {
                        mHomeFragment = HomeFragment.getInstance()
                        ft.add(R.id.fl_container, mHomeFragment!!, "home")
                    }
            }
            1 -> {
                    if (mSkitFragment == null || ft.show(mSkitFragment!!) == null) {
                        mSkitFragment = SkitFragment.getInstance()
                        ft.add(R.id.fl_container, mSkitFragment!!, "skit")
                    }
            }
            2 -> {
                    if (mFollowFragment == null || ft.show(mFollowFragment!!) == null) {
                        mFollowFragment = FollowFragment.getInstance()
                        ft.add(R.id.fl_container, mFollowFragment!!, "follow")
                    }
            }
            3 -> {
                if (mMineFragment == null || ft.show(mMineFragment!!) == null) {
                    mMineFragment = MineFragment.getInstance()
                    ft.add(R.id.fl_container, mMineFragment!!, "mine")
                }
            }
        }
        mIndex = position
        // Keeps the tab bar highlight on the chosen tab even when this is called from code rather
        // than a tap.
        mBinding.tabLayout.currentTab = mIndex
        // Commits even after the activity state has been saved, where a plain commit would throw;
        // such a change may be lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    private fun hideFragments(ft: FragmentTransaction) {
        mHomeFragment?.let { ft.hide(it) }
        mSkitFragment?.let { ft.hide(it) }
        mFollowFragment?.let { ft.hide(it) }
        mMineFragment?.let { ft.hide(it) }
    }

    override fun isShowBar(): Boolean {
        return false
    }

    override fun isShowTitle(): Boolean {
        return isShowTitle
    }

    /**
     * Only logs each billing result it receives and does nothing with the purchases list.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, list ->
            LogUtils.e("purchasesUpdatedListener:${billingResult.toString()}")
        }
}
