/*
 * Defines string keys naming app events: user status change, purchase success, watch time, follow,
 * login and sign-out.
 */
package com.solvanix.skittime.utils

class EventCode {
    companion object {
        //用户状态变化
        const val UserStatusChange = "UserStatusChange"

        //购买成功
        const val BuyStatus = "BuyStatus"

        //播放时长
        const val WatchInfo = "WatchInfo"

        //关注视频
        const val Follow = "Follow"

        //登录成功
        const val Login = "Login"

        //退出登录
        const val SigOut = "SigOut"
    }
}
