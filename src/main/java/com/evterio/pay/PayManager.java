/*
 * Single entry point that turns an Order into a WeChat or Alipay payment and reports the outcome
 * through one PayListener. pay() copies the order's amount, name and description into a PayInfo,
 * picks a PayControl by pay method, subscribes to it and starts it. The control later publishes a
 * PayControl.Result, which is mapped to onSuccess, onCancel or onFailed. The running control is
 * kept in payControl so that onResult can forward activity results to it, and the field is cleared
 * once a result arrives.
 */
package com.evterio.pay;

import android.app.Activity;
import android.content.Intent;

import com.evterio.pay.thirdpay.AliPayControl;
import com.evterio.pay.thirdpay.PayControl;
import com.evterio.pay.thirdpay.PayInfo;
import com.evterio.pay.thirdpay.WeChatPayControl;

import java.util.Observable;
import java.util.Observer;

public class PayManager {
    private boolean initSuccess = false;
    private Config config;
    PayControl payControl = null;
    private PayListener payListener;

    /**
     * The holder class gives lazy, thread-safe creation: INSTANCE is built by JVM class
     * initialisation on the first getInstance() call.
     */
    private static class PayManagerHolder {
        public static final PayManager INSTANCE = new PayManager();
    }

    private PayManager() {
    }

    public static PayManager getInstance() {
        return PayManagerHolder.INSTANCE;
    }

    public void init(Config config, InitListener initListener) {

    }

    public void init(InitListener initListener) {
        init(null, initListener);
    }

    public void pay(Activity activity, Order order) {
        PayInfo orderBean = new PayInfo();
        orderBean.setChargeRMB(order.getChargeRMB());
        orderBean.setProductName(order.getProductName());
        orderBean.setProductDesc(order.getProductDesc());
        int payType = order.getPayMethod();
        // 1 = WeChat, 2 = Alipay
        switch (payType) {
            case 2:
                payControl = new AliPayControl(activity, orderBean,Config.PAY_SIGN_BY_CLIENT);
                break;
            case 1:
                payControl = new WeChatPayControl( activity,orderBean,Config.PAY_SIGN_BY_CLIENT);
                break;
        }
        // payListener is read when the result arrives, not when pay() runs, so a listener set
        // after starting a payment still gets the outcome.
        if (payControl != null) {
            payControl.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    PayControl.Result result = (PayControl.Result) arg;
                    if (result.resultStatus == PayControl.Result.SUCCESS) {
                        if (payListener != null) payListener.onSuccess();
                    } else if (result.resultStatus == PayControl.Result.CANCEL) {
                        if (payListener != null) payListener.onCancel();
                    } else {
                        if (payListener != null) payListener.onFailed();
                    }
                    // Clearing the reference makes later onResult calls do nothing until the next
                    // pay().
                    payControl = null;
                }
            });
            payControl.pay();
        }
    }

    /**
     * Forwards the host activity's result to the running control; of the controls shown, only
     * WeChatPayControl overrides onResult.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (payControl != null) payControl.onResult(requestCode, resultCode, data);
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public interface InitListener {
        void onInit(boolean success);
    }

    public interface PayListener {
        void onSuccess();

        void onFailed();

        void onCancel();
    }
}
