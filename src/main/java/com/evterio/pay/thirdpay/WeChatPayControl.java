/*
 * Runs a WeChat payment in two steps. First, localSign() builds an MD5-signed XML order request,
 * posts it over HTTP, and pulls the prepay id from the reply. Then launchApp() signs a PayReq
 * carrying that id and sends it to the WeChat app through the open SDK. The order number and
 * prepay id travel between the steps in the shared orderBean. The final outcome comes back through
 * onResult, reached from the host activity via PayManager, and is published as a
 * PayControl.Result.
 */
package com.evterio.pay.thirdpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.Logger;
import com.evterio.pay.Config;
import com.evterio.pay.utils.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeChatPayControl extends PayControl {
    private static final String TAG = WeChatPayControl.class.getSimpleName();
    public WeChatPayControl( Activity activity, PayInfo orderBean,boolean localSign) {
        super(activity, orderBean, localSign);
    }

    @Override
    public void pay() {
        super.pay(PayType.WXPAY_TYPE);
    }

    @Override
    protected void localSign(){
        // A fresh ten-digit number serves as out_trade_no in both the signed string and the XML
        // body, and is also stored on orderBean.
        String uuid = getRandomTen();
        orderBean.setOrderId(uuid);
        // The amount is formatted as float text, so a charge of 2 becomes "2.0" and 0.5 becomes
        // "0.5". The same text goes into both the signature and the body.
        String chargeRMB = String.valueOf((float)(orderBean.getChargeRMB()*1));
        Log.d(TAG,"uuid"+uuid);
        // Fields are joined in ascending key order, with ui_keyboard_key_bg last. Every value here
        // must equal the matching XML element below, or the signature will not match what is sent.
        // The body uses a fixed label when getAppName() is empty, joined to the product name with
        // "-".
        String signStr = "appid=" + Config.WECHAT_APP_ID + "&attach=" + orderBean.getProductName() + "&body=" +
                (!TextUtils.isEmpty(orderBean.getAppName()) ? orderBean.getAppName() : "商品")
                + "-" + orderBean.getProductName() + "&mch_id=" + Config.WECHAT_BUSINESS_ID + "&nonce_str=" +
                "1add1a30ac87aa2db72f57a2375d8fec&notify_url=http://wxpay.wxutil.com/pub_v2/pay/notify.v2.php&out_trade_no="
                + uuid + "&spbill_create_ip=" + "203.0.113.10" + "&total_fee=" + chargeRMB + "&trade_type=APP"
                + "&ui_keyboard_key_bg=" + Config.WECHAT_ENCODER_KEY;
        String md5 = MD5.Md5(signStr).toUpperCase();
        Log.e(TAG, "md5 " + md5);
        String body = "<xml>\n" +
                "   <appid>" + Config.WECHAT_APP_ID + "</appid>\n" +
                "   <attach>" + orderBean.getProductName() + "</attach>\n" +
                "   <body>" +
                (!TextUtils.isEmpty(orderBean.getAppName()) ? orderBean.getAppName() : "商品")
                + "-" + orderBean.getProductName() + "</body>\n" +
                "   <mch_id>" + Config.WECHAT_BUSINESS_ID + "</mch_id>\n" +
                "   <nonce_str>1add1a30ac87aa2db72f57a2375d8fec</nonce_str>\n" +
                "   <notify_url>http://wxpay.wxutil.com/pub_v2/pay/notify.v2.php</notify_url>\n" +
                "   <out_trade_no>" + uuid + "</out_trade_no>\n" +
                "   <spbill_create_ip>" + "203.0.113.10" + "</spbill_create_ip>\n" +
                "   <total_fee>" + chargeRMB + "</total_fee>\n" +
                "   <trade_type>APP</trade_type>\n" +
                "   <sign>" + md5 + "</sign>\n" +
                "</xml>";
        Log.e(TAG, "body :" + body);
        // The callback parses the reply only on success; errors are just printed. Neither parse
        // branch notifies observers, so PayManager's listener hears nothing unless a prepay id
        // arrives and the payment later returns through onResult.
        DefaultHttpManager.getInstance().
                postXmlStringForData("https://api.mch.weixin.qq.com/pay/unifiedorder", body,
                        new DefaultHttpCallback<String>() {
                            @Override
                            public void handleResponse(String result) {
                                if(!TextUtils.isEmpty(result)&&result.contains("<prepay_id><![CDATA[")){
                                    int start = result.indexOf("<prepay_id><![CDATA[");
                                    int end = result.indexOf("]]></prepay_id>");
                                    // Takes the text between the opening CDATA marker and the
                                    // first closing marker:
                                    // "<prepay_id><![CDATA[wx1]]></prepay_id>" yields "wx1". If
                                    // the closing marker is absent, end is -1 and substring
                                    // throws.
                                    String prepayid = result.substring(start + "<prepay_id><![CDATA[".length(), end);
                                    orderBean.setPayOrderId(prepayid);
                                    launchApp(orderBean);
                                }else if (!TextUtils.isEmpty(result)&&result.contains("<return_msg><![CDATA[")){
                                    int start = result.indexOf("<return_msg><![CDATA[");
                                    int end = result.indexOf("]]></return_msg>");
                                    String returnMsg = result.substring(start + "<return_msg><![CDATA[".length(), end);
                                    Logger.d(returnMsg);
                                }
                            }

                            @Override
                            public void onResponseError(Throwable e) {
                                e.printStackTrace();
                            }
                        });
    }

    /**
     * TreeMap iteration yields keys in ascending order. Entries with null or empty values, and the
     * keys sign and ui_keyboard_key_bg, are skipped. "ui_keyboard_key_bg=" plus wechatKey is
     * always appended last, then the string is MD5-hashed and upper-cased. For launchApp's map
     * that gives
     * appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…&ui_keyboard_key_bg=….
     */
    private String createSign(SortedMap<Object, Object> parameters, String wechatKey) {
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"ui_keyboard_key_bg".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("ui_keyboard_key_bg=" + wechatKey);
        String sign = MD5.Md5(sb.toString()).toUpperCase();
        System.out.println(sign);
        return sign;
    }


    @Override
    protected void launchApp(PayInfo obj) {
        PayInfo orderBean = (PayInfo) obj;

        //微信支付
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(activity, null);
        // The map exists only to compute the signature. Its noncestr, timestamp and other values
        // must stay identical to the PayReq fields below, or the sign no longer matches the
        // request.
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("appid", Config.WECHAT_APP_ID);
        parameters.put("partnerid", Config.WECHAT_BUSINESS_ID);
        parameters.put("prepayid", orderBean.getPayOrderId());
        parameters.put("package", "Sign=WXPay");
        parameters.put("noncestr", "omIkmCN95EB3y1ne");
        parameters.put("timestamp", "1521006266");
        api.registerApp(Config.WECHAT_APP_ID);
        PayReq payReq = new PayReq();
        payReq.appId = Config.WECHAT_APP_ID;
        payReq.nonceStr = "omIkmCN95EB3y1ne";
        payReq.packageValue = "Sign=WXPay";
        payReq.partnerId = Config.WECHAT_BUSINESS_ID;
        payReq.prepayId = orderBean.getPayOrderId();
        payReq.timeStamp = String.valueOf(1521006266);
        payReq.sign = createSign(parameters, Config.WECHAT_ENCODER_KEY);
        api.sendReq(payReq);

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 is handled. In that case data must carry extras
        // with a non-null respCode, because getExtras() and getString() are used without checks.
        if (requestCode == 0 && resultCode == 1) {
            Bundle bundle = data.getExtras();
            final String result = bundle.getString("respCode");
            // "00" goes through checkPayResult to SUCCESS, "02" reports CANCEL, and any other code
            // reports FAILED.
            if (result.equals("00")) {
                checkPayResult(PayType.WXPAY_TYPE);
            } else if (result.equals("02")) {
                notifyObservers(new Result(Result.CANCEL, "支付取消"));
            } else {
                notifyObservers(new Result(Result.FAILED, "支付失败"));
            }
        }
    }

}
