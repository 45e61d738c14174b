/*
 * Reports ad initialization as successful at once, without any setup.
 */
package com.solvanix.skittime.ad

object AdManager {

    fun initAd(ret: (Boolean) -> Unit) {
        ret(true)
    }
}
