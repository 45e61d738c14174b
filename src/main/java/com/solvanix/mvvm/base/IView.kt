/*
 * Screen setup hooks; the base classes decide which ones run and when.
 */
package com.solvanix.mvvm.base

interface IView {
    fun initTitle()

    fun initView()

    fun initData()

    fun initEvent()
}
