/*
 * Runs the wallet withdrawal screen: on start it asks WalletPresenter for the first withdrawal
 * step, then shows the daily limit, balance, hotline and notice text that come back through
 * initWalletMoney. The amount field accepts at most two decimal places, and the submit button is
 * enabled only while the field holds text. Submitting reuses the same presenter against the
 * second-step URL, and its callback initWalletMoneyStep2 opens WalletEditUserActivity with the
 * returned tips and the typed amount. The screen stays registered on the default EventBus from
 * initListeners until onDestroy, and any FinishEvent closes it.
 */
package com.rennevel.hiniutrip.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.rennevel.hiniutrip.RenneVelApplication
import com.rennevel.hiniutrip.R
import com.rennevel.hiniutrip.base.BaseActivity
import com.rennevel.hiniutrip.presenter.WalletPresenter
import com.rennevel.hiniutrip.util.ResourceUtils
import com.rennevel.hiniutrip.util.DialogUtils
import com.rennevel.hiniutrip.view.WalletView
import com.rennevel.hiniutrip.event.FinishEvent
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2
import com.rennevel.hiniutrip.kotlin.WalletData
import com.rennevel.hiniutrip.kotlin.WalletListData
import com.rennevel.hiniutrip.kotlin.PushUserInfoData

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class WalletGetMoneyActivity : BaseActivity(), TextWatcher, WalletView {
    /**
     * Each of these view properties is a getter, so every read runs a fresh findViewById lookup
     * instead of caching the view.
     */
    private val wallet_toget get() = findViewById<TextView>(R.id.wallet_toget)
    private val wallet_phone get() = findViewById<TextView>(R.id.wallet_phone)
    private val wallet_note get() = findViewById<TextView>(R.id.wallet_note)
    private val wallet_edittext get() = findViewById<EditText>(R.id.wallet_edittext)
    private val rl_top_title get() = findViewById<RelativeLayout>(R.id.rl_top_title)
    private val tv_title get() = findViewById<TextView>(R.id.tv_title)
    private val btn_back get() = findViewById<ImageView>(R.id.btn_back)
    private val mine_list_image get() = findViewById<ImageView>(R.id.mine_list_image)
    private val mine_list_text get() = findViewById<TextView>(R.id.mine_list_text)
    private val mine_list_arrow get() = findViewById<ImageView>(R.id.mine_list_arrow)
    private val wallet_max get() = findViewById<TextView>(R.id.wallet_max)
    private val wallet_total_money get() = findViewById<TextView>(R.id.wallet_total_money)

    /**
     * TextWatcher requires these two callbacks; only afterTextChanged does any work.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Any non-empty text turns the submit button active, and clearing the field greys it out
     * again, matching the disabled start state set in initEvents.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s)) {
            wallet_toget.setBackgroundResource(R.drawable.login_btn_shape)
            wallet_toget.isClickable = true
            wallet_toget.isEnabled = true
        } else {
            wallet_toget.setBackgroundResource(R.drawable.wallet_btn_gry)
            wallet_toget.isClickable = false
            wallet_toget.isEnabled = false
        }
    }

    /**
     * This is assigned in requestGetMoney, which initData calls, and handleClick reads it on
     * submit; a lateinit read before that assignment throws.
     */
    lateinit var walletMoneyPresenter: WalletPresenter
    var encashment_min: String? = ""
    var tel400: String? = ""
    var title: String? = ""
    var content: String? = ""
    var money: String? = ""
    /**
     * Taken from the launching intent and passed on unchanged to the next screen.
     */
    var getFromWeb: Boolean = false

    override fun initIntent() {
        getFromWeb = intent.getBooleanExtra("getFromWeb", false)
    }

    override fun initData() {
        requestGetMoney()
    }

    override fun initListeners() {
        wallet_phone.setOnClickListener(this)
        wallet_note.setOnClickListener(this)
        wallet_toget.setOnClickListener(this)
        wallet_edittext.addTextChangedListener(this)
        // Limits the amount to two decimal places
        wallet_edittext.setFilters(arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                // A leading dot typed into an empty field becomes "0.", so the amount never starts
                // with a bare decimal point.
                if (source == "." && dest.toString().isEmpty()) {
                    return "0."
                }
                if (dest.toString().contains(".")) {
                    val index = dest.toString().indexOf(".")
                    // mlength counts the dot plus the digits after it. For "12.34" the index is 2,
                    // substring(2) is ".34" and mlength is 3, so both decimals are already used.
                    val mlength = dest.toString().substring(index).length
                    val selectionStart = wallet_edittext.getSelectionStart()
                    // Input is dropped only when the cursor sits after the dot, so digits can
                    // still go into the integer part of "12.34". Returning null keeps the typed
                    // text unchanged.
                    if (mlength == 3 && selectionStart > index) {
                        return ""
                    }
                }
                return null
            }
        })
        )
        wallet_edittext.addTextChangedListener(this)
        EventBus.getDefault().register(this)
    }

    /**
     * The URL and params must be set before getMoneyStep1 is called, because the presenter sends
     * whatever was configured last.
     */
    fun requestGetMoney() {
        walletMoneyPresenter = WalletPresenter(this, this)
        walletMoneyPresenter.setUrl("user-money/encashment-step1")
        walletMoneyPresenter.setParams(null)
        walletMoneyPresenter.getMoneyStep1(false)
    }

    override fun initEvents() {
        rl_top_title.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad))
        tv_title.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff))
        btn_back.setImageResource(R.drawable.white_arrow_back)
        mine_list_image.setImageResource(R.drawable.wallet_alipay)
        mine_list_text.setText("支付宝")
        mine_list_arrow.visibility = View.GONE
        // Resizes the reused list-row icon to a 35dp square.
        val params = mine_list_image.layoutParams
        params.height = ResourceUtils.dpToPx(35)
        params.width = ResourceUtils.dpToPx(35)
        mine_list_image.layoutParams = params
        ResourceUtils.setNormalTypeface(wallet_toget)
        // The button starts disabled so nothing can be submitted before an amount is typed.
        wallet_toget.isClickable = false
        wallet_toget.isEnabled = false
        wallet_toget.setBackgroundResource(R.drawable.wallet_btn_gry)
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_wallet_get_money
    }

    override fun setTitleView(titleTxt: TextView?) {
        titleTxt?.setText("提现")
    }

    override fun onRetryLoad() {
    }

    override fun initWallet(data: WalletData?) {
    }

    override fun initWalletList(data: WalletListData?) {
    }

    override fun pushUserInfoResult(data: PushUserInfoData?) {
    }

    override fun showLoadFail() {
    }

    //跳转到修改用户信息页面
    override fun initWalletMoneyStep2(data: WalletGetMoneyStep2?) {
        // The amount forwarded here is read from the field when the callback runs, together with
        // the tips, hotline and flag from step two.
        val intent = Intent(RenneVelApplication.getInstance(), WalletEditUserActivity::class.java)
        intent.putExtra("tip", data?.tip1)
        intent.putExtra("qa_url", data?.qa_url)
        intent.putExtra("tel400", data?.tel400)
        intent.putExtra("money", wallet_edittext.text.toString())
        intent.putExtra("getFromWeb", getFromWeb)
        startActivity(intent)
    }

    //数据展示
    override fun initWalletMoney(data: WalletGetMoneyStep1?) {
        // Stores the step-one values so that later taps on the hotline and the notice can use them
        // without another request.
        wallet_max.text = "提现金额 (每日最高${data?.encashment_max}元)"
        encashment_min = data?.encashment_min
        money = data?.money
        wallet_total_money.text = money
        tel400 = data?.tel400
        val str1 : String = "请拨打" + tel400
        val phoneStr : SpannableStringBuilder = SpannableStringBuilder(str1)
        // The first three characters, the "请拨打" prefix, are shown in grey and the rest, the
        // hotline, in the accent color. For a 10-character number str1 has length 13, so the spans
        // cover 0..3 and 3..13.
        phoneStr.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_999999)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        phoneStr.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_00baad)), 3, str1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        wallet_phone.text = phoneStr
        // The two tips become the title and body of the notice dialog opened by the wallet_note
        // tap.
        title = data?.tip1
        content = data?.tip2
    }

    //点击事件
    override fun handleClick(layoutId: View?) {
        when (layoutId?.getId()) {
        //拨号
            R.id.wallet_phone ->
                if (!TextUtils.isEmpty(tel400)) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel400))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
        //提现须知
            R.id.wallet_note -> {
                DialogUtils.showTextDialog(this, title, content)
            }
        //提交提现金额
            R.id.wallet_toget -> {
                // The local money shadows the balance field; it holds the typed amount, which is
                // non-empty because the button is enabled only then.
                val money: String = wallet_edittext.text.toString()
                // The presenter from requestGetMoney is switched to the step-two URL; its result
                // arrives in initWalletMoneyStep2.
                walletMoneyPresenter.setUrl("user-money/encashment-step2")
                val map = HashMap<String, String>()
                map.put("encashment_amount", money)
                walletMoneyPresenter.setParams(map)
                walletMoneyPresenter.getMoneyStep2(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initListeners so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 设置事件接收
     */
    @Subscribe
    fun onEventMainThread(event: FinishEvent) {
        // Any FinishEvent posted on the default bus closes this screen.
        this.finish()
    }

}
