/*
 * Shows one series as a vertical pager of episodes and starts playback of the selected page,
 * deciding whether a paid episode may play. initData passes the intent extras to the view model.
 * The observer in initEvent then fills the adapter, restores the saved episode index and starts
 * that page. Page changes, login events and balance changes send control through checkPlay.
 * checkPlay tries free, watched, balance and VIP or ad routes in that order, and then reaches
 * playPosition. The view model's playEpisodeNumIndex is the shared zero-based cursor. Every
 * handler reads it, and the page callback writes it.
 */
package com.solvanix.skittime.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.QuickAdapterHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.MessageDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.core.entity.FollowInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.ad.AdRewardedManager
import com.solvanix.skittime.adapter.SkitDetailAdapter
import com.solvanix.skittime.base.STBaseActivity
import com.solvanix.skittime.databinding.ActivitySkitDetailBinding
import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.skittime.utils.formattedCount
import com.solvanix.skittime.utils.lastClickTime
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.viewmodel.SkitDetailViewModel
import com.solvanix.utils.ResourcesUtils
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.LoadingRenderer
import com.solvanix.view.load.LoadingView
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.load.rotate.LevelLoadingRenderer
import com.solvanix.view.title.ITitleView

class SkitDetailActivity : STBaseActivity<SkitDetailViewModel, ActivitySkitDetailBinding>() {
    companion object {
        //启动该activity的函数
        fun startActSkitDetail(
            activity: Activity,
            videoInfo: FireBaseVideoInfo?,
            videoId: String,
        ) {
            // videoId is always put, but videoInfo only when non-null, so initData must cope with
            // a missing parcel.
            val bundle = Bundle()
            if (videoInfo != null) {
                bundle.putParcelable("videoInfo", videoInfo)
            }
            val intent =
                Intent(activity, SkitDetailActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun setViewBinding(): ActivitySkitDetailBinding {
        return ActivitySkitDetailBinding.inflate(layoutInflater)
    }

    private val mSkitAdapter: SkitDetailAdapter by lazy {
        SkitDetailAdapter()
    }
    /**
     * Built in initView; the pager is given this helper's adapter rather than mSkitAdapter itself.
     */
    private var mQuickAdapterHelper: QuickAdapterHelper? = null
    /**
     * Kept so the list observer can set the series title later; it stays null until initTitleView
     * runs.
     */
    private var mTitleView: ITitleView? = null
    override fun initTitle() {
        super.initTitle()
    }

    override fun initTitleView(iTitleView: ITitleView) {
        super.initTitleView(iTitleView)
        mTitleView = iTitleView
        iTitleView.setBackgroundColor(this.getColor(R.color.black))
        iTitleView.setCenterTitleColor(
            ResourcesUtils.getColor(
                this,
                R.color.white
            )
        )
        // Logged from here so the open event fires once the title is set up; playPosition logs the
        // same event name with a "play" key instead of "open".
        logEvent()
    }

    private fun logEvent() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(
            this
        )
        val bundle = Bundle()
        bundle.putString("open", intent.getStringExtra("videoId"))
        firebaseAnalytics.logEvent("skit_detail", bundle)
    }

    override fun initView() {
        super.initView()

        // Vertical paging makes each full-screen page one episode, with its adapter position equal
        // to the episode index.
        mBinding.vpList.orientation =
            ViewPager2.ORIENTATION_VERTICAL
        mBinding.vpList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The index is zero-based and the episode number one-based, so page 2 is stored as
                // index 2 and as episode 3.
                mViewModel.playEpisodeNumIndex = position
                mViewModel.videoInfo?.playEpisodeNum=position+1
                showEpisodeNum()
                val playVideoIndex =
                    GSYVideoManager.instance().playPosition

                Log.e("alex===", "=onPageSelected===" + mViewModel.playEpisodeNumIndex + "==" + position + "==" + playVideoIndex)
                // The new page is checked only when the player manager reports a non-negative
                // position under this adapter's PLAY_TAG and that position differs from the new
                // page. Until then, the first start is left to the list observer.
                if (playVideoIndex >= 0 && GSYVideoManager.instance().playTag == SkitDetailAdapter.PLAY_TAG) {
                    if (position != playVideoIndex) {
                        checkPlay(position)
                    }
                }
            }
        })
        mQuickAdapterHelper =
            QuickAdapterHelper.Builder(mSkitAdapter).build()
        mBinding.vpList.adapter = mQuickAdapterHelper!!.adapter
        // The state layout is built after the adapter is attached, and its root is added to
        // clRoot.
        setLoadLayout()
    }

    override fun initEvent() {
        super.initEvent()
        // Each list emission sets the empty or content state, shows counts, title and episode
        // label, then restores the saved page.
        mViewModel.videoListLiveData.observe(this) { videos ->
            setLoadLayoutState(if (videos == null) LoadLayout.VIEW_EMPTY else LoadLayout.VIEW_CONTENT)
            mSkitAdapter.submitList(videos)
            showData()
            showEpisodeNum()
            mTitleView?.setCenterTitle(mViewModel.videoInfo?.title.toString())
            Log.e("alex===", "====" + mViewModel.playEpisodeNumIndex + "===" + videos.size)
            //自动播放当前集，超出范围时播放第一集
            val currentPosition =
                if (mViewModel.playEpisodeNumIndex < videos.size) mViewModel.playEpisodeNumIndex else 0
            mBinding.vpList.setCurrentItem(currentPosition, false)
            // playPosition is called directly here, so the restored page starts without
            // checkPlay's unlock test.
            playPosition(currentPosition)
        }
        mViewModel.followInfoState.observe(this) { followInfo: FollowInfo? ->
            showFollow(followInfo)
        }
        mViewModel.toLogin.observe(this) {
            val intent = Intent(this@SkitDetailActivity, LoginActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The adapter reports each prepared video, and the view model records it as watch history.
        mSkitAdapter.onVideoPrepared = object : SkitDetailAdapter.OnVideoPrepared {
            override fun onPrepared(data: FireBaseVideoInfo) {
                mViewModel.saveWatchHistory(data)
            }
        }
        // Taps within 800 ms of the previous one on the same view are ignored; Checkable views
        // skip this debounce.
        mBinding.ivFv.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - it.lastClickTime > 800L || it is Checkable
            ) {
                it.lastClickTime = currentTime
                mViewModel.setFollowStatus()
            }
        }
        mBinding.tvSchedule.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - it.lastClickTime > 800L || it is Checkable
            ) {
                it.lastClickTime = currentTime
                // Speed cycles 1.0, 1.5, 2.0, 0.5, 1.0 and so on: at 2.0 it resets to 0 before the
                // 0.5 step is added, giving 0.5.
                if (speed == 2.0f)
                    speed = 0.0f
                // ViewPager2's first child is its internal RecyclerView, and the holder is looked
                // up by the current episode index.
                val viewHolder = (mBinding.vpList.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(mViewModel.playEpisodeNumIndex) ?: return@setOnClickListener
                speed += 0.5f
                (viewHolder as SkitDetailAdapter.SkitVH).mBinding.videoItemPlayer.setSpeed(speed)
                mBinding.tvSchedule.text = "${speed}X"
            }
        }
        mBinding.llSkitList.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - it.lastClickTime > 800L || it is Checkable
            ) {
                it.lastClickTime = currentTime
                // The list is copied into an ArrayList for the dialog, with the current episode
                // number defaulting to 1.
                mViewModel.videoListLiveData.value?.toCollection(ArrayList())?.let { videoList ->
                    mSkitDetailBottomSheetDialog = SkitDetailBottomSheetDialog.newInstance(videoList, mViewModel.videoInfo?.playEpisodeNum ?: 1)
                    mSkitDetailBottomSheetDialog?.show(
                        supportFragmentManager,
                        "mSkitDetailBottomSheetDialog"
                    )
                }
                // The listener is attached after show; a tapped episode is logged as play_episode
                // and then reached through playVideo.
                mSkitDetailBottomSheetDialog?.mOnPlayEpisodeNum = object :
                    SkitDetailBottomSheetDialog.OnPlayEpisodeNumClickListener {
                    override fun onPlayEpisodeNum(data: FireBaseVideoInfo) {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(
                            this@SkitDetailActivity
                        )
                        val bundle = Bundle()
                        bundle.putString("episode", data.playEpisodeNum.toString())
                        bundle.putString("video", data.videoId.toString())
                        firebaseAnalytics.logEvent("play_episode", bundle)
                        playVideo(data)
                    }
                }
            }
        }
        // After a login, the current episode is checked again after a 1000 ms delay.
        LiveEventBus.get<Any>("Login").observe(this) { o: Any? ->
            mBinding.vpList.postDelayed({
                checkPlay(mViewModel.playEpisodeNumIndex)
            }, 1000)
        }
        // Balance defaults to 0 when there is no user or no balance. At 5 or more the current
        // episode is checked again. Otherwise the pager steps back one page, for example from
        // index 3 to 2, and index 0 stays where it is.
        LiveEventBus.get<Any>("UserStatusChange").observe(this) { o: Any? ->
            var balance = 0
            STMMKVUtils.getUserInfo()?.let {
                it.balance?.let { b ->
                    balance = b
                }
            }
            if (balance >= 5) {
                checkPlay(mViewModel.playEpisodeNumIndex)
                return@observe
            }
            if (mViewModel.playEpisodeNumIndex > 0) {
                mBinding.vpList.setCurrentItem(mViewModel.playEpisodeNumIndex - 1, false)
            }
        }
    }

    /**
     * The playback rate last applied by tvSchedule; it starts at 1x.
     */
    var speed: Float = 1f
    /**
     * Kept in a field so the episode listener can be attached after the dialog is shown.
     */
    private var mSkitDetailBottomSheetDialog: SkitDetailBottomSheetDialog? = null
    /**
     * The loading state is shown first. The videoId extra is preferred, then the parcel's own
     * videoId; with neither, the activity finishes.
     */
    override fun initData() {
        setLoadLayoutState(LoadLayout.VIEW_LOADING)
        val fireBaseVideoInfo: FireBaseVideoInfo? =
            intent.getParcelableExtra("videoInfo")
        var videoId = intent.getStringExtra("videoId")
        if (videoId != null) {
            mViewModel.setVideoInfo(fireBaseVideoInfo, videoId)
        } else if (fireBaseVideoInfo != null) {
            videoId = fireBaseVideoInfo.videoId!!
            mViewModel.setVideoInfo(fireBaseVideoInfo, videoId)
        } else {
            finish()
        }
    }

    /**
     * The refresh listener only switches back to the loading state; it starts no reload itself.
     */
    override fun setLoadLayout() {
        val builder = StateLayoutManager.Builder(
            mContext
        )
        builder.contentLayoutId(R.layout.fragment_list)
        builder.loadingLayoutId(R.layout.layout_view_loading)
        builder.emptyLayoutId(com.solvanix.view.R.layout.view_load_empty)
        builder.errorLayoutId(com.solvanix.view.R.layout.view_load_error)
        builder.emptyImageId(com.solvanix.view.R.id.iv_image)
        builder.emptyMessageTextId(com.solvanix.view.R.id.tv_msg)
        builder.errorRefreshId(com.solvanix.view.R.id.tv_refresh)
        builder.defViewState(LoadLayout.VIEW_LOADING)
        builder.onLoadLayoutRefreshListener { v: View? ->
            setLoadLayoutState(LoadLayout.VIEW_LOADING)
        }
        stateLayoutManager = builder.build()
        var levelLoadingView: LoadingView? = null
        // The custom renderer is applied only when the loading layout contains level_view.
        if (stateLayoutManager != null && stateLayoutManager!!.loadingView != null) {
            levelLoadingView =
                stateLayoutManager!!.loadingView.findViewById<LoadingView>(R.id.level_view)
        }
        val levelRenderer: LoadingRenderer =
            LevelLoadingRenderer.Builder(mContext)
                .setLevelColor(Color.parseColor("#000000")).build()
        levelLoadingView?.loadingRenderer = levelRenderer
        mBinding.clRoot.addView(stateLayoutManager?.stateRootView)
    }

    /**
     * The action bar is shown even without videoInfo; the favourite count is filled only when it
     * exists.
     */
    private fun showData() {
        mBinding.llAction.visibility = View.VISIBLE
        val videoInfo = mViewModel.videoInfo ?:return
        mBinding.tvFav.text = videoInfo.collectionNum.formattedCount()
    }

    private fun showFollow(followInfo: FollowInfo?) {
        // Only status 1 shows the collected icon; a null info or any other status shows the
        // uncollected one.
        if (followInfo != null&&followInfo.status==1) {
            mBinding.ivFv.setImageResource(R.mipmap.ic_skit_collected)
        } else {
            mBinding.ivFv.setImageResource(R.mipmap.ic_skit_uncollected)
        }
    }

    /**
     * The label reads, for example, "EP.3/EP.20"; without videoInfo the current part falls back to
     * 1.
     */
    private fun showEpisodeNum() {
        mBinding.tvEpisodeNum.text =
            "EP.${mViewModel.videoInfo?.playEpisodeNum ?: 1}/EP.${mViewModel.videoInfo?.episodeTotalNum}"
    }
    fun playVideo(data: FireBaseVideoInfo){
        // The last item with a matching episode number is used, and no match (-1) leaves the pager
        // alone. Moving the pager lets the page-change callback decide whether checkPlay runs.
        val index = mSkitAdapter.items.indexOfLast {
            it.playEpisodeNum == data.playEpisodeNum
        }
        if (index >= 0) {
            mBinding.vpList.setCurrentItem(index, false)
        }
    }
    /**
     * Checks run in order: unlock flag or free range, watched before, logged in, balance of 5,
     * then the VIP or ad dialog. For example, with unlockEpisode 10, episode 8 plays at once while
     * episode 12 goes to isWatchEpisode.
     */
    fun checkPlay(currentPosition: Int) {
        val videoInfo = mSkitAdapter.items[currentPosition]
        if (videoInfo.unlock || videoInfo.playEpisodeNum <= (videoInfo.unlockEpisode?:1)) {
            playPosition(currentPosition)
            return
        }
        mViewModel.isWatchEpisode(videoInfo.videoId ?: "", videoInfo.playEpisodeNum) { watch ->
            if (watch) {
                playPosition(currentPosition)
            } else {
                //未看过的付费集数
                //跳转登录页面
                if (STMMKVUtils.getUserInfo() == null) {
                    val intent = Intent(this@SkitDetailActivity, LoginActivity::class.java)
                    val bundle = Bundle()
                    intent.putExtras(bundle)
                    startActivity(intent)
                    return@isWatchEpisode
                }
                //付费,积分支付还是弹框获得余额支付判断
                var balance5 = false
                STMMKVUtils.getUserInfo()?.let {
                    it.balance?.let { b ->
                        if (b >= 5) {
                            balance5 = true
                        }
                    }
                }
                // The episode starts first, then 5 is taken from the balance; the update callback
                // does nothing.
                if (balance5) {
                    playPosition(currentPosition)
                    UserBalanceManager.updateUserBalance(-5, "play video ${mViewModel.videoInfo?.title}"
                        ) {
                    }
                    return@isWatchEpisode
                }
                //弹根据余额是否弹VIP或者广告解锁
                val dialog: MessageDialog = MessageDialog.show(getString(R.string.vip_text), getString(R.string.pay_vip_text), getString(R.string.vip_text), getString(R.string.ad_text)).setButtonOrientation(LinearLayout.HORIZONTAL)
                dialog.setCancelable(false)
                dialog.setOkButtonClickListener { _, _ ->
                    mBinding.vpList.postDelayed(
                        {
                            val buyDialogFragment = BuyDialogFragment()
                            buyDialogFragment.show(supportFragmentManager, "buy_dialog")
                        }, 200
                    )
                    dialog.dismiss()
                    false
                }
                dialog.setCancelButtonClickListener { _, _ ->
                    //播放广告
                    AdRewardedManager.showRewardAd(this@SkitDetailActivity) { result ->
                        mBinding.vpList.postDelayed(
                            {

                                if (result) {
                                    playPosition(currentPosition)
                                } else {
                                    // A failed or skipped ad runs checkPlay again, which can bring
                                    // back the same dialog.
                                    checkPlay(currentPosition)
                                }
                            }, 200
                        )
                    }
                    false
                }
            }
        }
    }

    fun playPosition(currentPosition: Int) {
        // The 50 ms delay gives the pager time to bind the page; if no holder exists yet for that
        // position, nothing plays.
        mBinding.vpList.postDelayed({
            val recyclerView = mBinding.vpList.getChildAt(0) as RecyclerView
            val viewHolder =
                recyclerView.findViewHolderForAdapterPosition(currentPosition)
                    ?: return@postDelayed
            // Any current video is paused before the new page starts, so only one player runs at a
            // time.
            GSYVideoManager.onPause()
            (viewHolder as SkitDetailAdapter.SkitVH).mBinding.videoItemPlayer.startPlayLogic()
            // The stored position is what onPageSelected compares against to skip a redundant
            // check.
            GSYVideoManager.instance().setPlayPosition(currentPosition) //itemView页面位置，滑动列表时保存当前播放的位置
            val firebaseAnalytics = FirebaseAnalytics.getInstance(
                this@SkitDetailActivity
            )
            val bundle = Bundle()
            bundle.putString("play", mSkitAdapter.items[currentPosition].videoId)
            firebaseAnalytics.logEvent("skit_detail", bundle)
        }, 50)
    }

    /**
     * 视频暂停
     */
    private fun videoPause() {
        GSYVideoManager.onPause()
    }

    /**
     * 视频恢复播放
     */
    private fun videoResume() {
        GSYVideoManager.onResume()
    }

    /**
     * 释放所有视频资源
     */
    private fun releaseAllVideos() {
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        // Playback follows the activity lifecycle: paused here, resumed in onResume, and every
        // video released in onDestroy.
        videoPause()
    }

    override fun onResume() {
        super.onResume()
        videoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAllVideos()
    }

    /**
     * The base activity's bar is not shown for this screen.
     */
    override fun isShowBar(): Boolean {
        return false
    }
}
