/*
 * Shows a vertically paged feed of short videos from SkitViewModel's paged list, with one page at
 * a time playing through the shared GSYVideoManager. initView sets up the pager, the trailing
 * load-more adapter and the state layout. initData then loads the first page and observes
 * pageData: a refresh replaces the list and starts page 0, and later pages are appended. A page
 * change releases playback tagged SkitAdapter.PLAY_TAG and starts the newly selected page, and the
 * fragment's lifecycle pauses, resumes and releases the manager.
 */
package com.solvanix.skittime.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.adapter.SkitAdapter
import com.solvanix.skittime.base.STBaseFragment
import com.solvanix.skittime.databinding.FragmentSkitBinding
import com.solvanix.skittime.viewmodel.SkitViewModel
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.LoadingView
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.load.rotate.LevelLoadingRenderer

class SkitFragment : STBaseFragment<SkitViewModel, FragmentSkitBinding>() {
    companion object {
        fun getInstance(): SkitFragment {
            return SkitFragment()
        }
    }


    /**
     * Created once per fragment. The helper wraps it, so the pager's adapter is the helper's
     * adapter and not this one, while items and clicks are read from this one.
     */
    private val mSkitAdapter: SkitAdapter by lazy { SkitAdapter() }
    /**
     * Assigned in initView. pageData updates reach it through safe calls, so nothing happens to
     * the trailing state while it is still null.
     */
    private var mQuickAdapterHelper: QuickAdapterHelper? = null

    override fun setViewBinding(layoutInflater: LayoutInflater,container: ViewGroup?,): FragmentSkitBinding {
        return FragmentSkitBinding.inflate(layoutInflater, container, false)
    }

