/*
 * Base view model that holds lazily created ViewModelEvent fields and cancels its coroutine scope
 * when cleared. As a lifecycle observer, its callbacks do nothing unless a subclass overrides
 * them.
 */
package com.solvanix.mvvm.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * 提供 ViewModel 能操作 View 的事件
     */
    val viewChange: ViewChange by lazy { ViewChange() }

    fun getViewModelScope(): CoroutineScope = viewModelScope

    /**
     * As an inner class, each instance belongs to one view model, and every event is built only on
     * first access.
     */
    inner class ViewChange {
        val showLoadingDialog: ViewModelEvent<String> by lazy { ViewModelEvent() }

        val dismissLoadingDialog: ViewModelEvent<Boolean> by lazy { ViewModelEvent() }

        val messageEvent: ViewModelEvent<String> by lazy { ViewModelEvent() }

        val loadStatus: ViewModelEvent<Int> by lazy { ViewModelEvent() }

        val refreshStatus: ViewModelEvent<Boolean> by lazy { ViewModelEvent() }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
