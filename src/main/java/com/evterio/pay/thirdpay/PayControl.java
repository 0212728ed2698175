/*
 * Base for the payment channels: an Observable that runs one payment and publishes a Result to its
 * observers. pay(PayType) branches on the localSign flag to localSign() or createOrderByService(),
 * both empty here. Subclasses override the branch they support, plus launchApp to open the payer
 * app, and report outcomes through the overridden notifyObservers.
 */
package com.evterio.pay.thirdpay;

import android.app.Activity;
import android.content.Intent;

import java.util.Observable;

public abstract class PayControl extends Observable {

    private static final String TAG = PayControl.class.getSimpleName();

    protected Activity activity;


    protected PayInfo orderBean;
    protected boolean localSign = false;

    public PayControl(Activity activity, PayInfo orderBean, boolean localSign) {
        this.activity = activity;
        this.orderBean = orderBean;
        this.localSign = localSign;
    }

    public abstract void pay();

    protected void pay(PayType payType) {
        if (localSign) {
            localSign();
        } else {
            createOrderByService();
        }
    }



    protected void createOrderByService() {
    }

    protected void localSign() {
    }

    protected abstract void launchApp(PayInfo orderBean);

    /**
     * Concatenates ten digits, each Math.random()*10 truncated to 0–9, so the result is always ten
     * characters. For example, digits 0,4,…,9 give "04…9"; leading zeros survive because the
     * digits are joined as a string.
     */
    protected String getRandomTen(){
        int[] numbers = new int[10];
        String uuid = "";
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = (int) (Math.random() * 10);
            uuid += numbers[i];
        }
        return uuid;
    }
    /**
     * Reports SUCCESS with an empty prompt whatever payType is passed.
     */
    protected void checkPayResult(PayType payType) {
        notifyObservers(new Result(Result.SUCCESS, ""));
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    public class Result {
        public static final int SUCCESS = 1;
        public static final int FAILED = 2;
        public static final int CANCEL = 3;
        public int resultStatus;
        public String errorPrompt;

        public Result(int resultStatus, String errorPrompt) {
            this.resultStatus = resultStatus;
            this.errorPrompt = errorPrompt;
        }
    }

    /**
     * java.util.Observable drops notifications unless its changed flag is set, so setChanged()
     * must come first; the superclass clears the flag again after delivery.
     */
    @Override
    public void notifyObservers(Object resultObj) {
        setChanged();
        super.notifyObservers(resultObj);
    }
}