    override fun initView() {
        mBinding.vpList.orientation = ViewPager2.ORIENTATION_VERTICAL
        mBinding.vpList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A negative position means the manager has nothing registered as playing, so
                // selecting a page then starts nothing.
                val playPosition = GSYVideoManager.instance().playPosition
                if (playPosition >= 0) {
                    // Only playback started by this adapter's players is replaced, so video
                    // playing under another tag keeps running when the user swipes here.
                    if (GSYVideoManager.instance().playTag == SkitAdapter.PLAY_TAG) {
                        if (position != playPosition) {
                            // Release comes first so the manager holds one player at a time.
                            // Example: page 2 plays and the user swipes to 3, so 2 is released and
                            // 3 starts after the delay. Reselecting page 2 while it plays does
                            // nothing.
                            GSYVideoManager.releaseAllVideos()
                            // 播放新的视频
                            playPosition(position)
                        }
                    }
                }
            }
        })

        mQuickAdapterHelper = QuickAdapterHelper.Builder(mSkitAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    // false asks for the next page to be appended rather than a refresh, both for
                    // a normal load-more and for a retry after failure.
                    mViewModel.getVideoList(false)
                }

                override fun onFailRetry() {
                    mViewModel.getVideoList(false)
                }

                // Load-more is held back while pull-to-refresh runs, so a refresh and an append do
                // not both write to the list.
                override fun isAllowLoading(): Boolean {
                    return !mBinding.rlRefresh.isRefreshing
                }
            }).build()
        // The helper's adapter places the trailing load-state item after the video items.
        mBinding.vpList.adapter = mQuickAdapterHelper!!.adapter
        // The trailing load-state item is 40dp high, but ViewPager2 throws for a page that does
        // not fill it. RecyclerView calls the last added listener first, so this runs before its check.
        (mBinding.vpList.getChildAt(0) as RecyclerView).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        setLoadLayout()
    }

    override fun initEvent() {
        // position indexes mSkitAdapter.items directly. Both child clicks open the same detail
        // screen, passing an empty id when videoId is null and doing nothing when mBaseActivity is
        // null.
        mSkitAdapter.addOnItemChildClickListener(R.id.tvFav) { baseQuickAdapter, view, position ->
            //跳转详情页面
            val item = mSkitAdapter.items[position]
            mBaseActivity?.let {
                SkitDetailActivity.startActSkitDetail(it, item, item.videoId ?: "")
            }
        }

        mSkitAdapter.addOnItemChildClickListener(R.id.llSkitList) { baseQuickAdapter, view, position ->
            //跳转详情页面
            val item = mSkitAdapter.items[position]
            mBaseActivity?.let {
                SkitDetailActivity.startActSkitDetail(it, item, item.videoId ?: "")
            }
        }
    }

    /**
     * Builds the loading, empty and error layouts into the inherited stateLayoutManager and adds
     * its root view into clRoot. initView calls this after the pager is set up.
     */
    override fun setLoadLayout() {
        val stateLayoutManagerBuilder = StateLayoutManager.Builder(mContext).apply {
            contentLayoutId(com.solvanix.skittime.R.layout.fragment_list)
            loadingLayoutId(com.solvanix.skittime.R.layout.layout_view_loading)
            emptyLayoutId(com.solvanix.view.R.layout.view_load_empty)
            errorLayoutId(com.solvanix.view.R.layout.view_load_error)

            emptyImageId(com.solvanix.view.R.id.iv_image)
            emptyMessageTextId(com.solvanix.view.R.id.tv_msg)
            errorRefreshId(com.solvanix.view.R.id.tv_refresh)
            defViewState(LoadLayout.VIEW_LOADING)
            // Retrying from the empty or error layout shows the loading state again and reloads as a
            // refresh.
            onLoadLayoutRefreshListener { view ->
                setLoadLayoutState(LoadLayout.VIEW_LOADING)
                mViewModel.getVideoList(true)
            }
        }
        stateLayoutManager = stateLayoutManagerBuilder.build()

        // level_view is looked up inside the loading layout. If it is absent, the safe calls skip
        // attaching the black level renderer.
        val levelView =
            stateLayoutManager?.loadingView?.findViewById<LoadingView>(com.solvanix.skittime.R.id.level_view)

        val levelLoadingRenderer = LevelLoadingRenderer.Builder(context)
            .setLevelColor(Color.parseColor("#000000"))
            .build()

        levelView?.setLoadingRenderer(levelLoadingRenderer)
        mBinding.clRoot.addView(stateLayoutManager?.stateRootView)
    }

    override fun initData() {
        // The loading state is shown until the first page arrives; the observer then shows empty
        // or content.
        setLoadLayoutState(LoadLayout.VIEW_LOADING)
        mViewModel.getVideoList(true)
        mViewModel.pageData.observe(this) {
            if (it.isRefresh) {
                // Example: a refresh returning null or an empty list shows VIEW_EMPTY. Any items
                // show VIEW_CONTENT.
                setLoadLayoutState(if (it.data.isNullOrEmpty()) LoadLayout.VIEW_EMPTY else LoadLayout.VIEW_CONTENT)
                mSkitAdapter.submitList(it.data)
                // After each refresh, playback restarts from the first page of the new list.
                playPosition(0)
                mBinding.rlRefresh.finishRefresh(it.isRefresh)
            } else {
                // A null append adds nothing, but the trailing state below is still updated.
                it.data?.apply {
                    mSkitAdapter.addAll(this)
                }
            }
            // NotLoading(true) marks the end so the trailing item stops asking for pages.
            // NotLoading(false) lets it load again when it is reached.
            if (it.noMoreData) {
                mQuickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
            } else {
                mQuickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
            }
        }
    }

    private fun playPosition(position: Int) {
        // Waits 50 ms so the pager can lay out and bind the target page. A holder still missing
        // after that, or the trailing load-state page, starts nothing.
        mBinding.vpList.postDelayed({
            // Child 0 is the pager's internal RecyclerView, the same view initView casts to attach
            // its listener.
            val recyclerView = mBinding.vpList.getChildAt(0) as RecyclerView
            //当前View
            val viewHolder =
                recyclerView.findViewHolderForAdapterPosition(position) as? SkitAdapter.SkitVH
            viewHolder?.mBinding?.videoItemPlayer?.startPlayLogic()
        }, 50)
    }


    //视频暂停
    private fun videoPause() {
        GSYVideoManager.onPause()
    }

    //视频播放
    private fun videoResume() {
        GSYVideoManager.onResume()
    }

    //视频销毁
    private fun releaseAllVideos() {
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Pausing and resuming act on the shared manager, not on a single holder.
     */
    override fun onPause() {
        super.onPause()
        videoPause()
    }

    override fun onResume() {
        super.onResume()
        videoResume()
    }

    /**
     * Releases every video held by the shared manager when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseAllVideos()
    }
}
