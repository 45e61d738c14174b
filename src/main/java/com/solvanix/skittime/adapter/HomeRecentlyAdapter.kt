/*
 * Shows WatchHistoryEntity records as cards in the same item_home_top layout used for latest
 * videos, with a name, a rounded cover and a progress counter. onCreateViewHolder wraps the
 * binding in a HomeRecentVH. onBindViewHolder skips null entries and fills the card, loading the
 * cover through Glide with options built once per adapter.
 */
package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemHomeTopBinding
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.SizeUtils

class HomeRecentlyAdapter : BaseQuickAdapter<WatchHistoryEntity, HomeRecentlyAdapter.HomeRecentVH>() {

    private val roundedCorners: RequestOptions =
        RequestOptions() // 进行图形变换
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(12f)))
            )

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HomeRecentVH {
        return HomeRecentVH(parent)
    }

    override fun onBindViewHolder(holder: HomeRecentVH, position: Int, item: WatchHistoryEntity?) {
        if (item == null) {
            return
        }
        holder.mBinding.tvSkitName.text = item.title
        // A placeholder shows while loading and the color resource shows on failure; into replaces
        // any earlier request on this view.
        Glide.with(context).load(item.coverUrl).apply(roundedCorners)
            .placeholder(ConstantUtils.getPlaceholderBg())
            .error(R.color.colorPrimaryDark)
            .into(holder.mBinding.ivImage)
        // Uses playEpisodeNum rather than episodeNum, e.g. playEpisodeNum 7 of 24 reads
        // EP.7/EP.24. The layout's tvFree badge is not set here.
        holder.mBinding.tvNum.text = "EP.${item.playEpisodeNum}/EP.${item.episodeTotalNum}"
    }

    class HomeRecentVH(parent: ViewGroup, val mBinding: ItemHomeTopBinding = ItemHomeTopBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(mBinding.root)

}
