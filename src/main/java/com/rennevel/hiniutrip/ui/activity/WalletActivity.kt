/*
 * Drives the wallet screen, which shows the balance and the service phone, a one-row action list
 * and a title-bar link to the income detail list. initData and onNewIntent build a WalletPresenter
 * with the path user-money/index and this activity as its WalletView. initWallet receives the
 * result, writes the balance and phone to the screen, and stores qa_url and tel400 for later
 * clicks. handleClick reads those stored values to open the help page or the dialer, and
 * onItemClick opens withdrawal.
 */
package com.rennevel.hiniutrip.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rennevel.hiniutrip.RenneVelApplication
import com.rennevel.hiniutrip.R
import com.rennevel.hiniutrip.adapter.MineListAdapter
import com.rennevel.hiniutrip.adapter.OnItemClickListener
import com.rennevel.hiniutrip.base.BaseActivity
import com.rennevel.hiniutrip.presenter.WalletPresenter
import com.rennevel.hiniutrip.util.NetworkUtils
import com.rennevel.hiniutrip.util.ResourceUtils
import com.rennevel.hiniutrip.util.SpUtils
import com.rennevel.hiniutrip.view.WalletView
import com.rennevel.hiniutrip.kotlin.WalletData
import com.rennevel.hiniutrip.kotlin.WalletListData
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2
import com.rennevel.hiniutrip.kotlin.PushUserInfoData
import com.rennevel.hiniutrip.ui.activity.WebViewActivity

/**
 * desc ：钱包
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class WalletActivity : BaseActivity(), OnItemClickListener, WalletView {

    lateinit var adapter: MineListAdapter
    /**
     * The single icon pairs with the wallet_list strings when the adapter is built in initEvents,
     * and onItemClick acts only on position 0.
     */
    var drawables = intArrayOf(R.drawable.wallet_get_money)
    var texts = ResourceUtils.getStringArray2(R.array.wallet_list)
    /**
     * Both start empty and only initWallet sets them, so until data arrives the question and phone
     * clicks do nothing.
     */
    var qa_url: String? = ""
    var tel400: String? = ""
    lateinit var walletPersenter: WalletPresenter

    override fun initWalletList(data: WalletListData?) {

    }

    override fun onItemClick(view: View?, position: Int) {
        // Any position other than 0 falls through with no action.
        when (position) {
            0 -> {  //提现
                // Withdrawal opens only when the network is available. Otherwise the fail view
                // is shown.
                var isNetOn = NetworkUtils.isNetworkAvailable(RenneVelApplication.getInstance())
                if (isNetOn) {
                    startActivity(
                            Intent(RenneVelApplication.getInstance(),
                                    WalletGetMoneyActivity::class.java))
                } else {
                    showFailView()
                }
            }
        }

    }

    override fun initWalletMoney(data: WalletGetMoneyStep1?) {
    }

    override fun initWalletMoneyStep2(data: WalletGetMoneyStep2?) {
    }

    override fun pushUserInfoResult(data: PushUserInfoData?) {
    }

    /**
     * With a null data every ?. yields null, and handleClick's TextUtils.isEmpty checks treat a
     * null qa_url or tel400 the same as an empty one.
     */
    override fun initWallet(data: WalletData?) {
        // 金额money，提现说明qa_url，400电话tel400
        val money = data?.money
        qa_url = data?.qa_url
        tel400 = data?.tel400
        findViewById<TextView>(R.id.wallet_money).text = money
        findViewById<TextView>(R.id.wallet_phone).text = tel400

    }

    /**
     * 请求数据
     */
    fun requestWalletData() {
        // Each call replaces walletPersenter with a new instance, configured with the path, null
        // params and loading set to false.
        walletPersenter = WalletPresenter(this, this)
        walletPersenter.setUrl("user-money/index")
        walletPersenter.setParams(null)
        walletPersenter.setLoading(false)

    }

    override fun initIntent() {

    }

    override fun initData() {
        requestWalletData()
    }

    override fun onRetryLoad() {
        // A retry shows "0.00", then the phone stored under key "tel" in "setting", or an empty
        // string when none is stored, and finally the fail view.
        findViewById<TextView>(R.id.wallet_money).text = "0.00"
        val spTel = SpUtils.get("setting", "tel", "") as String
        if (!TextUtils.isEmpty(spTel)) {
            findViewById<TextView>(R.id.wallet_phone).text = spTel
        } else {
            findViewById<TextView>(R.id.wallet_phone).text = ""
        }
        showFailView()
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.wallet_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.wallet_question).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.title_right_tv_ll).setOnClickListener(this)
        // adapter is lateinit and assigned in initEvents, so initEvents must run before this line or
        // it throws UninitializedPropertyAccessException.
        adapter.setListener(this)
    }

    override fun initEvents() {
        // 设置title部分的ui
        findViewById<RelativeLayout>(R.id.rl_top_title).setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad))
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourceUtils.getColor2(R.color.color_ffffff))
        findViewById<ImageView>(R.id.btn_back).setImageResource(R.drawable.white_arrow_back)
        findViewById<TextView>(R.id.title_right_tv).setTextColor(ResourceUtils.getColor2(R.color.color_ffffff))
        findViewById<TextView>(R.id.title_right_tv).text = "明细"
        findViewById<TextView>(R.id.title_right_tv).visibility = View.VISIBLE
        findViewById<View>(R.id.title_line).visibility = View.GONE

        // 下面的list
        findViewById<RecyclerView>(R.id.wallet_recyclerview).layoutManager = LinearLayoutManager(this)
        adapter = MineListAdapter(drawables, texts)
        findViewById<RecyclerView>(R.id.wallet_recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.wallet_recyclerview).isNestedScrollingEnabled = false
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun setTitleView(mTitle: TextView?) {
        mTitle?.text = "我的钱包"
    }

    override fun showLoadFail() {

    }

    override fun handleClick(v: View?) {
        // A null view gives a null id, so no branch matches.
        when (v?.id) {
            R.id.wallet_question -> { //关于提现问题
                if (!TextUtils.isEmpty(qa_url)) {
                    val intent = Intent(RenneVelApplication.getInstance(), WebViewActivity::class.java)
                    intent.putExtra("url", qa_url)
                    intent.putExtra("title", "提现常见问题")
                    startActivity(intent)
                }

            }
            R.id.wallet_phone -> { //拨打服务热线
                if (!TextUtils.isEmpty(tel400)) {
                    // The dial action opens the dialer with the number filled in but does not
                    // place the call. For example, tel400 "4008001234" becomes the URI
                    // "tel:4008001234".
                    val phoneIntent = Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel400))
                    phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(phoneIntent)
                }
            }
            // Unlike withdrawal, this link opens without checking the network.
            R.id.title_right_tv_ll -> { //钱包收入明细界面
                startActivity(Intent(RenneVelApplication.getInstance(),
                        WalletMoneyListActivity::class.java))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the presenter is rebuilt. The views and the stored qa_url and tel400 keep their old
        // values until initWallet runs again.
        requestWalletData()
    }
}
