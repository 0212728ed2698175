/*
 * Implements IPush on JPush. init starts the client with the application context from RippleApi,
 * stores the registration ID in SpManager under "registrationId", applies the saved on/off switch,
 * then initializes three vendor channel managers. The switch comes from "push_switch_open_statue"
 * with a default of true. UMPushHelper reads the same key after Umeng registration, so both
 * clients follow one setting.
 */
package com.evterio.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.thirdpush.huawei.HWPushManager;
import cn.jpush.android.thirdpush.vivo.VivoPushManager;
import cn.jpush.android.thridpush.oppo.OPushManager;
import cn.jpush.android.ups.JPushUPSManager;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.push.IPush;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.HashSet;
import java.util.Set;

public class JPushManager implements IPush {

  private static final String TAG = "JPushManager";
  /**
   * 推送标签
   */
  public static final String tag_name = "NewAppfactory";

  @Override
  public void init() {
    JPushInterface.setDebugMode(true);
    JPushInterface.init(RippleApi.getInstance().getContext());
    String registrationId = JPushInterface.getRegistrationID(RippleApi.getInstance().getContext());
    SpManager.getInstance().set("registrationId", registrationId);
    Log.d(TAG, "init:registrationId: "+registrationId);
    checkPushStatus();
    new HWPushManager().init(RippleApi.getInstance().getContext());
    new OPushManager().init(RippleApi.getInstance().getContext());
    new VivoPushManager().init(RippleApi.getInstance().getContext());
  }

  @Override
  public void setTags(Activity activity, String tagStr) {
    // JPush takes a set, so the single tag string becomes a one-element set; 0 is the sequence
    // number sent with the request.
    Set<String> tags = new HashSet<>();
    tags.add(tagStr);
    JPushInterface.setTags(activity, 0, tags);
    TagManager.TCallBack call = new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean b, ITagManager.Result result) {
        Log.i("Umeng", "onMessage: isSuccess："+b+ "  result："+result.toString());
      }
    };
  }

  @Override
  public void setAlias(Activity activity, String alias) {

  }

  // 按本地保存的开关状态开启或关闭推送
  private void checkPushStatus() {
    boolean isOpen = SpManager.getInstance().get("push_switch_open_statue", true);
    if (isOpen) {
      turnOnPush(RippleApi.getInstance().getContext());
    } else {
      turnOffPush(RippleApi.getInstance().getContext());
    }
  }

  /**
   * Both switch methods go through JPushUPSManager and only log the result it reports back.
   */
  @Override public void turnOffPush(Context context) {
    Log.d(TAG, "turnOffPush: ");
    JPushUPSManager.turnOffPush(context, result -> {
      Log.d(TAG, "turnOffPush: "+result);
    });
  }

  @Override public void turnOnPush(Context context) {

    Log.d(TAG, "turnOnPush: ");
    JPushUPSManager.turnOnPush(context, result -> {
      Log.d(TAG, "turnOnPush: "+result);
    });
  }
}
