/*
 * Persists user settings and data through MmkvStaticUtils: agreement consent, login email,
 * language, the user profile and the watch history. Profile and history keys are prefixed with the
 * signed-in Firebase user's uid and an underscore, so each account keeps its own entries; with no
 * signed-in user the bare key is used. Watch history is held as a Gson JSON list of WatchInfo and
 * read back sorted newest first. saveWatchHistory goes through getWatchList to merge an entry
 * before writing the whole list back.
 */
package com.solvanix.skittime.utils

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.WatchInfo
import com.solvanix.utils.MmkvStaticUtils

class STMMKVUtils {
    companion object {
        //用户信息
        private const val USER_INFO = "user_info"

        //用户登录邮箱
        private const val LOGIN_EMAIL = "login_email"

        //是否同意隐私政策
        private const val IS_SHOW_AGREEMENT = "is_show_agreement"

        //播放历史记录
        private const val WATCH_HISTORY = "WATCH_HISTORY"

        //切换语言代码
        private const val LANGUAGE = "language"

        //隐私政策
        fun setShowAgreement(showAgreement: Boolean) {
            MmkvStaticUtils.put(IS_SHOW_AGREEMENT, showAgreement)
        }

        fun isShowAgreement(): Boolean? {
            return MmkvStaticUtils.getBoolean(IS_SHOW_AGREEMENT)
        }

        //用户邮箱
        fun setLoginEmail(email: String) {
            MmkvStaticUtils.put(LOGIN_EMAIL, email)
        }

        fun getLoginEmail(): String? {
            return MmkvStaticUtils.getString(LOGIN_EMAIL)
        }

        //用户信息
        fun saveUserInfo(fireBaseUserInfo: FireBaseUserInfo?) {
            val firebaseUser = Firebase.auth.currentUser
            if (firebaseUser != null) {
                // The key is per account, so uid abc gives abc_user_info, and getUserInfo must
                // build the same key to read it back.
                MmkvStaticUtils.put(firebaseUser.uid + "_" + USER_INFO, fireBaseUserInfo)
            } else {
                MmkvStaticUtils.put(USER_INFO, fireBaseUserInfo)

            }
        }

        // 获取用户信息
        fun getUserInfo(): FireBaseUserInfo? {
            val firebaseUser = Firebase.auth.currentUser
            var info: FireBaseUserInfo? = null
            if (firebaseUser != null) {
                // Read as a Parcelable from the MMKV instance; if that instance is null, the
                // result is null.
                info = MmkvStaticUtils.mmkv?.decodeParcelable(
                    firebaseUser.uid + "_" + USER_INFO,
                    FireBaseUserInfo::class.java
                )
            } else {
                info = MmkvStaticUtils.mmkv?.decodeParcelable(
                    USER_INFO,
                    FireBaseUserInfo::class.java
                )
            }
            return info
        }

        //历史观看记录
        fun saveWatchHistory(videoInfo: FireBaseVideoInfo) {
            val firebaseUser = Firebase.auth.currentUser
            if (firebaseUser != null) {
                // find returns the element inside this list, so updating its fields changes the
                // list that is serialized below.
                val list = getWatchList()
                val findInfo = list.find {
                    it.videoId == videoInfo.videoId
                }
                if (findInfo != null) {
                    //更新
                    findInfo.playEpisodeNum = videoInfo.playEpisodeNum
                    findInfo.videoUrl = videoInfo.videoUrl
                    // Refreshing the time moves this entry to the front the next time getWatchList
                    // sorts by time.
                    findInfo.time = System.currentTimeMillis()
                } else {
                    val watchInfo = WatchInfo()
                    watchInfo.coverUrl = videoInfo.coverUrl
                    watchInfo.videoUrl = videoInfo.videoUrl
                    watchInfo.playEpisodeNum = videoInfo.playEpisodeNum
                    watchInfo.episodeTotalNum = videoInfo.episodeTotalNum
                    watchInfo.title = videoInfo.title
                    watchInfo.videoId = videoInfo.videoId
                    watchInfo.time = System.currentTimeMillis()
                    list.add(watchInfo)
                }

                // The entire list is written as one JSON string, replacing the stored value.
                MmkvStaticUtils.put(firebaseUser.uid + "_" + WATCH_HISTORY, Gson().toJson(list))
            } else {
                // Without a signed-in user, the video is stored under the bare key, which
                // getWatchList does not read.
                MmkvStaticUtils.put(WATCH_HISTORY, videoInfo)
            }
        }

        //获取历史观看记录
        fun getWatchList(): MutableList<WatchInfo> {
            val firebaseUser = Firebase.auth.currentUser
            // Stays empty when no user is signed in, so the method returns an empty list in that
            // case.
            var watchJson: String? = ""
            if (firebaseUser != null) {
                watchJson = MmkvStaticUtils.getString(firebaseUser.uid + "_" + WATCH_HISTORY)
            }
            if (!watchJson.isNullOrEmpty()) {
                //使用 TypeToken 解析
                val jsonType = object : TypeToken<List<WatchInfo>>() {}.type
                val array = Gson().fromJson<List<WatchInfo>>(watchJson, jsonType)
                // Newest first, so a time of 200 comes before 100; the result is a fresh mutable
                // list that callers may edit.
                return array!!.sortedByDescending {
                    it.time
                }.toMutableList()
            } else {
                return mutableListOf<WatchInfo>()
            }
        }

        fun setLanguage(language: String) {
            MmkvStaticUtils.put(LANGUAGE, language)
        }

        fun getLanguage(): String? {
            return MmkvStaticUtils.getString(LANGUAGE)
        }
    }
}
