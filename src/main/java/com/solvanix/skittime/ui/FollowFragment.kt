/*
 * Shows a paged list of followed items with pull-to-refresh, a load-more footer and loading, empty
 * and error screens. The view model's getVideoList(true) reloads from the first page and
 * getVideoList(false) fetches the next one. Both results arrive through pageData. Its observer in
 * initData either replaces the list or appends to it, then sets the footer's end-of-data flag.
 * Reloads are triggered by pulling down, by the error screen's retry, and by the "Follow", "Login"
 * and "SigOut" bus events.
 */
package com.solvanix.skittime.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.core.entity.FollowInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.adapter.FollowAdapter
import com.solvanix.skittime.base.STBaseFragment
import com.solvanix.skittime.databinding.FragmentListBinding
import com.solvanix.skittime.view.LinearSpacingItemDecoration
import com.solvanix.skittime.viewmodel.FollowViewModel
import com.solvanix.utils.SizeUtils
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.LoadingView
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.load.rotate.LevelLoadingRenderer

/**
 * 关注
 */
class FollowFragment : STBaseFragment<FollowViewModel, FragmentListBinding>() {

    companion object {
        fun getInstance(): FollowFragment {
            return FollowFragment()
        }
    }

    /**
     * The click listener reads items from this adapter, while the RecyclerView shows it through
     * the helper's wrapping adapter.
     */
    private val mFollowAdapter: FollowAdapter by lazy { FollowAdapter() }
    /**
     * Built in initView, so it is null before then; the pageData observer reaches it with a safe
     * call.
     */
    private var mQuickAdapterHelper: QuickAdapterHelper? = null


    override fun setViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListBinding.inflate(inflater, container, false)

    override fun initView() {
        mBinding.refreshListView.rvList.layoutManager = LinearLayoutManager(mContext)
        mBinding.refreshListView.rvList.addItemDecoration(LinearSpacingItemDecoration(0, SizeUtils.dp2px(8f)))
        // The trailing footer calls onLoad when the list nears its end and onFailRetry when its
        // failed state is tapped; both ask for the next page.
        mQuickAdapterHelper = QuickAdapterHelper.Builder(mFollowAdapter)
            .setTrailingLoadStateAdapter( object: TrailingLoadStateAdapter.OnTrailingListener{
                override fun onLoad() {
                    mViewModel.getVideoList(false)
                }

                override fun onFailRetry() {
                    mViewModel.getVideoList(false)
                }

                // Returning false while a pull-to-refresh runs keeps a next-page request from
                // appending to a list that the reload is about to replace.
                override fun isAllowLoading(): Boolean {
                    //为true才加载
                    return !mBinding.refreshListView.rlRefresh.isRefreshing
                }
            }).build()
        // The helper's adapter is attached instead of mFollowAdapter, so the footer row is shown
        // after the items.
        mBinding.refreshListView.rvList.adapter = mQuickAdapterHelper!!.adapter
        setLoadLayout()
    }

    override fun setLoadLayout() {
        // Starts in the loading state; tapping the error screen's refresh view shows loading again
        // and reloads the first page.
        stateLayoutManager = StateLayoutManager.Builder(mContext)
            .contentLayoutId(R.layout.fragment_list)
            .loadingLayoutId(R.layout.layout_view_loading)
            .emptyLayoutId(com.solvanix.view.R.layout.view_load_empty)
            .errorLayoutId(com.solvanix.view.R.layout.view_load_error)
            .emptyImageId(com.solvanix.view.R.id.iv_image)
            .emptyMessageTextId(com.solvanix.view.R.id.tv_msg)
            .errorRefreshId(com.solvanix.view.R.id.tv_refresh)
            .defViewState(LoadLayout.VIEW_LOADING)
            .onLoadLayoutRefreshListener {
                setLoadLayoutState(LoadLayout.VIEW_LOADING)
                mViewModel.getVideoList(true)
            }
            .build()
        // If the loading layout has no such view, the safe calls leave the default renderer in
        // place.
        val loadingView = stateLayoutManager?.loadingView?.findViewById<LoadingView>(R.id.level_view)
        val loadRender = LevelLoadingRenderer.Builder(context)
                .setLevelColor(Color.parseColor("#000000"))
                .build()
        loadingView?.loadingRenderer = loadRender
        mBinding.clRoot.addView(stateLayoutManager?.getStateRootView())
    }

    override fun initEvent() {
        mBinding.refreshListView.rlRefresh.setOnRefreshListener {
            mViewModel.getVideoList(true)
        }

        // Each of these events reloads from the first page, replacing whatever is shown.
        LiveEventBus.get<Int>("Follow").observe(this) {
            mViewModel.getVideoList(true)
        }
        mFollowAdapter.setOnItemClickListener { _, _, position ->
            startActSkitDetail(mFollowAdapter.items[position])
        }

        LiveEventBus.get<Any>("Login").observe(this) {
            mViewModel.getVideoList(true)
        }

        LiveEventBus.get<Any>("SigOut").observe(this) {
            mViewModel.getVideoList(true)
        }
    }

    private fun startActSkitDetail(videoInfo: FollowInfo) {
        mBaseActivity?.let {
            // A missing videoId is passed as an empty string.
            SkitDetailActivity.startActSkitDetail(it,  null,videoInfo.videoId?:"")
        }
    }

    override fun initData() {
        // Shows the loading screen until the first result arrives.
        setLoadLayoutState(LoadLayout.VIEW_LOADING)
        mViewModel.getVideoList(true)
        mViewModel.pageData.observe(this) {
            if(it.isRefresh){
                // A refresh whose data is null or an empty list shows the empty screen; otherwise
                // the content is shown.
                setLoadLayoutState(if (it.data.isNullOrEmpty()) LoadLayout.VIEW_EMPTY else LoadLayout.VIEW_CONTENT)

                mFollowAdapter.submitList(it.data)

                mBinding.refreshListView.rlRefresh.finishRefresh(true)
            } else{
                // Next-page data is appended; null data adds nothing.
                it.data?.let { list -> mFollowAdapter.addAll(list) }
            }

            // This also runs after a refresh, so a reload that isn't the last page turns load-more
            // back on. NotLoading(true) stops the footer from calling onLoad.
            if (it.noMoreData) {
                mQuickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
            } else {
                mQuickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
            }

        }
    }
}
