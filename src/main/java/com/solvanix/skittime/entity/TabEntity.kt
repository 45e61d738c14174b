package com.solvanix.skittime.entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One bottom tab: its title and the icons shown when it is selected and when it is not.
 */
class TabEntity(
    var title: String,
    var selectedIcon: Int,
    var unSelectedIcon: Int,
) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
