/*
 * Collects a real name and an account for a withdrawal and submits them, with the amount passed in
 * by the launching Intent, through a WalletPresenter. The presenter answers through
 * pushUserInfoResult, which opens WalletPushResultActivity with the returned fields and the
 * getFromWeb flag. Intent extras are read in initIntent and reused later by the help link, the
 * dial action and the submission. The screen registers with EventBus in initListeners and
 * unregisters in onDestroy. While registered, an ActivityFinishEvent makes it relay a FinishEvent
 * and close.
 */
package com.rennevel.hiniutrip.ui.activity

import android.content.Intent
import android.net.Uri
import android.support.annotation.RequiresApi
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.rennevel.hiniutrip.RenneVelApplication
import com.rennevel.hiniutrip.R
import com.rennevel.hiniutrip.event.ActivityFinishEvent
import com.rennevel.hiniutrip.event.FinishEvent
import com.rennevel.hiniutrip.base.BaseActivity
import com.rennevel.hiniutrip.presenter.WalletPresenter
import com.rennevel.hiniutrip.util.ResourceUtils
import com.rennevel.hiniutrip.view.WalletView
import com.rennevel.hiniutrip.kotlin.PushUserInfoData
import com.rennevel.hiniutrip.kotlin.WalletData
import com.rennevel.hiniutrip.kotlin.WalletListData
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2
import com.rennevel.hiniutrip.kotlin.toastError
import com.rennevel.hiniutrip.ui.activity.WebViewActivity

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

/**
 * 提现-填写用户信息
 */
@RequiresApi(17)
class WalletEditUserActivity : BaseActivity(),WalletView {
    /**
     * These getters have no backing field, so every access runs findViewById again instead of
     * caching the view.
     */
    private val wallet_question get() = findViewById<TextView>(R.id.wallet_question)
    private val wallet_phone get() = findViewById<TextView>(R.id.wallet_phone)
    private val wallet_get get() = findViewById<TextView>(R.id.wallet_get)
    private val btn_back get() = findViewById<ImageView>(R.id.btn_back)
    private val tv_title get() = findViewById<TextView>(R.id.tv_title)
    private val rl_top_title get() = findViewById<RelativeLayout>(R.id.rl_top_title)
    private val wallet_tip get() = findViewById<TextView>(R.id.wallet_tip)
    private val wallet_user_name get() = findViewById<EditText>(R.id.wallet_user_name)
    private val wallet_user_card get() = findViewById<EditText>(R.id.wallet_user_card)


    var tip: String = ""
    var qa_url: String = ""
    var tel400 : String = ""
    var money : String = ""
    var getFromWeb = false

    lateinit var walletPresenter: WalletPresenter


    override fun initIntent() {

        // The launcher is expected to supply all four string extras, because they are assigned to
        // non-null String properties.
        tip = intent.getStringExtra("tip")
        qa_url = intent.getStringExtra("qa_url")
        tel400 = intent.getStringExtra("tel400")
        money = intent.getStringExtra("money")
        // Defaults to false when absent. It is not used on this screen and is only forwarded to
        // the result screen.
        getFromWeb = intent.getBooleanExtra("getFromWeb", false)


    }

    override fun initData() {

    }

    override fun initListeners() {

        wallet_question.setOnClickListener(this)
        wallet_phone.setOnClickListener(this)
        wallet_get.setOnClickListener(this)

        // Paired with the unregister in onDestroy; receives ActivityFinishEvent while this screen
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun initEvents() {
        btn_back.setImageResource(R.drawable.white_arrow_back)
        tv_title.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff))
        rl_top_title.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad))

        // The prefix is seven characters including the full-width colon, which is why end is 7.
        val phoneHelp = "拨打客服热线："+tel400
        val style = SpannableStringBuilder(phoneHelp)
        val start = 0
        val end = 7
        // The first seven characters are drawn grey and the number after them teal. For example,
        // with a 10-digit tel400 the text is 17 characters long, giving grey over 0 to 7 and teal
        // over 7 to 17.
        style.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_999999)), start, start+end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_00baad)), start+end, phoneHelp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        wallet_phone.text = style
        wallet_tip.text = tip
    }


    override fun hasTitleBar() = true

    override fun setTitleView(mTitle: TextView?) {
        // The safe call leaves the title untouched when the base class passes null.
        mTitle?.text = "下一步"
    }

    override fun getLayoutId() = R.layout.activity_wallet_edit_user

    override fun onRetryLoad() {

    }

    override fun handleClick(v: View?) {

        when(v?.id){

            R.id.wallet_phone->{   //拨打电话

                // With an empty hotline the tap does nothing. ACTION_DIAL only opens the dialer
                // with the number filled in and does not place the call.
                if (!TextUtils.isEmpty(tel400)) {
                    val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel400))
                    callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(callIntent)
                }

            }

            R.id.wallet_question->{  //常见问题

                if (!TextUtils.isEmpty(qa_url)) {
                    // Built on the application context rather than this activity.
                    val intent = Intent(RenneVelApplication.getInstance(), WebViewActivity::class.java)
                    intent.putExtra("url", qa_url)
                    intent.putExtra("title", "提现常见问题")
                    startActivity(intent)
                }

            }

            R.id.wallet_get->{  //下一步

                val userName = wallet_user_name.text.toString()
                val userCard = wallet_user_card.text.toString()

                // Only the first missing field is reported, name before account. TextUtils.isEmpty
                // checks length only, so text made only of spaces passes.
                if (TextUtils.isEmpty(userName)) {
                    toastError("请输入姓名")
                } else if (TextUtils.isEmpty(userCard)) {
                    toastError("请输入支付宝账号")
                } else pushData2Server(userName,userCard)

            }


        }
    }

    //提交提现信息
    fun pushData2Server(name: String, card: String) {
        // A new presenter is created on every submission and replaces the previous one. This is
        // the only place the lateinit field is assigned.
        walletPresenter = WalletPresenter(this, this)
        walletPresenter.setUrl("user-money/encashment-step2-do")
        val params = HashMap<String,String>()
        // The amount comes from the money extra, not from anything typed on this screen.
        params.put("encashment_amount",money)
        params.put("real_name",name)
        params.put("account",card)
        walletPresenter.setParams(params)
        walletPresenter.request(false)

    }

    override fun initWallet(data: WalletData?) {
    }

    override fun initWalletList(data: WalletListData?) {
    }

    override fun initWalletMoney(data: WalletGetMoneyStep1?) {
    }

    override fun initWalletMoneyStep2(data: WalletGetMoneyStep2?) {
    }

    override fun showLoadFail() {
    }

    /**
     * If data is null, every forwarded extra is null.
     */
    override fun pushUserInfoResult(data: PushUserInfoData?) {

        val intent = Intent(RenneVelApplication.getInstance(), WalletPushResultActivity::class.java)
        intent.putExtra("qa_url",data?.qa_url)
        intent.putExtra("tel400",data?.tel400)
        intent.putExtra("tip1",data?.tip1)
        intent.putExtra("tip2",data?.tip2)
        intent.putExtra("getFromWeb", getFromWeb)
        startActivity(intent)
    }




    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initListeners, so events stop arriving once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: ActivityFinishEvent) {

        // Posts FinishEvent to the other subscribers before closing this screen.
        EventBus.getDefault().post(FinishEvent())
        finish()

    }

}
