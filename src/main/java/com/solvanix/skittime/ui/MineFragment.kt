/*
 * Shows the signed-in account's name, round avatar and balance from the locally stored user info,
 * or a login prompt when none is stored, and redraws that view on every resume. Three click
 * handlers open the about screen, the app market page, and either login or logout, each guarded by
 * the same 800 ms repeat-click check on the view's lastClickTime. Logout signs out of Firebase,
 * clears the stored user info, calls SKDBManger.initDB, redraws the view, opens login and posts on
 * the SigOut event channel.
 */
package com.solvanix.skittime.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.mvvm.base.BaseFragment
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.FragmentMineBinding
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.lastClickTime
import com.solvanix.utils.AppUtils

class MineFragment: BaseFragment<BaseViewModel, FragmentMineBinding>() {

    companion object{
        /**
         * Returns a new instance with no arguments on every call; MainActivity keeps the one it
         * gets.
         */
        fun getInstance(): MineFragment {
            return MineFragment()
        }
    }



    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun initTitle() {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initEvent() {
        // Clicks within 800 ms of the previous one are ignored unless the view is Checkable
        mBinding.viewMineAbout.let {
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    // When mBaseActivity is null the click is used up by the timestamp but nothing
                    // opens.
                    mBaseActivity?.let { activity ->
                        val intent = Intent(activity, AboutUsActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                }
            }
        }

        mBinding.viewMineRateMe.let {
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    // Opens the store listing through AppUtils only while a context is available.
                    mContext?.let { context -> AppUtils.openAppMarket(context) }
                }
            }
        }

        mBinding.tvLogout.let {
            it.setOnClickListener { _ ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                    it.lastClickTime = currentTimeMillis
                    // The same button logs out when a user is signed in and opens the login screen
                    // otherwise, matching the label showUserName gives it.
                    if (FireBaseUserInfo.CREATOR.isLogin){
                        Firebase.auth.signOut()
                        // Clearing the stored info before showUserName makes it draw the
                        // logged-out state.
                        STMMKVUtils.saveUserInfo(null)
                        mContext?.let { context -> SKDBManger.initDB(context) }
                        showUserName()
                        mBaseActivity?.let { activity ->
                            val intent = Intent(activity, LoginActivity::class.java)
                            val bundle = Bundle()
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                        // Listeners on the SigOut channel receive the value 1000 after the login
                        // screen has been started.
                        LiveEventBus.get<Int>("SigOut").post(1000)
                        mBaseActivity?.let { activity ->
                            FirebaseAnalytics.getInstance(activity).logEvent("sig_out", Bundle())
                        }
                    }else{
                        mBaseActivity?.let { activity ->
                            val intent = Intent(activity, LoginActivity::class.java)
                            val bundle = Bundle()
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }


    /**
     * Redraws on each resume so a login or logout done on another screen shows when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        showUserName()
    }

     /**
      * Needs the view to exist, since it writes to mBinding and calls requireContext, which throws
      * when the fragment is not attached; it is called from onResume and from the logout click.
      */
     fun showUserName() {
        val userInfo = STMMKVUtils.getUserInfo()
        if (userInfo==null){
            mBinding.tvUserName.text = resources.getText(R.string.account_login)
            mBinding.ivUserHead.setImageResource(R.mipmap.ic_launcher)
            mBinding.tvBalance.visibility =View.GONE
            mBinding.tvBalance.text = "0 S币"
            mBinding.tvLogout.visibility =View.VISIBLE
            mBinding.ivUserInfoArrow.visibility =View.GONE
            mBinding.tvLogout.isEnabled = true
            mBinding.tvLogout.text = resources.getText(R.string.account_login)
        }else{
            mBinding.tvLogout.text = resources.getText(R.string.account_login_out)
            mBinding.tvLogout.isEnabled = true
            mBinding.tvLogout.visibility =View.VISIBLE
            mBinding.ivUserHead.visibility =View.VISIBLE
            mBinding.ivUserInfoArrow.visibility =View.GONE
            mBinding.tvBalance.visibility =View.VISIBLE
            // Uses displayName when it is non-empty, otherwise the email, and an empty name if the
            // email is also null.
            val userName = if (!userInfo.displayName.isNullOrEmpty()) userInfo.displayName ?: "" else  userInfo.email?:""
            mBinding.tvUserName.text = userName
            // headPic is either the avatar URL or the launcher icon resource id; Glide loads
            // either, crops it to a circle and falls back to the launcher icon while loading or on
            // error.
            val headPic = if (!userInfo.avatarUrl.isNullOrEmpty()) userInfo.avatarUrl else R.mipmap.ic_launcher
            Glide.with(requireContext()).load(headPic).apply(RequestOptions
                .bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(mBinding.ivUserHead)
            // A null balance shows as 0 S币; otherwise it goes through toInt before display.
            mBinding.tvBalance.text = "${userInfo.balance?.toInt()?:0} S币"
        }
    }

}
