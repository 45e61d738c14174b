/*
 * Builds the home screen as one RecyclerView in which a single header item sits before the main
 * list, feeding both from HomeViewModel's LiveData streams. initView wires the list through
 * QuickAdapterHelper and adds a loading/empty/error state layer, initEvent subscribes to the
 * streams and to LiveEventBus keys, and initData starts the first fetch. homeList fills the main
 * adapter, while newList, watchList and recommendList each update a single shared header object.
 * Login, sign-out and the "WatchInfo" event only reload the watch history.
 */
package com.solvanix.skittime.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.chad.library.adapter4.QuickAdapterHelper
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.adapter.HomeAdapter
import com.solvanix.skittime.adapter.HomeHeadAdapter
import com.solvanix.skittime.base.STBaseFragment
import com.solvanix.skittime.databinding.FragmentListBinding
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.view.HomeHeadView
import com.solvanix.skittime.view.LinearSpacingItemDecoration
import com.solvanix.skittime.viewmodel.HomeViewModel
import com.solvanix.utils.SizeUtils
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.LoadingView
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.load.rotate.LevelLoadingRenderer

class HomeFragment : STBaseFragment<HomeViewModel, FragmentListBinding>() {


    private val mHomeAdapter: HomeAdapter by lazy { HomeAdapter() }
    private val mHomeHeadAdapter: HomeHeadAdapter by lazy { HomeHeadAdapter() }

    /**
     * Shared by the three header observers: each one writes its own field and then resubmits this
     * same object as a one-item list, so the header always shows the latest values of all three
     * lists together.
     */
    private val mHeadData: HomeHeadAdapter.HomeTopVideoEntity = HomeHeadAdapter.HomeTopVideoEntity()

