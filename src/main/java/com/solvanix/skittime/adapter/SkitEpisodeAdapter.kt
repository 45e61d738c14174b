/*
 * Shows episode-number tiles, one per FireBaseVideoInfo. A tile gets a highlighted background when
 * its number equals playEpisodeNum, and an ad marker when the episode is locked beyond the free
 * range.
 */
package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemSkitEpisodeBinding

class SkitEpisodeAdapter : BaseQuickAdapter<FireBaseVideoInfo, SkitEpisodeAdapter.SkitEpisodeVH>() {
    /**
     * The episode now playing, starting at 1. Setting it changes only rows bound afterwards,
     * because nothing here refreshes the list.
     */
    var playEpisodeNum = 1

    override fun onBindViewHolder(holder: SkitEpisodeVH, position: Int, item: FireBaseVideoInfo?) {
        if (item == null) return
        holder.mBinding.tvEpisodeNum.setBackgroundResource(
            if (playEpisodeNum == item.playEpisodeNum) R.drawable.shape_bg_rad_r4
            else R.drawable.shape_bg_gray_r4
        )
        holder.mBinding.tvEpisodeNum.text = item.playEpisodeNum.toString()
        // With unlockEpisode 3, episodes 1–3 show no marker and episode 4 shows one unless unlock
        // is true. A null unlockEpisode counts as 1.
        holder.mBinding.ivAd.visibility = if (!item.unlock && item.playEpisodeNum > (item.unlockEpisode ?: 1))
            View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SkitEpisodeVH {
        return SkitEpisodeVH(parent)
    }

    class SkitEpisodeVH(
        parent: ViewGroup,
        val mBinding: ItemSkitEpisodeBinding = ItemSkitEpisodeBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(mBinding.root)
}
