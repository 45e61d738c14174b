/*
 * Fragment counterpart of the base activity. On attach it keeps the host activity. onCreateView
 * then resolves the view model, inflates the binding and runs initView, initData and initEvent in
 * that order, before returning the root view. Unlike the activity, it never calls initTitle and
 * does not register the model as a lifecycle observer.
 */
package com.solvanix.mvvm.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment(), IView {

    var mBaseActivity: Activity? = null
        protected set

    var mContext: Context? = null
        protected set

    protected lateinit var mBinding: VB

    protected lateinit var mViewModel: VM

    protected lateinit var mView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, or this cast throws.
        mBaseActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an attached host, no view is created and no hook runs.
        if (mBaseActivity == null) {
            return null
        }
        mContext = context
        getViewModel()
        initViewDataBinding(inflater, container)
        initView()
        initData()
        initEvent()
        return mView
    }

    private fun initViewDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = setViewBinding(inflater, container)
        mView = mBinding.root
        return mView
    }

    abstract fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 关闭Activity
     */
    fun activityFinish() {
        mBaseActivity?.finish()
    }

    // 获取当前类绑定的泛型，一般为 VM
    @Suppress("UNCHECKED_CAST")
    private fun getViewModel() {
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val actualTypeArguments = genericSuperclass.actualTypeArguments
            val tClass = (actualTypeArguments[0] as? Class<BaseViewModel>
                ?: BaseViewModel::class.java) as Class<VM>
            // Scoped to this fragment, so each fragment instance gets its own model.
            mViewModel = ViewModelProvider(this).get(tClass)
        } else {
            // With a non-generic direct superclass, this falls back to a model scoped to the host
            // activity, shared with that activity's other callers of the same type.
            mViewModel = activity?.viewModels<BaseViewModel>()?.value as VM
        }
    }
}
