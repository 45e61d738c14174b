/*
 * Binds FireBaseVideoInfo items into rows with a title, an introduction, a rounded cover, an
 * episode counter and a free badge. onCreateViewHolder inflates the row binding into a HomeVH.
 * onBindViewHolder returns early on a null item and otherwise sets every view from the item.
 * Covers load through Glide with one options object shared by all rows.
 */
package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemHomeHotBinding
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.SizeUtils

class HomeAdapter : BaseQuickAdapter<FireBaseVideoInfo, HomeAdapter.HomeVH>() {

    private val roundedCorners: RequestOptions =
        RequestOptions() // 进行图形变换
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
            )

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HomeVH {
        return HomeVH(parent)
    }

    override fun onBindViewHolder(holder: HomeVH, position: Int, item: FireBaseVideoInfo?) {
        if (item == null) {
            return
        }
        holder.mBinding.tvTitle.text = item.title
        holder.mBinding.tvIntroduction.text = item.introduction
        Glide.with(context).load(item.coverUrl).apply(roundedCorners)
            .placeholder(ConstantUtils.getPlaceholderBg())
            .error(R.color.colorPrimaryDark)
            .into(holder.mBinding.ivImage)
        // Shows the item's episode number over its total, e.g. episodeNum 3 and episodeTotalNum 40
        // give EP.3/EP.40.
        holder.mBinding.tvEpisodeNum.text =
            "EP.${item.episodeNum}/EP.${item.episodeTotalNum}"
        // The badge is set in both branches so a recycled row never keeps it from an earlier item.
        // With 40 total and 40 unlocked it shows; with 10 unlocked it hides.
        holder.mBinding.tvHomeFree.visibility =
            if (item.episodeTotalNum == item.unlockEpisode) View.VISIBLE else View.GONE
    }

    class HomeVH(parent: ViewGroup, val mBinding: ItemHomeHotBinding = ItemHomeHotBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(mBinding.root)
}
