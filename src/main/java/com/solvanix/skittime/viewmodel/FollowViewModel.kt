/*
 * Loads the signed-in user's active follow records from Firestore one page at a time, newest
 * updatedAt first. The updatedAt of the last record received is kept and becomes the strict upper
 * bound for the next page's query. Each page is posted to pageData with its page index, a refresh
 * flag and a no-more flag.
 */
package com.solvanix.skittime.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.solvanix.core.entity.FollowInfo
import com.solvanix.core.entity.PageObj
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.utils.LogUtils
import com.solvanix.utils.TimeUtils
import com.solvanix.view.load.LoadLayout

class FollowViewModel : BaseViewModel() {
    var pageData = MutableLiveData<PageObj<List<FollowInfo>>>()
    /**
     * Goes up only after a full page arrives, so the PageObj that was posted holds the index from
     * before the increment.
     */
    private var page = 0
    /**
     * A refresh does not clear this, but the query ignores it whenever isRefresh is true.
     */
    private var lastVisible: FollowInfo? = null

    /**
     * 获取视频列表
     */
    fun getVideoList(isRefresh: Boolean) {
        if (isRefresh) {
            //刷新是第一页
            page = 0
        }
        val db = Firebase.firestore

        //查询条件，updatedAt小于该时间
        var queryTime = Timestamp(TimeUtils.getDateByMillis(System.currentTimeMillis() + 10000))
        //除开刷新外，分页条件
        if (!isRefresh && lastVisible != null) {
            //查询条件，updatedAt小于上一页最后一条的updatedAt
            queryTime = Timestamp(lastVisible!!.updatedAt!!.seconds, lastVisible!!.updatedAt!!.nanoseconds)
        }

        val followTask = db.collection("FollowInfo")
            .whereEqualTo("userId", STMMKVUtils.getUserInfo()?.id ?: "")
            .whereEqualTo("status", 1)
            .whereLessThan("updatedAt", queryTime)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .limit(ConstantUtils.PAGE_SIZE.toLong()).get()
        followTask.addOnSuccessListener {
            val list: MutableList<FollowInfo> = ArrayList()
            // A document that fails to map is logged and left out of the list.
            for (document in it) {
                try {
                    val bean = BeanMapUtilByJson.mapToBeanByGson(document.data, FollowInfo::class.java)
                    list.add(bean)
                } catch (e: Exception) {
                    Log.e("FollowViewModel", "==$e")
                }
            }
            // After an empty page, the previous cursor is kept.
            if (list.size > 0) {
                lastVisible = list[list.size - 1]
            }
            // If PAGE_SIZE were 20, a page of 20 items means more may follow, while a page of 7,
            // or an empty page, sets isNoMore.
            val isNoMore = !(list.isNotEmpty() && list.size >= ConstantUtils.PAGE_SIZE)
            pageData.postValue(PageObj(page, isRefresh, list, isNoMore))
            if (!isNoMore) {
                page++
            }
        }.addOnFailureListener {
            LogUtils.e(it.toString())
            // A failed load-more is only logged, while a failed refresh ends the refresh state and
            // shows the error view.
            if (isRefresh) {
                viewChange.refreshStatus.postValue(true)
                viewChange.loadStatus.postValue(LoadLayout.VIEW_ERROR)
            }
        }
    }


}
