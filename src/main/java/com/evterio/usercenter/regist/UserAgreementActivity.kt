/*
 * Shows a document page in an X5 WebView, chosen by the "page" extra. Types 1 and 2 load the URL
 * passed as "PAGE_URL", while type 3 loads a bundled asset and reveals cancel and next buttons.
 * After each page finishes loading, MyWebViewClient calls the page's ownerReplace script with the
 * company name and the app name.
 */
package com.evterio.usercenter.regist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evterio.base.RippleApi
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.ui.BaseActivity
import com.evterio.usercenter.R
import com.evterio.usercenter.settings.delete.DeleteAccountCheckCode
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 文件协议
 */

class UserAgreementActivity: BaseActivity() {

    lateinit var x5WebView: WebView
    lateinit var llLogout: LinearLayout
    lateinit var tvCancel: TextView
    lateinit var tvNext: TextView
    lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_useragreement_activity_layout)
        val type = intent.getIntExtra("page",-1)
        val url = intent.getStringExtra("PAGE_URL")
        x5WebView = findViewById(R.id.x5WebView)
        llLogout = findViewById(R.id.ll_logout)
        tvCancel = findViewById(R.id.tv_cancel_logout)
        tvNext = findViewById(R.id.tv_next_logout)
                var webSettings: WebSettings = x5WebView.settings
                // JavaScript must be on, or the javascript: call made in onPageFinished cannot run
                // ownerReplace.
                webSettings.javaScriptEnabled = true
        when (type) {
            1 -> {
                initTitle("声明")
                if (url != null) {
                    path = url
                }
            }
            2 -> {
                initTitle("隐私政策")
                if (url != null) {
                    path = url
                }
            }
            3 -> {
                initTitle("注销协议")
                path = "file:///android_asset/logout_account.html"
                // Only type 3 makes the cancel and next row visible.
                llLogout.visibility = View.VISIBLE
            }
        }
        x5WebView.loadUrl(path)
        x5WebView.webViewClient = MyWebViewClient()

        tvCancel.setOnClickListener {
            finish()
        }

        tvNext.setOnClickListener {
            // Opens the check-code screen without finishing this one, so going back returns to the
            // agreement.
            startActivity(Intent(this, DeleteAccountCheckCode::class.java))
        }
    }

    /**
     * Being a nested class and not an inner class, it holds no reference to the activity, so it
     * reads the app name through RippleApi's context.
     */
    class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            // Replace the page's placeholders with the company and app names
            val xmlArray = JSONArray()
            val companyObj = JSONObject()
            companyObj.put("reg", "XXX")
            companyObj.put("str", OnAirConsts.COMPANY_NAME)
            val appObj = JSONObject()
            appObj.put("reg", "YYYY")
            appObj.put("str", RippleApi.getInstance().context.getString(R.string.app_name))
            xmlArray.add(companyObj)
            xmlArray.add(appObj)
            // The argument is a JSON array like
            // [{"reg":"XXX","str":company},{"reg":"YYYY","str":app name}], and the loaded page
            // must define ownerReplace for it to take effect.
            webView?.loadUrl("javascript:ownerReplace(" + xmlArray.toString() + ")")
        }
    }
}