    companion object {
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun setViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, container, false)
    }

    private var mQuickAdapterHelper: QuickAdapterHelper? = null
    override fun initView() {
        mBinding.refreshListView.rvList.layoutManager = LinearLayoutManager(mContext)
        mBinding.refreshListView.rvList.addItemDecoration(
            LinearSpacingItemDecoration(
                0, SizeUtils.dp2px(8f)
            )
        )
        //最后更新、最近观看、所有的都合并
        mQuickAdapterHelper = QuickAdapterHelper.Builder(mHomeAdapter)
            .build()
        // The RecyclerView gets the helper's combined adapter rather than mHomeAdapter, so the
        // header adapter that addHead inserts afterwards still shows above the home items.
        mBinding.refreshListView.rvList.adapter = mQuickAdapterHelper!!.adapter
        // addHead uses a safe call, so it must run after mQuickAdapterHelper is built; if it ran
        // before, the header would be skipped without any error.
        addHead()
        setLoadLayout()
    }

    override fun initEvent() {
        mBinding.refreshListView.rlRefresh.setOnRefreshListener {
            mViewModel.getData()
        }
        mViewModel.homeList.observe(this) {
            mHomeAdapter.submitList(it)
            setLoadLayoutState(LoadLayout.VIEW_CONTENT)
            // Only homeList ends the pull-to-refresh. The other lists show the content but leave the
            // refresh indicator running.
            mBinding.refreshListView.rlRefresh.finishRefresh(true)
        }

        mViewModel.newList.observe(this) {
            // `!!` throws if the view model posts null, so this stream must always carry a list;
            // the same applies to watchList and recommendList below.
            mHeadData.latestList = it!!
            mHomeHeadAdapter.submitList(
                arrayListOf(
                    mHeadData
                )
            )
            setLoadLayoutState(LoadLayout.VIEW_CONTENT)
        }
        // Unlike newList and recommendList, a watch-history update never switches the state layout
        // to content, so history alone cannot clear the loading view.
        mViewModel.watchList.observe(this) {
            mHeadData.recentlyList = it!!
            mHomeHeadAdapter.submitList(
                arrayListOf(
                    mHeadData
                )
            )
        }
        mViewModel.recommendList.observe(this) {
            mHeadData.recommendList = it!!
            mHomeHeadAdapter.submitList(
                arrayListOf(
                    mHeadData
                )
            )
            setLoadLayoutState(LoadLayout.VIEW_CONTENT)
        }

        mHomeAdapter.setOnItemClickListener { _, _, position ->
            startActSkitDetail(mHomeAdapter.items[position])
        }
        mHomeHeadAdapter.onClickListener = object : HomeHeadView.OnTopItemClickListener {
            override fun onClickVideo(videoInfo: FireBaseVideoInfo) {
                startActSkitDetail(videoInfo)
            }

            // History entries open the detail screen with no video info and only the id, using an
            // empty string when videoId is null.
            override fun onClickVideo(videoInfo: WatchHistoryEntity) {
                mBaseActivity?.let {
                    SkitDetailActivity.startActSkitDetail(it, null, videoInfo.videoId ?: "")
                }
            }

        }

        LiveEventBus.get<Int>("WatchInfo").observe(this) {
            // Every value other than 1000 is ignored.
            if (it == 1000) {
                mViewModel.getWatchHistoryList()
            }
        }

        LiveEventBus.get<Any>("Login").observe(this) {
            //登录
            mBinding.refreshListView.rlRefresh.postDelayed(object : Runnable {
                override fun run() {
                    mViewModel.getWatchHistoryList()
                }

            }, 300L)
        }

        LiveEventBus.get<Any>("SigOut").observe(this) {
            //退出登录
            mViewModel.getWatchHistoryList()
        }
    }

    private fun startActSkitDetail(videoInfo : FireBaseVideoInfo){
        mBaseActivity?.let {
            SkitDetailActivity.startActSkitDetail(it, videoInfo, videoInfo.videoId ?: "")
        }
    }

    /**
     * 添加Head
     */
    private fun addHead() {
        // Index 0 puts the header first among the adapters placed before mHomeAdapter.
        mQuickAdapterHelper?.addBeforeAdapter(0, mHomeHeadAdapter)
    }

    override fun initData() {
        // The loading state stays visible until one of the homeList, newList or recommendList
        // observers sets the content state.
        setLoadLayoutState(LoadLayout.VIEW_LOADING)
        mViewModel.getData()
    }


    override fun setLoadLayout() {
        val builder = StateLayoutManager.Builder(mContext)
        // The content layout is the same fragment_list layout that the binding inflates.
        builder.contentLayoutId(R.layout.fragment_list)//内容布局ID
            .loadingLayoutId(R.layout.layout_view_loading)//网络请求中布局ID
            .emptyLayoutId(com.solvanix.view.R.layout.view_load_empty)//数据为空布局ID
            .errorLayoutId(com.solvanix.view.R.layout.view_load_error)//网络请求失败布局ID
            .emptyImageId(com.solvanix.view.R.id.iv_image)//数据为空时显示的空图ID
            .emptyMessageTextId(com.solvanix.view.R.id.tv_msg)//数据为空时显示的空数据文本ID
            .errorRefreshId(com.solvanix.view.R.id.tv_refresh)//网络请求失败时候的网络重新刷新的控件
            .defViewState(LoadLayout.VIEW_LOADING)//默认的状态
            .onLoadLayoutRefreshListener {
                //刷新控件被点击时重新加载
                setLoadLayoutState(LoadLayout.VIEW_LOADING)
                mViewModel.getData()
            }
        // stateLayoutManager must be built before the loading view is looked up below, because
        // that view comes from the manager.
        stateLayoutManager = builder.build()
        val view =
            stateLayoutManager?.loadingView?.findViewById<LoadingView>(R.id.level_view)
        val renderer =
            LevelLoadingRenderer.Builder(context).setLevelColor(Color.parseColor("#000000")).build()
        // The lookup and the renderer call both use safe calls, so if the loading layout has no
        // level_view, the default renderer is kept.
        view?.setLoadingRenderer(renderer)
        // The state views are added as a child of clRoot, so they sit inside the binding's root
        // view rather than replacing it.
        mBinding.clRoot.addView(stateLayoutManager?.stateRootView)
    }
}
