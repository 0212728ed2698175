/*
 * Runs an Alipay payment: it builds and signs the order string on the device, hands it to the
 * Alipay SDK wrapper, and turns the returned status into a PayControl.Result for observers. Only
 * the local-sign path reaches launchApp; the other path runs the inherited createOrderByService.
 */
package com.evterio.pay.thirdpay;

import android.app.Activity;

import com.evterio.pay.Config;
import com.evterio.pay.thirdpay.pay.Alipay;
import com.evterio.pay.utils.OrderInfoUtil;

import java.util.Map;

public class AliPayControl extends PayControl {
    public AliPayControl(Activity activity, PayInfo orderBean, boolean localSign) {
        super(activity, orderBean,localSign);
    }

    @Override
    public void pay() {
        super.pay(PayType.ALIPAY_TYPE);
    }

    @Override
    protected void localSign() {
        launchApp(orderBean);
    }


    @Override
    protected void launchApp(PayInfo obj) {
        //支付宝支付方式
        boolean rsa2 = (Config.RSA2_PRIVATE.length() > 0);
        float tot = orderBean.getChargeRMB();
        // RSA2 is chosen whenever RSA2_PRIVATE is non-empty, and the same flag picks the key
        // passed to getSign, so the declared sign type and the key always agree. The amount comes
        // from the orderBean field, not from the obj argument.
        Map<String, String> params = OrderInfoUtil.buildOrderParamMap(Config.ALIPAY_APPID, rsa2, tot);
        String orderParam = OrderInfoUtil.buildOrderParam(params);

        String sign = OrderInfoUtil.getSign(params, rsa2 ? Config.RSA2_PRIVATE: Config.RSA_PRIVATE, rsa2);
        final String orderInfo = orderParam + "&" + sign;
        Alipay alipay = new Alipay(activity, orderInfo, new Alipay.Listener() {
            @Override
            public void onComplete(Alipay.StatusCode statusCode) {
                switch (statusCode) {
                    // Confirm is not treated as final by itself; it goes through checkPayResult,
                    // which in PayControl reports SUCCESS.
                    case Confirm:
                        checkPayResult(PayType.ALIPAY_TYPE);
                        break;
                    case UserBreak:
                        notifyObservers(new Result(Result.CANCEL, "取消支付"));
                        break;
                    case Fail:
                        notifyObservers(new Result(Result.FAILED, "支付失败，您可能没有安装支付宝应用"));
                        break;
                }
            }
        });
        alipay.pay();
    }
}
