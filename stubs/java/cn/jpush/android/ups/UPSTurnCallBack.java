// Stand-in for the JPush Android client (cn.jpush.android.ups): no registry serves it.
// Result callback of JPushUPSManager.turnOnPush/turnOffPush.
package cn.jpush.android.ups;

public interface UPSTurnCallBack {
    void onResult(TokenResult result);
}
