/*
 * Registration screen. It prefills the last login email, checks the email, password and
 * confirmation on tap, and asks RegisterViewModel to create the account. On a non-null
 * registerSucc value it posts 1000 under the LiveEventBus key "Login" and then finishes.
 * isCheckLogin fills emailStr and pwdStr, and the click handler reads them right after, so
 * validation must come before createAccountWithEmail.
 */
package com.solvanix.skittime.ui

import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.R
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityRegisterBinding
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.showToast
import com.solvanix.skittime.viewmodel.RegisterViewModel
import com.solvanix.utils.KeyboardUtils
import com.solvanix.utils.ResourcesUtils
import com.solvanix.view.title.ITitleView

/**
 * Description: 注册
 **/
class ActRegister : STBaseActivity<RegisterViewModel, ActivityRegisterBinding>() {
    private var emailStr: String = ""
    private var pwdStr: String = ""
    override fun setViewBinding(): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(layoutInflater)
    }

    override fun initTitleView(iTitleView: ITitleView) {
        super.initTitleView(iTitleView)
        iTitleView.setBackgroundColor(getColor(R.color.white))
        iTitleView.setCenterTitleColor(ResourcesUtils.getColor(this, R.color.black))
        iTitleView.setCenterTitle(ResourcesUtils.getString(this, R.string.account_register))
    }

    override fun initEvent() {
        mBinding.tvRegister.setOnClickListener {
            if (isCheckLogin(true)) {
                mViewModel.createAccountWithEmail(emailStr, pwdStr)
            }
            // The keyboard is hidden after every tap, whether or not the input passed the checks.
            hideKeyboard()
        }
        mViewModel.registerSucc.observe(this) {
            if (it != null) {
                // Any observer of the "Login" key receives 1000 before this screen closes.
                LiveEventBus.get<Int>("Login").post(1000)
                finish()
            }
        }
    }

    override fun initData() {
        emailStr = STMMKVUtils.getLoginEmail() ?: ""
        mBinding.etEmail.setText(emailStr)
    }

    /**
     * The checks run in order (empty email, password shorter than 6 characters, mismatched
     * confirmation), and the first failure shows its toast and returns false. Example: "abc12"
     * fails on length, and "abc123" against "abc124" fails on mismatch. Both fields are trimmed
     * first, so " abc123" and "abc123 " match.
     */
    private fun isCheckLogin(isShowMsg: Boolean): Boolean {
        emailStr = mBinding.etEmail.text.toString().trim()
        pwdStr = mBinding.etPwd.text.toString().trim()
        val enterPwdStr = mBinding.etEnterPwd.text.toString().trim()
        if (emailStr.isNullOrEmpty()) {
            if (isShowMsg) ResourcesUtils.getString(
                mContext, R.string.account_input_email
            ).showToast()
            return false
        } else if (pwdStr.isNullOrEmpty() || pwdStr.length < 6) {
            if (isShowMsg) ResourcesUtils.getString(
                mContext, R.string.account_input_pwd_msg
            ).showToast()
            return false
        } else {
            if (pwdStr != enterPwdStr) {
                if (isShowMsg) ResourcesUtils.getString(
                    mContext, R.string.account_input_enter_pwd_msg
                ).showToast()
                return false
            }
            return true
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard when the screen stops, so it does not stay up after leaving.
        hideKeyboard()
    }

    private fun hideKeyboard() {
        // Only the email and password fields are passed to the keyboard helper; the confirmation
        // field is not.
        KeyboardUtils.showSoftInput(mBaseActivity, mBinding.etEmail, false)
        KeyboardUtils.showSoftInput(mBaseActivity, mBinding.etPwd, false)
    }
}
