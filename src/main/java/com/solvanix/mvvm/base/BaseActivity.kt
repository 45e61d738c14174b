/*
 * Hosts a screen built from a view binding and a view model resolved from the subclass's generic
 * arguments. It registers the model as a lifecycle observer, then runs the IView hooks in order.
 */
package com.solvanix.mvvm.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity(),
    IView {

    protected lateinit var mContext: Context

    protected lateinit var mBaseActivity: Activity

    lateinit var mViewModel: VM
        protected set

    lateinit var mBinding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mBaseActivity = this

        // The binding must exist before setContentView and before any hook touches views.
        mBinding = setViewBinding()
        setContentView(mBinding.root)

        getViewModel()

        // Only valid after getViewModel has assigned the lateinit field.
        lifecycle.addObserver(mViewModel)

        initTitle()
        initView()
        initEvent()
        initData()
    }

    abstract fun setViewBinding(): VB

    // 获取当前类绑定的泛型，一般为 VM
    @Suppress("UNCHECKED_CAST")
    private fun getViewModel() {
        val genericSuperclass = javaClass.genericSuperclass
        if (genericSuperclass is ParameterizedType) {
            val actualTypeArguments = genericSuperclass.actualTypeArguments
            // For X : BaseActivity<MainViewModel, B>, index 0 is MainViewModel. A type variable
            // there is not a Class, so BaseViewModel is used instead.
            val tClass = (actualTypeArguments[0] as? Class<BaseViewModel>
                ?: BaseViewModel::class.java) as Class<VM>
            mViewModel = ViewModelProvider(this).get(tClass)
        } else {
            // Reached when the direct superclass is not generic, such as a subclass of a concrete
            // activity.
            mViewModel = viewModels<BaseViewModel>().value as VM
        }
    }
}
