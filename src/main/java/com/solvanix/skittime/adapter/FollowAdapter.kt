/*
 * Shows FollowInfo items as RecyclerView rows with a title, an introduction and a rounded cover.
 * BaseQuickAdapter gets a FollowVH from onCreateViewHolder, which inflates the row binding. It
 * then fills that binding in onBindViewHolder, loading the cover through Glide with options built
 * once per adapter.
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
import com.solvanix.core.entity.FollowInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemFollowBinding
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.SizeUtils

class FollowAdapter : BaseQuickAdapter<FollowInfo, FollowAdapter.FollowVH>() {

    /**
     * Center-crop runs before rounding, so the 8 dp corners, converted to pixels, cut the cropped
     * frame.
     */
    private val roundedCorners: RequestOptions =
        RequestOptions() // 进行图形变换
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
            )

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): FollowVH {
        return FollowVH(parent)
    }

    override fun onBindViewHolder(holder: FollowVH, position: Int, item: FollowInfo?) {
        // A null item binds nothing, so a recycled row keeps its previous contents.
        if (item != null) {
            holder.mBinding.tvTitle.text = item.title
            holder.mBinding.tvIntroduction.text = item.introduction
            // Glide's into replaces any earlier request on the same ImageView, so a recycled row
            // gets no late cover from its old item.
            Glide.with(context).load(item.coverUrl).apply(roundedCorners)
                .placeholder(ConstantUtils.getPlaceholderBg())
                .error(R.color.colorPrimaryDark)
                .into(holder.mBinding.ivImage)
        }
    }

    class FollowVH(parent: ViewGroup, val mBinding: ItemFollowBinding = ItemFollowBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(mBinding.root)
}
