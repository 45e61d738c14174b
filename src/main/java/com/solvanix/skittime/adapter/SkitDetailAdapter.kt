/*
 * Binds each FireBaseVideoInfo to a page that fills its parent and holds a GSY video player. Every
 * holder keeps one option builder. On each bind the builder is given the item's URL, title and
 * cover, the shared play tag and the holder's position, and then builds onto the player. When a
 * player reports it is prepared, the bound item goes to the onVideoPrepared listener that the
 * owner sets. The title, back and fullscreen controls are hidden on every bind.
 */
package com.solvanix.skittime.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.ItemSkitDetailBinding

class SkitDetailAdapter : BaseQuickAdapter<FireBaseVideoInfo, SkitDetailAdapter.SkitVH>() {
    /**
     * Called from each player's onPrepared callback with the item that player was built for. While
     * it is null, preparation is not reported.
     */
    var onVideoPrepared: OnVideoPrepared? = null

    companion object {
        /**
         * Every player built here gets this tag, and setPlayPosition gives each one its layout
         * position.
         */
        val PLAY_TAG = "skit_detail_adapter_video_tag"
    }

    override fun onBindViewHolder(holder: SkitVH, position: Int, item: FireBaseVideoInfo?) {

        // A null item changes nothing, so the holder keeps whatever it last showed.
        if (item == null) return
        showData(holder, item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SkitVH {
        val vh = SkitVH(parent)
        // Matching the parent in both directions makes each item take up a whole page.
        vh.mBinding.root.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        return vh
    }

    private fun showData(holder: SkitVH, item: FireBaseVideoInfo) {
        val videoPlayer = holder.mBinding.videoItemPlayer
        // A missing URL is passed to the builder as an empty string rather than null.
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
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // The callback holds the item from this bind, so a rebound holder reports its
                    // newer item only after its next build.
                    onVideoPrepared?.onPrepared(item)
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                    super.onEnterFullscreen(url, *objects)
                }

            })
            .build(videoPlayer)
        // These controls are hidden after build on every bind, so each rebuilt player shows none
        // of them.
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.fullscreenButton.visibility = View.GONE
        videoPlayer.loadCoverImage(item.coverUrl ?: "", R.mipmap.ic_launcher)
    }

    class SkitVH(
        parent: ViewGroup,
        val mBinding: ItemSkitDetailBinding = ItemSkitDetailBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(mBinding.root) {
        /**
         * One builder per holder, reused across binds, and every bind sets all of these options
         * again before build.
         */
        var gsyVideoOptionBuilder = GSYVideoOptionBuilder()
    }

    interface OnVideoPrepared {
        fun onPrepared(videoInfo: FireBaseVideoInfo)
    }
}
