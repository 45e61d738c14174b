/*
 * Backs a detail screen for a multi-episode video. It loads the video from a passed object or from
 * the Firestore "VideoInfo" collection, turns its episode URL map into one list item per episode,
 * and marks episodes found in the local watch history from SKDBManger. It also picks the starting
 * episode from that history. Favourite state lives in Firestore "FollowInfo": setVideoInfo reads
 * it once, and setFollowStatus creates or toggles a record and adjusts the video's collectionNum
 * counter. Results reach the UI through LiveData fields and viewChange loading events, and
 * videoInfo is set only once episodes start loading.
 */
package com.solvanix.skittime.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.FollowInfo
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.STMMKVUtils
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch

class SkitDetailViewModel : BaseViewModel() {

    /**
     * 视频信息
     */
    var videoInfo: FireBaseVideoInfo? = null

    /**
     * 视频剧集Index
     */
    var playEpisodeNumIndex: Int = 0

    /**
     * 视频剧集列表数据
     */
    var videoListLiveData: MutableLiveData<List<FireBaseVideoInfo>> = MutableLiveData()

    /**
     * 收藏视频
     */
    var followInfoState = MutableLiveData<FollowInfo>()

    /**
     * 是否去登录
     */
    var toLogin = MutableLiveData<Boolean>()

    /**
     * Entry point for the screen. A non-null videoInfo is used directly; otherwise the video is
     * fetched by videoId. The favourite check runs at the same time, keyed by the videoId
     * argument. Only a successful query changes followInfoState, which becomes null when the user
     * has no record.
     */
    fun setVideoInfo(videoInfo: FireBaseVideoInfo?, videoId: String) {
        if (videoInfo != null) {
            getVideoEpisodes(videoInfo)
        } else {
            getVideoInfo(videoId)
        }
        checkFollowVideo(videoId) { result, followInfo ->
            if (result) {
                followInfoState.value = followInfo
            }
        }
    }

    /**
     * 拿到视频剧集
     */
    private fun getVideoEpisodes(videoInfo: FireBaseVideoInfo) {
        this.videoInfo = videoInfo
        val list = arrayListOf<FireBaseVideoInfo>()
        // Sorts keys as numbers so that episode "10" follows "9" rather than "1". Every key must
        // parse as an Int, or toInt throws.
        videoInfo.videoUrlMap = videoInfo.videoUrlMap?.toSortedMap(compareBy { it.toInt() })
        getWatchVideoList { wList ->
            videoInfo.videoUrlMap?.forEach { map ->
                val tmpVideoInfo = videoInfo.copy()
                tmpVideoInfo.playEpisodeNum = map.key.toInt()
                tmpVideoInfo.videoUrl = map.value
                tmpVideoInfo.unlockEpisode = videoInfo.unlockEpisode
                wList.forEach {
                    if (it.videoId == tmpVideoInfo.videoId && it.playEpisodeNum == tmpVideoInfo.playEpisodeNum) {
                        tmpVideoInfo.unlock = true
                        return@forEach
                    }
                }
                list.add(tmpVideoInfo)
            }
            // The list is published only after the last watched episode is known, so observers see
            // the list and playEpisodeNumIndex together. For example, a last watched episode of 3
            // gives index 2; with no history the episode defaults to 1, giving index 0.
            getWatchEpisode {
                this.videoInfo?.playEpisodeNum = it
                playEpisodeNumIndex = (this.videoInfo?.playEpisodeNum ?: 1) - 1
                this.videoListLiveData.value = list
            }
        }
    }

