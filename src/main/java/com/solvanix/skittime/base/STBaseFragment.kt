/*
 * Base fragment that holds an optional StateLayoutManager and passes load states to it; initTitle
 * does nothing.
 */
package com.solvanix.skittime.base

import androidx.viewbinding.ViewBinding
import com.solvanix.mvvm.base.BaseFragment
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.view.load.StateLayoutManager

abstract class STBaseFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>() {
    protected var stateLayoutManager: StateLayoutManager? = null

    fun setLoadLayoutState(state: Int) {
        // States are dropped until a subclass assigns stateLayoutManager.
        stateLayoutManager?.showState(state)
    }

    /**
     * 布局Layout
     */
    open fun setLoadLayout() {}
    override fun initTitle() {
    }
}
