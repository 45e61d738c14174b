/*
 * Shows the URL passed in intent extras in a web view under a title bar, whose title follows the
 * page title. startWebViewActivity writes the "url" and "isShowTop" extras, initView reads them
 * and sets up the view and its listener, and initData loads the page. Links open inside the same
 * web view. Back, from the title's left button or the key, steps back through web history before
 * closing.
 */
package com.solvanix.skittime.ui

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivityWebViewBinding
import com.solvanix.utils.LogUtils
import com.solvanix.utils.ResourcesUtils
import com.solvanix.utils.SizeUtils
import com.solvanix.view.title.ITitleView
import com.solvanix.web.OnWebViewListener

class WebViewActivity : STBaseActivity<BaseViewModel, ActivityWebViewBinding>() {
    companion object {
        fun startWebViewActivity(context: Context, url: String, isShowTop: Boolean? = true) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isShowTop", isShowTop)
            context.startActivity(intent)
        }
    }

    /**
     * Kept from initTitleView so onReceivedTitle can update the center title. While it is null,
     * title updates are skipped.
     */
    private var titleView: ITitleView? = null


    private var url: String = ""

    override fun initTitleView(iTitleView: ITitleView) {
        iTitleView.setBackgroundColor(getColor(com.solvanix.skittime.R.color.white))
        iTitleView.setCenterTitleColor(
            ResourcesUtils.getColor(
                this,
                com.solvanix.skittime.R.color.black
            )
        )
        // Steps back in web history while there is any, otherwise closes the screen.
        iTitleView.setOnLeftClickListener { v ->
            if (mBinding.wvWebView.canGoBack()) {
                mBinding.wvWebView.goBack()
            } else {
                finish();
            }
        }
        this.titleView = iTitleView
    }

    override fun setViewBinding(): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes the text "null", because toString on a null String? returns
        // that.
        url = intent.getStringExtra("url").toString()
        val isShowTop = intent.getBooleanExtra("isShowTop", true);
        // With the top hidden, a -52dp top margin pulls the web view up over the title area.
        if (!isShowTop) {
            var layoutParams = mBinding.wvWebView.layoutParams as ConstraintLayout.LayoutParams;
            layoutParams.setMargins(0, SizeUtils.dp2px(-52f), 0, 0)
            mBinding.wvWebView.layoutParams = layoutParams;
        }

        mBinding.wvWebView.init(mBaseActivity, false, object : OnWebViewListener {
            override fun onPageStarted(view: WebView?, url: String?) {
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar is hidden. Any other value shows it with that progress.
                if (newProgress == 100) {
                    mBinding.loadProgress.visibility = View.GONE
                } else {
                    mBinding.loadProgress.visibility = View.VISIBLE
                    mBinding.loadProgress.progress = newProgress
                }
            }

            // Returning true after loadUrl keeps every followed link in this web view. A null url
            // loads nothing but is still reported as handled.
            override fun onOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.apply {
                    mBinding.wvWebView.loadUrl(this)
                }
                return true;
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.apply {
                    titleView?.setCenterTitle(this)
                }
            }


        })
    }

    override fun initData() {
        LogUtils.e(url)
        // Loading happens here, after initView has read the url and attached the listener.
        mBinding.wvWebView.loadUrl(url)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is consumed only when there is history to go back to. Otherwise default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.wvWebView.canGoBack()) {
            mBinding.wvWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
