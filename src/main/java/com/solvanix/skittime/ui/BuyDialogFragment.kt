/*
 * Shows a bottom sheet that presents a purchasable product and starts its payment through
 * PayViewModel. Product details arrive on the view model's LiveData and fill the name, description
 * and price views, or hide the price row when the list is null or empty. A debounced tap on pay
 * calls payProduct, and purchase progress comes back as integer codes on the "BuyStatus" event bus
 * channel, which drive the loading dialog, toasts and dismissal. onResume retries billing setup
 * while the price row is invisible, and onDestroy posts to "UserStatusChange".
 */
package com.solvanix.skittime.ui

import android.app.Dialog
import android.icu.text.NumberFormat
import android.icu.util.Currency
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.R
import com.solvanix.skittime.databinding.FragmentBugBinding
import com.solvanix.skittime.utils.lastClickTime
import com.solvanix.skittime.utils.showToast
import com.solvanix.skittime.viewmodel.PayViewModel
import com.solvanix.utils.LogUtils
import com.solvanix.view.dialog.LoadingDialog
import java.util.Locale

class BuyDialogFragment : BottomSheetDialogFragment() {
    private lateinit var mBinding: FragmentBugBinding

    internal val mPayViewModel: PayViewModel by lazy {
        ViewModelProvider(this)[PayViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initEvent must run after this assignment, because its observers and click listener write
        // to mBinding.
        mBinding = FragmentBugBinding.inflate(layoutInflater)
        initView()
        initData()
        initEvent()
        return mBinding.root
    }


    private fun initView() {

    }

    private fun initData() {


    }

    private fun initEvent() {
        // Any delivery, empty or not, closes the loading dialog that onResume opens.
        mPayViewModel.mProductDetailsLiveData.observe(this) {
            LoadingDialog.dismissLoadingDialog()
            if (!it.isNullOrEmpty()) {
                mBinding.llPrice.visibility = View.VISIBLE
                // With several products, the last one's name, description and price stay shown.
                for (details in it) {
                    mBinding.tvName.text = details.name
                    mBinding.tvDescription.text = details.description
                    val price =
                        details.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                    val price1 = price.replace("$", "")
                    mBinding.tvPrice.text = details.oneTimePurchaseOfferDetails?.formattedPrice
                }
            } else {
                // INVISIBLE rather than GONE is the state onResume checks to retry loading.
                mBinding.llPrice.visibility = View.INVISIBLE

            }

        }
        mBinding.tvPay.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Clicks closer than 800 ms apart are dropped: with lastClickTime 1000, a tap at 1500
            // gives 500 and is ignored, while a tap at 1900 gives 900 and pays; Checkable views
            // always pass.
            if (currentTime - it.lastClickTime > 800 || it is Checkable) {
                it.lastClickTime = currentTime
                //点击
                (it as TextView).run {
                    mPayViewModel.payProduct()

                }

            }
        }

        // Code 1 shows loading, -100 reports failure and closes, 2 reports success and closes, and
        // any other code only hides the loading dialog.
        LiveEventBus.get<Int>("BuyStatus").observe(this) {
            if (it == 1) {
                LoadingDialog.showLoadingDialog(
                    requireContext(),
                    getString(R.string.view_loading), false
                )
            } else if (it == -100) { //充值失败
                this@BuyDialogFragment.getString(R.string.buy_fail).showToast()
                LoadingDialog.dismissLoadingDialog()
                // Dismissal waits 200 ms on the view's message queue.
                mBinding.tvName.postDelayed({ dismiss() }, 200)

            } else {
                if (it == 2) {//充值成功
                    LogUtils.e("==mBuyStatus=充值成功===")
                    this@BuyDialogFragment.getString(R.string.buy_success).showToast()
                    LoadingDialog.dismissLoadingDialog()
                    dismiss()
                } else {
                    LoadingDialog.dismissLoadingDialog()

                }
            }


        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Only outside touches are blocked; back still cancels the sheet.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onResume() {
        super.onResume()
//		查询数据
        if (mBinding.llPrice.visibility == View.INVISIBLE) { //没请求到
            mBinding.tvName.postDelayed({
                LoadingDialog.showLoadingDialog(
                    requireContext(),
                    getString(R.string.view_loading), false
                )
                // 重新初始化支付客户端
                mPayViewModel.initBillingClient(this.requireActivity(), true)
            }, 200)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //发通知界面更新
        LiveEventBus.get<Int>("UserStatusChange").post(0)
    }

    private fun formatPrice(priceString: String, currencyCode: String): String {
        val locale = Locale.getDefault()
        val currency = Currency.getInstance(currencyCode)
        val numberFormat = NumberFormat.getCurrencyInstance(locale)
        numberFormat.currency = currency
        val priceDouble = priceString.toDouble()
        return numberFormat.format(priceDouble)
    }


}
