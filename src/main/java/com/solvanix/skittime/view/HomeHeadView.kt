/*
 * A header view for the home screen that inflates its own binding, sets up a banner and two
 * horizontal lists, and sends taps on any of them to one listener. Call showData with a
 * HomeTopVideoEntity to fill the header. It fills the latest list first, then the recently list
 * (hiding that section when the list is empty), then the banner. Each click handler reads the
 * tapped item from its adapter and passes it to the onClickVideo overload that matches the item's
 * type.
 */
package com.solvanix.skittime.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.adapter.HomeHeadAdapter.HomeTopVideoEntity
import com.solvanix.skittime.adapter.HomeLatestAdapter
import com.solvanix.skittime.adapter.HomeRecentlyAdapter
import com.solvanix.skittime.adapter.HomeTopBannerAdapter
import com.solvanix.skittime.databinding.HomeHaedViewBinding
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.utils.SizeUtils
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer

class HomeHeadView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * Stays null until setOnTopItemClickListener is called, so any tap before then is silently
     * ignored through the safe calls in initEvent.
     */
    private var onClickListener: OnTopItemClickListener? = null
    private val mHomeLatestAdapter by lazy { HomeLatestAdapter() }
    private val mHomeRecentlyAdapter by lazy { HomeRecentlyAdapter() }
    /**
     * The banner starts with an empty list, and showBanner replaces its data later.
     */
    private val mHomeTopBannerAdapter by lazy { HomeTopBannerAdapter(ArrayList()) }

    private lateinit var mBinding: HomeHaedViewBinding

    init {
        // The binding is inflated without a parent and then added as a child, so it has to exist
        // before initView and initEvent reach its views.
        mBinding = HomeHaedViewBinding.inflate(LayoutInflater.from(context))
        addView(mBinding.root)
        initView()
        initEvent()
    }


    private fun initView() {

        // INVISIBLE rather than GONE, so the section headers keep the space the arrows take up.
        mBinding.recentlyView.ivArrow.visibility = INVISIBLE
        mBinding.hotView.ivArrow.visibility = INVISIBLE
        mBinding.latestView.ivArrow.visibility = INVISIBLE

        mBinding.viewBanner.setAdapter(mHomeTopBannerAdapter)
            .setIndicator(CircleIndicator(context))
        mBinding.viewBanner.setBannerGalleryEffect(50, 10)
        mBinding.viewBanner.addPageTransformer(AlphaPageTransformer())

        //recently初始化
        mBinding.homeRecentlyRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Every item gets a 12dp gap on its right and no bottom gap, because this decoration adds
        // only right and bottom offsets.
        mBinding.homeRecentlyRv.addItemDecoration(LinearSpacingItemDecoration(SizeUtils.dp2px(12f)))
        mBinding.homeRecentlyRv.adapter = mHomeRecentlyAdapter

        //latest初始化
        mBinding.homeLatestUpdateRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mBinding.homeLatestUpdateRv.addItemDecoration(LinearSpacingItemDecoration(SizeUtils.dp2px(12f)))
        mBinding.homeLatestUpdateRv.adapter = mHomeLatestAdapter
    }

    private fun initEvent() {
        // The same listener receives banner taps and list taps, and Kotlin picks the overload from
        // the element type of each adapter.
        mHomeTopBannerAdapter.setOnBannerListener { data, position -> onClickListener?.onClickVideo(data) }
        mHomeRecentlyAdapter.setOnItemClickListener { adapter, view, position ->
            val info = mHomeRecentlyAdapter.items[position]
            onClickListener?.onClickVideo(info)
        }
        mHomeLatestAdapter.setOnItemClickListener { adapter, view, position ->
            val info = mHomeLatestAdapter.items[position]
            onClickListener?.onClickVideo(info)
        }
    }

    /**
     * 加载头数据
     * @param data HomeTopVideoEntity
     */
    fun showData(data: HomeTopVideoEntity) {
        // An empty latest list is not submitted, so whatever the adapter already shows stays on
        // screen.
        if (data.latestList.isNotEmpty()) {
            mHomeLatestAdapter.submitList(data.latestList)
        }
        // showRecentlyData ends by calling showBanner, so every showData call also updates the
        // banner.
        showRecentlyData(data)
    }


    /**
     * 加载最近播放数据
     * @param data HomeTopVideoEntity
     */
    private fun showRecentlyData(data: HomeTopVideoEntity) {
        // The header and the list are hidden together, and the adapter keeps its old items while
        // they are hidden.
        if (data.recentlyList.isEmpty()) {
            mBinding.recentlyView.visibility = GONE
            mBinding.homeRecentlyRv.visibility = GONE
        } else {
            mBinding.recentlyView.visibility = VISIBLE
            mBinding.homeRecentlyRv.visibility = VISIBLE
            mHomeRecentlyAdapter.submitList(data.recentlyList)
        }

        showBanner(data.recommendList)
    }


    /**
     * 加载Banner数据
     * @param bList List<FireBaseVideoInfo>
     */
    private fun showBanner(bList: List<FireBaseVideoInfo>) {
        mHomeTopBannerAdapter.setDatas(bList)
        // The banner moves to item 1 only when its startPosition is 1 and there are more than two
        // items; with 3 items currentItem becomes 1, with 2 items it is left as it is.
        if (mBinding.viewBanner.startPosition == 1) {
            if (bList.size > 2) {
                mBinding.viewBanner.currentItem = 1
            }
        }
    }



    /**
     * The two overloads separate items by their type, FireBaseVideoInfo or WatchHistoryEntity.
     */
    interface OnTopItemClickListener {
        fun onClickVideo(videoInfo: WatchHistoryEntity)
        fun onClickVideo(videoInfo: FireBaseVideoInfo)
    }

    fun setOnTopItemClickListener(onClickListener: OnTopItemClickListener) {
        this.onClickListener = onClickListener
    }


}
