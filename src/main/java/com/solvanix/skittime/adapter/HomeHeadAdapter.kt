/*
 * Feeds HomeTopVideoEntity bundles to a RecyclerView, each row hosting a HomeHeadView that shows
 * the recently watched, latest and recommended lists. The listener is read at bind time and handed
 * to the head view, so it should be set before rows bind.
 */
package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.databinding.ItemHomeHeadViewBinding
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.view.HomeHeadView

class HomeHeadAdapter : BaseQuickAdapter<HomeHeadAdapter.HomeTopVideoEntity, HomeHeadAdapter.VH>() {

    var onClickListener: HomeHeadView.OnTopItemClickListener? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: HomeTopVideoEntity?) {
        if (item == null) {
            return
        }
        holder.mBinding.headView.showData(item)
        // When the field is null nothing is passed, and a recycled head view keeps whatever
        // listener it already had.
        if(onClickListener!= null) {
            holder.mBinding.headView.setOnTopItemClickListener(onClickListener!!)
        }
    }

    /**
     * The binding is inflated with attachToParent false because RecyclerView attaches the item
     * view itself.
     */
    class VH(parent: ViewGroup, val mBinding: ItemHomeHeadViewBinding = ItemHomeHeadViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(mBinding.root)

    //首页数据集
    class HomeTopVideoEntity {
        //最近观看视频列表
        var recentlyList: List<WatchHistoryEntity> = mutableListOf()
        //最近更新
        var latestList: List<FireBaseVideoInfo> = mutableListOf()
        //推荐视频列表
        var recommendList: List<FireBaseVideoInfo> = mutableListOf()
    }
}
