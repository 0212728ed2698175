/*
 * Sets up Umeng push in two steps. preInit configures the ACCS connection and runs Umeng
 * pre-initialization; outside the main process it also calls init at once, so in the main process
 * init must be called separately. init registers the device and forwards notification taps to
 * HandleJumpUtils.jump. After a successful registration it adds JPushManager's shared tag and
 * applies the saved on/off switch through setPushStatus.
 */
package com.evterio.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

public class UMPushHelper {

  private static final String TAG = "PushHelper_SC";
  private PushAgent pushAgent;

  public static void preInit(Context context) {
    //--------------套接字-------------start
    try {
      // The ACCS app key is the Umeng app key prefixed with "umeng:". The "default" tag is also
      // given to TaobaoRegister. A failure is printed, and preInit still continues with
      // UMConfigure.preInit.
      AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
      builder.setAppKey("umeng:" + UMPushConstants.APP_KEY);
      builder.setAppSecret(UMPushConstants.MESSAGE_SECRET);
      builder.setTag("default");
      ACCSClient.init(context, builder.build());
      TaobaoRegister.setAccsConfigTag(context, "default");
    } catch (Exception e) {
      e.printStackTrace();
    }

    //----------------套接字-----------end
    UMConfigure.preInit(context, UMPushConstants.APP_KEY, UMPushConstants.CHANNEL);

    if (!isMainProcess(context)) {
      // 非主进程中直接初始化推送
      init(context);
    }
  }

  public static void init(Context context) {
    UMConfigure.init(context,
            // appKey
            UMPushConstants.APP_KEY,
            // ChannelName
            UMPushConstants.CHANNEL,
            // 设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
            UMConfigure.DEVICE_TYPE_PHONE,
            // Push推送业务的secret
            UMPushConstants.MESSAGE_SECRET);

    PushAgent pushAgent = PushAgent.getInstance(context);
    pushAgent.setResourcePackageName("com.veldetro.wangjie.jntv");
    pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
      @Override
      public void handleMessage(Context context, UMessage uMessage) {
        Log.d("qqqqq","lllllxxxxxx----handleMessage");

        // Only the message's extra map is serialized to JSON for HandleJumpUtils.jump; fields
        // outside it, such as title and text, are not passed on.
        HandleJumpUtils.jump(context,JSONObject.toJSONString(uMessage.extra));

      }

      @Override
      public void dealWithCustomAction(Context context, UMessage uMessage) {
        super.dealWithCustomAction(context, uMessage);
      }
    });
    pushAgent.register(new IUmengRegisterCallback() {
      @Override
      public void onSuccess(String device_token) {
        Log.i(TAG, "deviceToken --> " + device_token);
        // Because init is static, this is the local pushAgent from init, not the instance field.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
          @Override
          public void onMessage(boolean b, ITagManager.Result result) {
            Log.i(TAG, "111onMessage: isSuccess：" + b + "  result：" + result.toString());
          }
        }, JPushManager.tag_name);
        // The tag is added and the switch applied only after registration succeeds. The switch
        // uses the same "push_switch_open_statue" key and default of true as JPushManager.
        boolean isOpen = SpManager.getInstance().get("push_switch_open_statue", true);
        setPushStatus(context, isOpen);
      }

      @Override
      public void onFailure(String s, String s1) {
        Log.e(TAG, "register failure：--> " + "code:" + s + ",desc:" + s1);
      }
    });

    // Tags are only written to the log, and the request is sent right after register is called,
    // without waiting for it to succeed.
    pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
      @Override
      public void onMessage(boolean b, List<String> list) {

        if(list!=null&&list.size()>0){
          for (String s : list) {
            Log.i(TAG, "onMessage: "+s);
          }
        }else {
          Log.i(TAG, "onMessage: 0size");
        }

      }

    });
    if (isMainProcess(context)) {
      registerDeviceChannel(context);
    }
  }

  /**
   * Enables or disables Umeng push on the shared PushAgent; both callbacks are empty, so the
   * outcome is not checked.
   */
  public static void setPushStatus(Context context, boolean open) {
    PushAgent pushAgent = PushAgent.getInstance(context);
    if (open) {
      pushAgent.enable(new IUmengCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(String s, String s1) {

        }
      });
    } else {
      pushAgent.disable(new IUmengCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(String s, String s1) {

        }
      });
    }
  }

  private static void registerDeviceChannel(Context context) {
  }

  /**
   * Delegates to Umeng's UMUtils.isMainProgress; preInit and init use it to split work between the
   * main process and the others.
   */
  public static boolean isMainProcess(Context context) {
    return UMUtils.isMainProgress(context);
  }


}
