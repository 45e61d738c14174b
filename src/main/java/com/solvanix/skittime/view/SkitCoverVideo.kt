package com.solvanix.skittime.view

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.VideoLayoutCoverBinding

/**
 * The video player of the skit list and detail pages, on video_layout_cover: its cover image shows
 * until playback starts.
 */
class SkitCoverVideo : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // The base constructor has already inflated getLayoutId() into this view as its only child.
    private val mBinding = VideoLayoutCoverBinding.bind(getChildAt(0))

    override fun getLayoutId(): Int {
        return R.layout.video_layout_cover
    }

    /**
     * res shows while the cover loads and when it fails to load.
     */
    fun loadCoverImage(url: String, res: Int) {
        Glide.with(context).load(url)
            .placeholder(res)
            .error(res)
            .into(mBinding.thumbImage)
    }
}
