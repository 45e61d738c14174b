/*
 * Shows a series in a bottom sheet: the cover, title, introduction and total episode count in a
 * header, and the episodes in a five-column grid where a tap reports the episode to a listener and
 * closes the sheet. Data comes only from the arguments bundle built by newInstance. onCreateDialog
 * inflates the binding, sets it as the dialog's content and reads the list. onCreateView then sets
 * up the grid, sizes the sheet and fills the views, so it depends on onCreateDialog having run
 * first.
 */
package com.solvanix.skittime.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.R
import com.solvanix.skittime.adapter.SkitEpisodeAdapter
import com.solvanix.skittime.databinding.DialogSkitDetailBottomBinding
import com.solvanix.skittime.utils.ConstantUtils
import com.solvanix.utils.ScreenUtils
import com.solvanix.utils.SizeUtils
import com.solvanix.view.GridSpaceItemDecoration

class SkitDetailBottomSheetDialog : BottomSheetDialogFragment() {

    private lateinit var mBinding: DialogSkitDetailBottomBinding
    private var mData = ArrayList<FireBaseVideoInfo>()
    private val mSkitEpisodeAdapter: SkitEpisodeAdapter by lazy { SkitEpisodeAdapter() }
    /**
     * Set by the caller; when it is null, a tap only dismisses the sheet.
     */
    var mOnPlayEpisodeNum: OnPlayEpisodeNumClickListener? = null

    /**
     * Shared Glide options for the cover: it is center-cropped first, then its corners are rounded
     * with an 8dp radius.
     */
    private val roundedCorners = RequestOptions().transform(
        MultiTransformation(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(8f))
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog) // 使用自定义的 BottomSheetDialog 样式
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        mBinding = DialogSkitDetailBottomBinding.inflate(layoutInflater)
        dialog.setContentView(mBinding.root)

        // The !! throws if the fragment was built without a "listInfo" argument, so it should be
        // created through newInstance.
        mData = arguments?.getParcelableArrayList("listInfo")!!
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        initView()
        initBottomSheet()
        showData(mData)
        // The dialog's content is the binding set in onCreateDialog, not a view inflated here.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        mBinding.rvEpisode.layoutManager = GridLayoutManager(context, 5)
        mBinding.rvEpisode.addItemDecoration(
            GridSpaceItemDecoration(5, SizeUtils.dp2px(8f), SizeUtils.dp2px(8f)))
        mBinding.rvEpisode.adapter = mSkitEpisodeAdapter

        // position indexes the adapter's current items, so the listener receives the tapped
        // episode before the sheet is dismissed.
        mSkitEpisodeAdapter.setOnItemClickListener({ _, _, position ->
            val info = mSkitEpisodeAdapter.items[position]
            mOnPlayEpisodeNum?.onPlayEpisodeNum(info)
            dismiss()
        })
    }

    private fun initBottomSheet() {
        // This is Material's own sheet container. If it is not found, the sheet keeps its default
        // size.
        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // 或者设置为具体的高度
            bottomSheet.layoutParams = layoutParams

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet first opens to 60% of the screen height, e.g. 1200px on a 2000px-tall
            // screen.
            behavior.peekHeight = (ScreenUtils.getScreenHeight(requireContext()) * 0.6).toInt() // 设置初始露出的高度
        }
    }

    fun showData(data: List<FireBaseVideoInfo>) {
        // An empty list throws here, even before the activity check. The first entry supplies
        // every header field.
        val info = data[0]

        if (activity == null) return

        // Bundle.getInt returns 0 for a missing key, so the 1 applies only when there are no
        // arguments at all.
        mSkitEpisodeAdapter.playEpisodeNum = arguments?.getInt("playEpisodeNum") ?: 1
        mSkitEpisodeAdapter.submitList(data)
        Glide.with(this)
            .load(info.coverUrl)
            .apply(roundedCorners)
            .placeholder(ConstantUtils.getPlaceholderBg())
            .error(R.color.colorPrimaryDark)
            .into(mBinding.ivImage)

        // For example, an episodeTotalNum of 80 shows "EP.80".
        mBinding.tvEpisodeNum.text = "EP." + info.episodeTotalNum
        mBinding.tvIntroduction.text = info.introduction
        mBinding.tvTitle.text = info.title
    }


    interface OnPlayEpisodeNumClickListener {
        fun onPlayEpisodeNum(info: FireBaseVideoInfo)
    }
    companion object {
        /**
         * Both values go into the arguments, which the fragment keeps when it is recreated.
         */
        fun newInstance(data: ArrayList<FireBaseVideoInfo>, playEpisodeNum: Int): SkitDetailBottomSheetDialog {
            val fragment = SkitDetailBottomSheetDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("listInfo", data)
            bundle.putInt("playEpisodeNum", playEpisodeNum)
            fragment.arguments = bundle
            return fragment
        }
    }
}
