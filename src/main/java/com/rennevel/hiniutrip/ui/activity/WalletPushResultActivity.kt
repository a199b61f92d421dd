/*
 * Shows the outcome of a withdrawal: two tip lines, a tappable hotline number and links to a help
 * page, the wallet and the money list. initIntent copies the launch extras into the fields,
 * initEvents renders them, and handleClick, leftButton and onBackPressed read them again when the
 * user acts. When getFromWeb is set, every exit path except the help page and dialing first posts
 * an ActivityFinishEvent on the default EventBus.
 */
package com.rennevel.hiniutrip.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.rennevel.hiniutrip.RenneVelApplication
import com.rennevel.hiniutrip.R
import com.rennevel.hiniutrip.event.ActivityFinishEvent
import com.rennevel.hiniutrip.base.BaseActivity
import com.rennevel.hiniutrip.util.ResourceUtils
import com.rennevel.hiniutrip.ui.activity.WebViewActivity

import de.greenrobot.event.EventBus

/**
 * 提现结果
 */

class WalletPushResultActivity : BaseActivity() {

    /**
     * Filled from the launching Intent in initIntent; the empty defaults only apply until then.
     */
    var qa_url = ""
    var tel400 = ""
    var tip1 = ""
    var tip2 = ""
    /**
     * Set by the launcher; when true, leaving this screen broadcasts an ActivityFinishEvent.
     */
    var getFromWeb = false

    override fun initIntent() {
        qa_url = intent.getStringExtra("qa_url")
        tel400 = intent.getStringExtra("tel400")
        tip1 = intent.getStringExtra("tip1")
        tip2 = intent.getStringExtra("tip2")
        getFromWeb = intent.getBooleanExtra("getFromWeb", false)
    }

    override fun initData() {

    }

    override fun initListeners() {
        findViewById<TextView>(R.id.wallet_question).setOnClickListener(this)
        findViewById<TextView>(R.id.wallet_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.wallet_result_home).setOnClickListener(this)
        findViewById<TextView>(R.id.wallet_result_detail).setOnClickListener(this)
    }

    override fun initEvents() {
        findViewById<RelativeLayout>(R.id.rl_top_title).setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad))
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourceUtils.getColor2(R.color.color_ffffff))
        findViewById<ImageView>(R.id.btn_back).setImageResource(R.drawable.white_arrow_back)

        // The label "拨打客服热线：" is exactly 7 characters, which is what the span offsets below rely
        // on.
        val test = "拨打客服热线：" + tel400

        // Label in grey (first 7 characters), phone number in accent colour
        val styledText = SpannableStringBuilder(test)
        // Example: for a 10-digit tel400 the text has length 17, so the grey span covers 0 to 7
        // and the accent span covers 7 to 17.
        styledText.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_999999)),
                0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledText.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_00baad)),
                7, test.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.wallet_phone).setText(styledText)


        findViewById<TextView>(R.id.wallet_result_tip1).setText(tip1)
        findViewById<TextView>(R.id.wallet_result_tip2).setText(tip2)

    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    override fun setTitleView(mTitle: TextView?) {
        mTitle?.setText("提现")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_push_result
    }

    override fun onRetryLoad() {

    }

    override fun handleClick(v: View?) {
        when (v?.getId()) {
            R.id.wallet_phone -> {
                // Tapping does nothing when no hotline number was passed.
                if (!TextUtils.isEmpty(tel400)) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel400))
                    // Starts the dialer in a new task instead of inside this activity's task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            R.id.wallet_question -> {
                if (!TextUtils.isEmpty(qa_url)) {
                    // Built with the application context rather than this activity; the help page
                    // is titled "提现常见问题".
                    val mainIntent = Intent(RenneVelApplication.getInstance(), WebViewActivity::class.java)
                    mainIntent.putExtra("url", qa_url)
                    mainIntent.putExtra("title", "提现常见问题")
                    startActivity(mainIntent)
                }
            }
            R.id.wallet_result_home -> {
                // Subscribers are notified before this screen navigates away.
                if (getFromWeb) {
                    EventBus.getDefault().post(ActivityFinishEvent())
                }
                startActivity(Intent(RenneVelApplication.getInstance(), WalletActivity::class.java))
                // The home button replaces this screen with WalletActivity.
                finish()
            }
            R.id.wallet_result_detail -> {
                if (getFromWeb) {
                    EventBus.getDefault().post(ActivityFinishEvent())
                }
                // No finish() call here, so this result screen stays on the back stack beneath the
                // money list.
                startActivity(Intent(RenneVelApplication.getInstance(), WalletMoneyListActivity::class.java))
            }
        }

    }

    override fun leftButton(view: View?) {
        if (getFromWeb) {
            EventBus.getDefault().post(ActivityFinishEvent())
        }
        // WalletActivity is started before the superclass handles the back button.
        startActivity(Intent(RenneVelApplication.getInstance(), WalletActivity::class.java))
        super.leftButton(view)
    }

    override
    fun onBackPressed() {
        if (getFromWeb) {
            EventBus.getDefault().post(ActivityFinishEvent())
        }
        // Same exit path as the back button: optional finish event, then WalletActivity, then the
        // default back handling.
        startActivity(Intent(RenneVelApplication.getInstance(), WalletActivity::class.java))
        super.onBackPressed()
    }
}