    /**
     * 保存观看记录
     */
    fun saveWatchHistory(videoInfo: FireBaseVideoInfo) {
        // Stores the history row, then posts 1000 on the "WatchInfo" bus. After that it sets
        // unlock on the passed info and on the matching item of the current list in place. No new
        // LiveData value is posted, so observers are not notified of that change.
        viewModelScope.launch {
            SKDBManger.db.userDao().insertWatchHistory(videoInfo.fireVideoInfoToWatchHistory())
            LiveEventBus.get<Int>("WatchInfo").post(1000)
            videoInfo.unlock = true
            videoListLiveData.value?.forEach {
                if (it.videoId == videoInfo.videoId && it.playEpisodeNum == videoInfo.playEpisodeNum) {
                    it.unlock = true
                    return@launch
                }
            }
        }
    }

    /**
     * 当前播放的剧集
     */
    private val playEpisodeNum: Int
        get() {
            // Falls back to episode 1 while no video is loaded.
            return this.videoInfo?.playEpisodeNum ?: 1
        }

    /**
     * 观看列表
     */
    private fun getWatchVideoList(ret: (list: List<WatchHistoryEntity>) -> Unit) {
        // The callback runs only when videoInfo and its videoId are non-null. Otherwise it never
        // runs, and getVideoEpisodes publishes nothing.
        viewModelScope.launch {
            videoInfo?.videoId?.let { videoId ->
                SKDBManger.db.userDao()
                    .also { ret(it.getVideoWatchList(videoId)) }
            }
        }
    }

    /**
     * Reports false whenever no video is loaded, whatever the arguments. Otherwise it reports
     * whether a history row exists for that video and episode pair.
     */
    fun isWatchEpisode(videoId: String, playEpisodeNum: Int, ret: (Boolean) -> Unit) {
        viewModelScope.launch {
            if (videoInfo == null) {
                ret(false)
                return@launch
            }
            SKDBManger.db.userDao().also {
                ret(it.getWatchHistory(videoId, playEpisodeNum) != null)
            }
        }
    }

    /**
     * 当前剧集
     */
    private fun getWatchEpisode(ret: (Int) -> Unit) {
        // Uses episode 1 when the database has no watch record for this video.
        viewModelScope.launch {
            videoInfo?.videoId?.let { videoId ->
                SKDBManger.db.userDao()
                    .also { ret(it.getWatchEpisodeNum(videoId)?.playEpisodeNum ?: 1) }
            }
        }
    }

    /**
     * 拿到视频信息
     */
    private fun getVideoInfo(videoId: String) {
        // Looks up documents whose videoId field matches and uses only the first one. With no
        // match, nothing is published and videoInfo stays null. A failed query posts its message
        // to messageEvent.
        Firebase.firestore.collection("VideoInfo")
            .whereEqualTo("videoId", videoId)
            .get()
            .addOnSuccessListener { result ->
                val videoList = arrayListOf<FireBaseVideoInfo>()
                for (document in result) {
                    val info =
                        BeanMapUtilByJson.mapToBeanByGson(
                            document.data,
                            FireBaseVideoInfo::class.java
                        )
                    videoList.add(info)
                }
                if (videoList.size > 0) {
                    val info = videoList[0]
                    getVideoEpisodes(info)
                }
            }
            .addOnFailureListener { viewChange.messageEvent.postValue(it.localizedMessage) }
    }

    /**
     * 判断是否收藏
     */
    private fun checkFollowVideo(videoId: String, ret: (Boolean, FollowInfo?) -> Unit) {
        // Filters by video and by the current user's id, or an empty id when no user is stored. A
        // success with a null FollowInfo means the user has no favourite record for this video.
        Firebase.firestore.collection("FollowInfo")
            .whereEqualTo("videoId", videoId)
            .whereEqualTo("userId", STMMKVUtils.getUserInfo()?.id ?: "")
            .get()
            .addOnSuccessListener { result ->
                var followInfo: FollowInfo? = null
                for (document in result) {
                    if (document.data["videoId"] == videoId) {
                        followInfo =
                            BeanMapUtilByJson.mapToBeanByGson(
                                document.data,
                                FollowInfo::class.java
                            )
                        break
                    }
                }
                ret(true, followInfo)
            }
            .addOnFailureListener {
                ret(false, null)
            }
    }

