package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemSkitListBinding
import com.solvanix.skittime.utils.formattedCount

/**
 * Skit tab pager adapter: one full-size page per video, with its title, introduction, released
 * episode count and fav count over the player. tvFav and llSkitList are the click targets.
 */
class SkitAdapter : BaseQuickAdapter<FireBaseVideoInfo, SkitAdapter.SkitVH>() {

    companion object {
        /**
         * One tag shared by all items, so tag plus play position tells the player which page is the
         * one playing.
         */
        val PLAY_TAG = "skit_adapter_video_tag"
    }

    override fun onBindViewHolder(holder: SkitVH, position: Int, item: FireBaseVideoInfo?) {
        if (item == null) return
        showData(holder, item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SkitVH {
        val vh = SkitVH(parent)
        // ViewPager2 needs every page to fill it.
        vh.mBinding.root.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        return vh
    }

    private fun showData(holder: SkitVH, item: FireBaseVideoInfo) {
        holder.mBinding.tvTitle.text = item.title
        holder.mBinding.tvIntroduction.text = item.introduction
        // The number of episodes released so far, e.g. "Updated to EP.12".
        holder.mBinding.tvEpisodeNum.text =
            context.getString(R.string.skit_update_episode_num, item.episodeNum)
        holder.mBinding.tvFav.text = item.collectionNum.formattedCount()

        val videoPlayer = holder.mBinding.videoItemPlayer
        // A null video URL is passed on as an empty string.
        val url = item.videoUrl ?: ""
        holder.gsyVideoOptionBuilder.setIsTouchWiget(false)
            .setUrl(url)
            .setVideoTitle(item.title)
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setPlayTag(PLAY_TAG)
            .setShowFullAnimation(true)
            .setNeedLockFull(true)
            .setAutoFullWithSize(true)
            .setPlayPosition(holder.layoutPosition)
            .build(videoPlayer)
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.fullscreenButton.visibility = View.GONE
        videoPlayer.loadCoverImage(item.coverUrl ?: "", R.mipmap.ic_launcher)
    }

    class SkitVH(
        parent: ViewGroup,
        val mBinding: ItemSkitListBinding = ItemSkitListBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(mBinding.root) {
        /**
         * One builder per holder, kept for the holder's life and reused across binds.
         */
        var gsyVideoOptionBuilder = GSYVideoOptionBuilder()
    }
}
