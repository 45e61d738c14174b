/*
 * Supplies pages to a youth Banner, each page a rounded cover image with a free badge, taken from
 * the FireBaseVideoInfo list passed to the constructor. The banner library calls onCreateHolder to
 * inflate item_banner_view into a BannerViewHolder. It then calls onBindView for each page; holder
 * and data may both be null, so every step is guarded.
 */
package com.solvanix.skittime.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.SizeUtils
import com.youth.banner.adapter.BannerAdapter

class HomeTopBannerAdapter(data: MutableList<FireBaseVideoInfo>) :
    BannerAdapter<FireBaseVideoInfo, HomeTopBannerAdapter.BannerViewHolder>(data) {

    private val roundedCorners: RequestOptions =
        RequestOptions() // 进行图形变换
            .transform(
                MultiTransformation(CenterCrop(), RoundedCorners(SizeUtils.dp2px(12f)))
            )

    /**
     * Looks up the two views once at creation so each bind does not search the hierarchy again.
     */
    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivBannerView)
        val tvBannerFree: TextView = itemView.findViewById(R.id.tvBannerFree)
    }

    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int
    ): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_view, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: FireBaseVideoInfo?,
        position: Int,
        size: Int
    ) {
        // Glide 加载图片简单用法
        holder?.imageView?.let {
            Glide.with(it.context)
                .load(data?.coverUrl)
                .apply(roundedCorners)
                .placeholder(ConstantUtils.getPlaceholderBg())
                .error(R.color.colorPrimaryDark)
                .into(it)
        }
        // A null unlockEpisode counts as 0, so with episodeTotalNum 12 the badge hides, while 12
        // unlocked of 12 shows it. A null item also hides it.
        holder?.tvBannerFree?.let {
            it.visibility =
                if (data != null && data.episodeTotalNum == (data.unlockEpisode ?: 0)) View.VISIBLE else View.GONE
        }
    }

}