    /**
     * Does nothing until a video is loaded, and asks for login when the user is not signed in. The
     * loading dialog is shown once the check returns. Each path then dismisses it: the failed
     * check here, or the success and failure listeners of the update and add calls.
     */
    fun setFollowStatus() {
        if (this.videoInfo == null) {
            return
        }
        if (!FireBaseUserInfo.CREATOR.isLogin) {
            toLogin.value = true
            return
        }
        checkFollowVideo(this.videoInfo!!.videoId!!) { result, followInfo ->
            viewChange.showLoadingDialog.postValue("")
            if (result) {
                if (followInfo != null) {
                    // 更新收藏状态
                    updateFollowStatus(followInfo)
                } else {
                    // 添加收藏
                    videoInfo?.also { addFollowStatus(it) }
                }
            } else {
                viewChange.dismissLoadingDialog.postValue(false)
            }
        }
    }

    /**
     * 更新视频收藏次数
     */
    private fun updateVideoFollowNum(increment: Long = 1L) {
        if (this.videoInfo == null) return
        // Assumes the VideoInfo document id equals the videoId. The increment is applied on the
        // server, and no result is observed.
        Firebase.firestore.collection("VideoInfo").document(this.videoInfo!!.videoId!!)
            .update(
                "collectionNum",
                FieldValue.increment(increment),
            )
    }

    /**
     * 更新收藏状态
     */
    private fun updateFollowStatus(followInfo: FollowInfo) {
        // Toggles between 1 and 0, so any status other than 1 becomes 1.
        val status = if (followInfo.status == 1) {
            0
        } else {
            1
        }
        Firebase.firestore.collection("FollowInfo")
            .document(followInfo.fid ?: "")
            .update(
                "status",
                status,
            )
            .addOnSuccessListener {
                // Copies the current state with the new status and posts 1001 on the "Follow" bus.
                // The counter moves with the new status: switching from 1 to 0 passes -1, and from
                // 0 to 1 passes +1.
                this.followInfoState.value =
                    this.followInfoState.value?.copy(status = status)
                LiveEventBus.get<Int>("Follow").post(1001)
                updateVideoFollowNum(if (status == 1) 1L else -1L)
                viewChange.dismissLoadingDialog.postValue(false)
            }
            .addOnFailureListener {
                viewChange.dismissLoadingDialog.postValue(false)
            }
    }

    /**
     * 添加收藏
     */
    private fun addFollowStatus(videoInfo: FireBaseVideoInfo) {
        // A UUID with its dashes removed. It serves as both the document id and the stored fid, so
        // updateFollowStatus can later address the document through followInfo.fid.
        val fid = UUID.randomUUID().toString().replace("-", "")
        val followInfo = mutableMapOf(
            "createdAt" to Timestamp(Date(System.currentTimeMillis())),
            "updatedAt" to Timestamp(Date(System.currentTimeMillis())),
            "fid" to fid,
            "coverUrl" to (videoInfo.coverUrl ?: ""),
            "videoId" to (videoInfo.videoId ?: ""),
            "status" to 1,
            "title" to (videoInfo.title ?: ""),
            "userId" to (STMMKVUtils.getUserInfo()?.id ?: ""),
            "introduction" to (videoInfo.introduction ?: ""),
        )
        Firebase.firestore.collection("FollowInfo")
            .document(fid)
            .set(followInfo)
            .addOnSuccessListener {
                // Queries again so that followInfoState holds the stored record rather than the
                // local map. The counter increment and the "Follow" event go out without waiting
                // for that query.
                checkFollowVideo(videoInfo.videoId!!) { result, followInfo ->
                    if (result) {
                        this.followInfoState.value = followInfo
                    }
                }
                updateVideoFollowNum()
                LiveEventBus.get<Int>("Follow").post(1001)
                viewChange.dismissLoadingDialog.postValue(false)
            }
            .addOnFailureListener {
                viewChange.dismissLoadingDialog.postValue(false)
            }
    }
}
