/*
 * Loads three Firestore video lists and one local watch-history list, each into its own LiveData,
 * for a home screen. getData starts four independent requests. Each Firestore query turns
 * documents into FireBaseVideoInfo through Gson, skips any document that fails to convert, and
 * sets its LiveData from the success callback. Because each list is published as it arrives,
 * observers can receive them in any order, and calling getData again replaces every list.
 */
package com.solvanix.skittime.viewmodel

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.firestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.WatchInfo
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.WatchListManager
import com.solvanix.utils.TimeUtils
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {
    /**
     * Up to 10 videos of type 1, newest updatedAt first.
     */
    val recommendList = MutableLiveData<List<FireBaseVideoInfo>>()
    /**
     * Up to 30 videos ordered by collectionNum, highest first.
     */
    val homeList = MutableLiveData<List<FireBaseVideoInfo>>()
    /**
     * Up to 20 videos of any type, newest updatedAt first.
     */
    val newList = MutableLiveData<List<FireBaseVideoInfo>>()

    /**
     * History rows read from the local database, not from Firestore.
     */
    val watchList = MutableLiveData<List<WatchHistoryEntity>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * The four loads do not wait for each other, so their callbacks can complete in any order.
     */
    fun getData() {
        getHomeRecommendList()
        getHomeNewList()
        getHomeHotList()
        getWatchHistoryList()
    }

    private fun getHomeRecommendList() {
        val db = com.google.firebase.Firebase.firestore
        // The cutoff is ten seconds after the current time. For example, at 12:00:00 it still
        // includes documents stamped up to 12:00:10.
        val endDate = Timestamp(TimeUtils.getDateByMillis(System.currentTimeMillis() + 10000))
        // Firestore needs a composite index to combine the equality filter on type with the range
        // filter and ordering on updatedAt.
        db.collection("VideoInfo").whereEqualTo("type", 1)
            .whereLessThanOrEqualTo("updatedAt", endDate)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { result ->
                val videoInfoList = mutableListOf<FireBaseVideoInfo>()
                for (document in result) {
                    // Each document has its own try, so one malformed document drops only itself
                    // and not the whole list.
                    try {
                        val videoInfo: FireBaseVideoInfo =
                            BeanMapUtilByJson.mapToBeanByGson(document.data, FireBaseVideoInfo::class.java)
                        videoInfoList.add(videoInfo)
                    } catch (e: Exception) {
                        Log.e("jay", "==${e}")
                    }
                }
                // An empty result sets an empty list, not null. The value is set directly because
                // Firestore runs success listeners on the main thread by default.
                recommendList.value = videoInfoList
            }
            .addOnFailureListener {
            }
    }

    private fun getHomeNewList() {
        val db = Firebase.firestore
        val endDate = Timestamp(TimeUtils.getDateByMillis(System.currentTimeMillis() + 10000))
        // This query is the same as the recommend query but has no type filter and a larger limit.
        db.collection("VideoInfo")
            .whereLessThanOrEqualTo("updatedAt", endDate)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .limit(20)
            .get()
            .addOnSuccessListener { result ->
                val videoInfoList = mutableListOf<FireBaseVideoInfo>()
                for (document in result) {
                    try {
                        val videoInfo: FireBaseVideoInfo =
                            BeanMapUtilByJson.mapToBeanByGson(document.data, FireBaseVideoInfo::class.java)
                        videoInfoList.add(videoInfo)
                    } catch (e: Exception) {
                        Log.e("jay", "==${e}")
                    }
                }
                newList.value = videoInfoList
            }
            .addOnFailureListener {
            }
    }

    private fun getHomeHotList() {
        val db = Firebase.firestore
        // Firestore's orderBy leaves out documents that have no collectionNum field.
        db.collection("VideoInfo")
            .orderBy("collectionNum", Query.Direction.DESCENDING)
            .limit(30)
            .get()
            .addOnSuccessListener { result ->
                val videoInfoList = mutableListOf<FireBaseVideoInfo>()
                for (document in result) {
                    try {
                        val videoInfo: FireBaseVideoInfo =
                            BeanMapUtilByJson.mapToBeanByGson(document.data, FireBaseVideoInfo::class.java)
                        videoInfoList.add(videoInfo)
                    } catch (e: Exception) {
                        Log.e("jay", "==${e}")
                    }
                }
                // The results go to homeList, not to a separate hot list.
                homeList.value = videoInfoList
            }
            .addOnFailureListener {
            }
    }

    /**
     * This is public, so a screen can refresh the history on its own without reloading the
     * Firestore lists.
     */
    fun getWatchHistoryList() {
        viewModelScope.launch {
            // The read runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            watchList.value = SKDBManger.db.userDao().getWatchHistoryList()
        }
    }

    private fun getWatchListBD(): List<WatchInfo> {
        return WatchListManager.getWatchList()
    }
}
