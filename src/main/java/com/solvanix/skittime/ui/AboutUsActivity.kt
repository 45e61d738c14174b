/*
 * Shows the About screen with a white title bar and black title text, two rows that open the user
 * agreement and privacy policy URLs in WebViewActivity, and the app version name.
 */
package com.solvanix.skittime.ui

import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.R
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityAboutUsBinding
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.AppUtils
import com.solvanix.utils.ResourcesUtils
import com.solvanix.view.title.ITitleView

class AboutUsActivity : STBaseActivity<BaseViewModel, ActivityAboutUsBinding>() {
    override fun initTitleView(iTitleView: ITitleView) {
        super.initTitleView(iTitleView)
        iTitleView.setCenterTitle(getString(R.string.mine_about))
        iTitleView.setBackgroundColor(getColor(R.color.white))
        iTitleView.setCenterTitleColor(ResourcesUtils.getColor(this, R.color.black))
    }

    override fun setViewBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // Each row passes a fixed URL from ConstantUtils to WebViewActivity, with mContext as the
        // launching context.
        mBinding.viewSettingAgreement.setOnClickListener {
            //用户协议
            WebViewActivity.startWebViewActivity(mContext, ConstantUtils.AGREEMENT_URL)
        }
        mBinding.viewSettingPrivacyPolicy.setOnClickListener {
            //隐私政策
            WebViewActivity.startWebViewActivity(mContext, ConstantUtils.PRIVACY_URL)
        }
    }

    override fun initData() {
        // The version name gets a V prefix, e.g. a version name of 1.2.0 is shown as V1.2.0.
        mBinding.tvAppV.text = "V${AppUtils.getAppVersionName(mContext)}"
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
