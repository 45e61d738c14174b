/*
 * Shows FireBaseVideoInfo items as cards with a name, a rounded cover, an episode counter and a
 * free badge, using the item_home_top binding. onCreateViewHolder wraps that binding in a
 * HomeTopVH, and onBindViewHolder fills it while skipping null items. Glide loads the covers
 * through options built once.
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
import com.solvanix.skittime.databinding.ItemHomeTopBinding
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.SizeUtils

class HomeLatestAdapter : BaseQuickAdapter<FireBaseVideoInfo, HomeLatestAdapter.HomeTopVH>() {

    /**
     * Corners are 12 dp, larger than the 8 dp used by the list-row adapters; center-crop runs
     * first so the rounding follows the cropped frame.
     */
    private val roundedCorners: RequestOptions =
        RequestOptions() // 进行图形变换
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(12f)))
            )

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HomeTopVH {
        return HomeTopVH(parent)
    }

    override fun onBindViewHolder(holder: HomeTopVH, position: Int, item: FireBaseVideoInfo?) {
        if (item == null) {
            return
        }
        holder.mBinding.tvSkitName.text = item.title
        Glide.with(context).load(item.coverUrl).apply(roundedCorners)
            .placeholder(ConstantUtils.getPlaceholderBg())
            .error(R.color.colorPrimaryDark)
            .into(holder.mBinding.ivImage)
        holder.mBinding.tvNum.text = "EP.${item.episodeNum}/EP.${item.episodeTotalNum}"
        // Visible only when every episode is unlocked, e.g. 20 of 20; 5 of 20 hides it. Setting
        // both states keeps recycled cards from showing a stale badge.
        holder.mBinding.tvFree.visibility =
            if (item.episodeTotalNum == item.unlockEpisode) View.VISIBLE else View.GONE
    }

    class HomeTopVH(parent: ViewGroup, val mBinding: ItemHomeTopBinding = ItemHomeTopBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(mBinding.root)

}
