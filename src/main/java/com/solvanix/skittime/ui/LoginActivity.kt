/*
 * Runs the sign-in screen. Email and password login is checked locally first and then passed to
 * LoginViewModel. Google sign-in opens the account picker through an activity-result launcher that
 * initEvent registers, and the returned ID token goes to the view model. When the view model's
 * toMainActivity emits, the screen posts 1000 on the "Login" LiveEventBus channel. Its own
 * observer of that channel then logs an analytics event with the cached user's name, initializes
 * the database and finishes. mAuth is set in initView and the launcher in initEvent, so both must
 * run before toLogin.
 */
package com.solvanix.skittime.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.R
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityLoginBinding
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.showToast
import com.solvanix.skittime.utils.singleClick
import com.solvanix.skittime.viewmodel.LoginViewModel
import com.solvanix.utils.KeyboardUtils
import com.solvanix.utils.ResourcesUtils
import com.solvanix.utils.ToastUtils
import com.solvanix.view.title.ITitleView

class LoginActivity : STBaseActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Assigned in initView and read only by toLogin, so calling toLogin before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAuth: FirebaseAuth
    /**
     * Stays null until initEvent registers it; while null, the safe call in toGoogleSign quietly
     * skips the launch.
     */
    private var mActivityResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun setViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        mAuth = Firebase.auth
    }

    override fun initTitleView(iTitleView: ITitleView) {
        super.initTitleView(iTitleView)
        iTitleView.setBackgroundColor(getColor(R.color.white))
        iTitleView.setCenterTitleColor(ResourcesUtils.getColor(this, R.color.black))
        iTitleView.setCenterTitle(getString(R.string.account_register_login))
    }

    override fun initEvent() {
        super.initEvent()
        // Both fields are trimmed before validation, so "  abc123 " counts as the six characters
        // "abc123".
        mBinding.tvLogin.singleClick {
            hideKeyboard()
            val emailStr: String = mBinding.etEmail.text.toString().trim()
            val pwdStr: String = mBinding.etPwd.text.toString().trim()
            if (isCheckLogin(true, emailStr, pwdStr)) {
                mViewModel.signInWithEmail(email = emailStr, pwd = pwdStr,context = this)
            }
        }

        mBinding.rlLoginGoogle.singleClick {
            toLogin()
        }

        mBinding.tvForgotPwd.singleClick {
            val intent = Intent(this, ActForgot::class.java)
            val mBundle = Bundle()
            intent.putExtras(mBundle)
            startActivity(intent)
        }

        mBinding.tvToRegister.singleClick {
            val intent = Intent(this, ActRegister::class.java)
            val mBundle = Bundle()
            intent.putExtras(mBundle)
            startActivity(intent)
        }

        // This observer does not navigate; it relays through the "Login" channel, so the observer
        // below handles analytics, database setup and finishing.
        mViewModel.toMainActivity.observe(this) {
            LiveEventBus.get<Int>("Login").post(1000)
        }

        // The channel is observed as Any, so the posted 1000 is never read; any post on "Login"
        // while this screen observes triggers analytics, DB init and finish.
        LiveEventBus.get<Any>("Login").observe(this){
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            val user  = STMMKVUtils.getUserInfo()
            val name = if (!user?.displayName.isNullOrEmpty()) user?.displayName ?: "" else user?.email ?: ""
            bundle.putString("user_name", name)
            firebaseAnalytics.logEvent("Login", bundle)

            SKDBManger.initDB(this)
            finish()
        }

        mBinding.etPwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enables login only when the trimmed password has at least 6 characters, the same
                // minimum isCheckLogin enforces; "12345 " trims to 5 and keeps the button
                // disabled.
                mBinding.tvLogin.isEnabled = s.toString().trim().length >= 6
            }

        })

        mActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.data != null && result.resultCode == RESULT_OK) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    val bundle = Bundle()
                    bundle.putString("status", "success")
                    // The "success" event is logged before the account is extracted, so it is
                    // recorded even when getResult later throws.
                    firebaseAnalytics.logEvent("google_sign", bundle)

                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    try {
                        // Google Sign In was successful, authenticate with Firebase
                        val account = task.getResult(ApiException::class.java)

                        val idToken = account.idToken
                        if(idToken!=null)
                            // A null ID token ends the flow silently, with no toast and no call to
                            // the view model.
                            mViewModel.firebaseAuthWithGoogle(idToken,this)
                    } catch (e: ApiException) {
                        ToastUtils.showShortToast(this,  getString(R.string.login_google_failed))
                    }
                } else {
                    ToastUtils.showShortToast(this,  getString(R.string.login_google_failed))

                    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    val bundle = Bundle()
                    bundle.putString("status", "failed")
                    firebaseAnalytics.logEvent("google_sign", bundle)
                }

            }
    }

    /**
     * Prefills the email field with the cached login email, or with an empty string when none is
     * stored.
     */
    override fun initData() {
        //获取缓存中保存的的账号
        mBinding.etEmail.setText(STMMKVUtils.getLoginEmail()?:"")
    }

    /**
     * The email is only checked for emptiness, not format; the password must be at least 6
     * characters after trimming. With isShowMsg false the checks run without toasts.
     */
    private fun isCheckLogin(isShowMsg: Boolean, emailStr: String, pwdStr: String): Boolean {
        if (emailStr.isEmpty()) {
            if (isShowMsg) {
                ResourcesUtils.getString(this, R.string.account_input_email).showToast()
            }
            return false
        }
        if (pwdStr.isEmpty() || pwdStr.length < 6) {
            if (isShowMsg) {
                ResourcesUtils.getString(this, R.string.account_input_pwd_msg).showToast()
            }
            return false
        }
        return true
    }

    /**跳转登录*/
    private fun toLogin() {
        hideKeyboard()
        // Google sign-in starts if either Firebase has no current user or no user info is cached;
        // MainActivity opens directly only when both are present.
        if (mAuth.currentUser == null || STMMKVUtils.getUserInfo() == null) { //当前用户没有登陆
            toGoogleSign()
        } else {
            toMainActivity()
        }
    }

    /**goolge登陆*/
    private fun toGoogleSign() {
        val mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions)

        val signInIntent = googleSignInClient.signInIntent
        // The outcome arrives in the callback registered in initEvent, not here.
        mActivityResultLauncher?.launch(signInIntent)

        // The "open" event is logged right after the launch, whatever the picker's outcome.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("open", "open")
        firebaseAnalytics.logEvent("google_sign", bundle)
    }

    /**跳转主页面*/
    private fun toMainActivity() {
        hideKeyboard()
        val intent = Intent(this, MainActivity::class.java)
        val mBundle = Bundle()
        intent.putExtras(mBundle)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return to it.
        finish()
    }

    private fun hideKeyboard() {
        KeyboardUtils.showSoftInput(mBaseActivity, mBinding.etEmail,false)
        KeyboardUtils.showSoftInput(mBaseActivity, mBinding.etPwd,false)
    }
}
