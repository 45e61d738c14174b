/*
 * Base activity that connects view-model signals to the screen and sets up the system bars and
 * title. initView subscribes to loading-dialog, message and load-state events from
 * mViewModel.viewChange. initTitle makes the status and navigation bars white with dark icons
 * unless isShowBar returns false. When isShowTitle is true, it then puts the view from
 * setTitleView into the action bar as its only custom content. Subclasses change this through
 * these open hooks.
 */
package com.solvanix.skittime.base

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.solvanix.mvvm.base.BaseActivity
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.R
import com.solvanix.skittime.utils.showToast
import com.solvanix.view.dialog.LoadingDialog
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.title.ITitleView
import com.solvanix.view.title.TitleView

abstract class STBaseActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VM, VB>() {

    override fun initView() {
        // Subclasses that override initView must call super, or they receive no loading, message
        // or state events.
        registerViewChange()
    }

    override fun initTitle() {
        immersionBar = ImmersionBar.with(this)
        //布局沉浸
        if (isShowBar()) {
            immersionBar?.apply {
                navigationBarColor(R.color.white)
                statusBarDarkFont(true)
                statusBarColor(R.color.white)
                // Links the bar to the action bar only when one exists; init() applies the colours
                // either way.
                if (supportActionBar != null) {
                    supportActionBar(true)
                }
                init()
            }
        }

        if (isShowTitle()) {
            // 恢复默认标题栏
            val titleView = setTitleView()
            initTitleBar(titleView)
            if (titleView is ITitleView) initTitleView(titleView)
        }

    }

    /**
     * Always true, so isShowTitle returns true unless a subclass overrides it.
     */
    private val showTitleFlag: Boolean = true

    private fun registerViewChange() {
        mViewModel.viewChange.showLoadingDialog.observe(this@STBaseActivity) {
            showLoading(it)
        }
        mViewModel.viewChange.dismissLoadingDialog.observe(this@STBaseActivity) {
            dismissLoading()
        }
        mViewModel.viewChange.messageEvent.observe(this@STBaseActivity) {
            it.showToast()
        }
        // Load states go to stateLayoutManager, which stays null until a subclass assigns it;
        // until then they are dropped.
        mViewModel.viewChange.loadStatus.observe(this@STBaseActivity) {
            setLoadLayoutState(it)
        }
    }

    protected var immersionBar: ImmersionBar? = null
    protected var stateLayoutManager: StateLayoutManager? = null

    override fun initEvent() {

    }

    /**
     * 默认恢复标题栏TitleView
     */
    protected open fun setTitleView(): View {
        return TitleView(mContext)
    }

    /**
     * @param iTitleView TitleView基类接口
     *
     */
    protected open fun initTitleView(iTitleView: ITitleView) {
        iTitleView.apply {
            // The title's left button behaves like the system back action.
            setOnLeftClickListener { onBackPressed() }
        }
    }

    private fun initTitleBar(titleView: View) {
        // 获取支持的 ActionBar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            (titleView as? ITitleView)?.setLeftImg(getDrawable(R.mipmap.ic_all_back))
            setHomeButtonEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(false)
            elevation = 0f
            // Only the custom view is shown, with no home icon and no system title.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setDisplayShowCustomEnabled(true)
            setBackgroundDrawable(getDrawable(R.color.color_translucent))
            setCustomView(
                titleView,
                ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
                )
            )
            val parent = titleView.parent
            // Clearing the Toolbar's content insets lets the title view run edge to edge.
            if (parent is Toolbar) {
                parent.setContentInsetsAbsolute(0, 0)
            }
        } ?: throw NullPointerException("if use this title view,you must be user action bar theme!!!")


    }

    /**
     * 是否展示顶部标题栏
     */
    open fun isShowTitle(): Boolean {
        return showTitleFlag
    }


    /**
     * 布局Layout
     */
    open fun setLoadLayout() {}

    fun showLoading(msg: String) {
        LoadingDialog.showLoadingDialog(mContext, msg, false)
    }

    fun dismissLoading() {
        LoadingDialog.dismissLoadingDialog()
    }

    protected open fun isShowBar(): Boolean {
        return true
    }

    fun setLoadLayoutState(state: Int) {
        // Does nothing while stateLayoutManager is null.
        stateLayoutManager?.showState(state)
    }
}
