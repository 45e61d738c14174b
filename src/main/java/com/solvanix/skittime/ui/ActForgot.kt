/*
 * Forgot-password screen. It prefills the email saved from the last login, and on a throttled tap
 * of the reset button it validates the field and asks ForgotViewModel to send a reset email. The
 * activity closes once the view model's succ LiveData delivers a non-null value. emailStr is
 * shared state: initData seeds it, isCheckEmail overwrites it with the trimmed field text and the
 * click handler passes it on, so the check must run before the send.
 */
package com.solvanix.skittime.ui

import android.view.View
import android.widget.Checkable
import com.solvanix.skittime.R
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityForgotBinding
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.lastClickTime
import com.solvanix.skittime.utils.showToast
import com.solvanix.skittime.viewmodel.ForgotViewModel
import com.solvanix.utils.KeyboardUtils
import com.solvanix.utils.ResourcesUtils
import com.solvanix.view.title.ITitleView

/**
 * Description: 忘记密码
 **/
class ActForgot : STBaseActivity<ForgotViewModel, ActivityForgotBinding>() {
    var emailStr: String = ""
    override fun setViewBinding(): ActivityForgotBinding {
        return ActivityForgotBinding.inflate(layoutInflater)
    }

    override fun initTitleView(iTitleView: ITitleView) {
        super.initTitleView(iTitleView)
        iTitleView.setBackgroundColor(getColor(R.color.white))
        iTitleView.setCenterTitleColor(ResourcesUtils.getColor(this, R.color.black))
        iTitleView.setCenterTitle(getString(R.string.account_forgot_password))
    }

    override fun initEvent() {
        mBinding.tvRest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 两次点击按钮之间的点击间隔不能少于 800 毫秒
                val currentClickTime = System.currentTimeMillis()
                // 如果当前按钮不是 CheckBox 的话就进行重复点击校验
                if ((currentClickTime - mBinding.tvRest.lastClickTime) > 800 || mBinding.tvRest is Checkable) {
                    // 记录当前按钮点击时间
                    mBinding.tvRest.lastClickTime = currentClickTime
                    mBinding.tvRest.run {
                        if (isCheckEmail(true)) {
                            mViewModel.sendPasswordResetEmail(emailStr)
                        }
                    }
                    // The keyboard is hidden on every accepted tap, whether or not validation
                    // passed.
                    hideKeyboard()
                }
            }

        })
        // The observer is tied to this activity's lifecycle, and a null value leaves the screen
        // open.
        mViewModel.succ.observe(this) {
            if (it != null) {
                finish()
            }
        }
    }

    override fun initData() {
        emailStr = STMMKVUtils.getLoginEmail() ?: ""
        mBinding.etEmail.setText(emailStr)
    }

    private fun isCheckEmail(isShowMsg: Boolean): Boolean {
        emailStr = mBinding.etEmail.text.toString().trim()
        // Only emptiness is checked, so any non-blank trimmed text is sent as the address.
        if (emailStr.isNullOrEmpty()) {
            if (isShowMsg) getString(R.string.account_input_email).showToast()
            return false
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        // Hiding the keyboard here keeps it from staying up after the screen is left.
        hideKeyboard()
    }

    private fun hideKeyboard() {
        // Passes false to KeyboardUtils.showSoftInput for the email field, the only input on this
        // screen.
        KeyboardUtils.showSoftInput(mBaseActivity, mBinding.etEmail, false)
    }
}
