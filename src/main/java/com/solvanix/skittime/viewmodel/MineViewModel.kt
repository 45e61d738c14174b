/*
 * Declares a view model that adds no members to the shared base class.
 */
package com.solvanix.skittime.viewmodel

import com.solvanix.mvvm.base.BaseViewModel

class MineViewModel: BaseViewModel() {


}
