/*
 * Pages through videos with status 1 in the Firestore "VideoInfo" collection, newest updatedAt
 * first. The last item of each page serves as the cursor for the next page. Before a page is
 * posted to pageData as a PageObj, handleList merges in the local watch history. The fields page
 * and lastVisible carry state between calls, and a refresh restarts from the current time.
 */
package com.solvanix.skittime.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.PageObj
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.LogUtils
import com.solvanix.utils.TimeUtils
import com.solvanix.view.load.LoadLayout
import kotlinx.coroutines.launch

class SkitViewModel : BaseViewModel() {

    /**
     * Each value holds the page number, whether the load was a refresh, the list, and whether the
     * end has been reached.
     */
    var pageData = MutableLiveData<PageObj<List<FireBaseVideoInfo>>>()

    /**
     * Cursor taken from the last item of the most recent non-empty page.
     */
    private var lastVisible : FireBaseVideoInfo? = null
    private var page = 0
    fun getVideoList(isRefresh: Boolean){
        if (isRefresh) page = 0
        val db = Firebase.firestore
        val now = System.currentTimeMillis()
        // The upper bound lies 10 seconds past the device clock, so items stamped up to that far
        // ahead are still included.
        val startDate = TimeUtils.getDateByMillis(now + 10 * 1000)
        var queryTime = Timestamp(startDate)
        if(!isRefresh){
            if (lastVisible != null){
                queryTime = Timestamp( lastVisible!!.updatedAt!!.seconds,lastVisible!!.updatedAt!!.nanoseconds)
            }
        }
        val query = db.collection("VideoInfo")
            .whereEqualTo("status", 1)
            .whereLessThan("updatedAt",queryTime)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
        // After a refresh the counter is 1. A full page then raises it to 2, while a short page
        // leaves it at 1 with isEnd set to true.
        if (isRefresh) page = 1
        query.limit(ConstantUtils.PAGE_SIZE.toLong()).get().addOnSuccessListener  {
            val resultList:ArrayList<FireBaseVideoInfo> = arrayListOf()
            for (document in it) {
                try {
                    val fVideoInfo = BeanMapUtilByJson.mapToBeanByGson<FireBaseVideoInfo>(document.data,FireBaseVideoInfo::class.java)
                    resultList.add(fVideoInfo)
                } catch (e: Exception) {
                    Log.e("jay","==${e}")
                    viewChange.loadStatus.postValue(LoadLayout.VIEW_ERROR)
                }
            }
            if (resultList.size > 0) {
                lastVisible = resultList[resultList.size-1]
            }
            // The end is reached when a page has fewer than PAGE_SIZE items, including a page with
            // none.
            val isEnd = if (resultList.isNotEmpty() && resultList.size >= ConstantUtils.PAGE_SIZE) false else true
            if (!isEnd){
                page += 1
            }
            handleList(resultList) {
                pageData.postValue(PageObj(page, isRefresh, it, isEnd))
            }

        }.addOnFailureListener {
            LogUtils.e(it.toString())
            // A failed load-more is only logged; a failed refresh also stops the refresh indicator
            // and shows the error view.
            if (isRefresh) {
                viewChange.refreshStatus.postValue(true)
                viewChange.loadStatus.postValue(LoadLayout.VIEW_ERROR)
            }
        }
    }

    /**
     * 内部数据库处理，更新在观看的集数
     */
    private fun handleList(list: List<FireBaseVideoInfo>, ret:(List<FireBaseVideoInfo>) -> Unit){
        // Reads up to 1000 history rows from the local database. Each video defaults to episode 1,
        // and a history row with the same videoId overrides the episode and URL. The callback runs
        // inside this coroutine, which is why the caller uses postValue.
        viewModelScope.launch {
            val historyList = SKDBManger.db.userDao().getWatchHistoryList(1000)
            for (item in list){
                item.playEpisodeNum = 1
                for (history in historyList){
                    if (item.videoId == history.videoId){
                        item.playEpisodeNum = history.playEpisodeNum
                        item.videoUrl = history.videoUrl
                        break
                    }
                }
            }
            ret(list)
        }
    }

}
