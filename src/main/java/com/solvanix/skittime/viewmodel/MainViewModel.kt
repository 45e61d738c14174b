/*
 * Once the base class has handled onCreate, launches a coroutine on the IO dispatcher in
 * viewModelScope, so clearing the view model cancels it.
 */
package com.solvanix.skittime.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.solvanix.mvvm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel: BaseViewModel() {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch(Dispatchers.IO) {
        }
    }
}
