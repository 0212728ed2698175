/*
 * Counts started activities to tell when the whole app moves between foreground and background,
 * and turns each change into start (0) or stop (1) reports to a server endpoint. Reports wait in a
 * shared deque guarded by its own monitor, and every queue change runs on one executor thread,
 * while the HTTP call is posted to the main thread. The isProcessing flag lets only one request be
 * in flight. Its response or error callback clears the flag and schedules processNext, so reports
 * go out in queue order. A successful start stores the returned accessIdentifier under
 * PUST_MSG_KEY, a successful stop clears it, and stop requests send the stored value.
 */
package com.veldetro.wangjie.jntv.wxapi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.veldetro.wangjie.jntv.ui.activity.DeviceInfoHelper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听应用前后台切换，并按顺序向服务端上报开始/结束回调
 */
public class AppStateDetector {
    /**
     * Number of activities started but not yet stopped; going from 0 to 1 marks entry to the
     * foreground, from 1 to 0 entry to the background.
     */
    private static int activityCount = 0;
    private static boolean isForeground = false;

    // 请求队列
    private static final Deque<Integer> requestQueue = new ArrayDeque<>();
    // 请求处理标志
    private static final AtomicBoolean isProcessing = new AtomicBoolean(false);
    // 线程池
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Lets the executor thread hand executeRequest over to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so only the first started activity counts as
                // returning to the foreground.
                if (activityCount == 0) {
                    isForeground = true;
                    // 应用回到前台
                    if (RippleApi.getInstance().getPlayService() != null
                            && RippleApi.getInstance().getPlayService().isPlaying()) {
                        //播放音频中
                        Log.d("pushAppMsg", "播放音频中");
                        // If audio is playing and an earlier start left an identifier, a stop is
                        // queued before the new start, so the queue gets [1, 0].
                        String pushKeyStr = SpManager.getInstance().get("PUST_MSG_KEY", "");
                        if (pushKeyStr != null && pushKeyStr.length() > 0) {
                            addToQueue(1);
                        }
                    }

                    addToQueue(0);
                }
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented first, so 1 -> 0 here means the last visible activity has just
                // stopped.
                activityCount--;
                if (activityCount == 0) {
                    isForeground = false;
                    // 应用进入后台
                    addToQueue(1);
                    // While audio keeps playing in the background, a fresh start follows the stop,
                    // giving [1, 0] again.
                    if (RippleApi.getInstance().getPlayService() != null
                            && RippleApi.getInstance().getPlayService().isPlaying()) {
                        //播放音频中
                        Log.d("pushAppMsg", "播放音频中");
                        addToQueue(0);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isAppInForeground() {
        return isForeground;
    }

    /**
     * 添加请求到队列并触发处理
     */
    public static void addToQueue(int request) {
        Log.d("pushAppMsg", "提交请求 addToQueue=" + request);
        // The add runs on the single executor thread, so reports are queued in the order they were
        // submitted.
        executor.execute(() -> {
            synchronized (requestQueue) {
                requestQueue.add(request);
                // Only schedules another task; nothing is polled inside this block.
                processNext();
            }
        });
    }

    /**
     * 处理队列中的下一个请求
     */
    private static void processNext() {
        executor.execute(() -> {
            synchronized (requestQueue) {
                // When a request is already in flight the item stays queued until a callback
                // clears the flag.
                if (!isProcessing.get() && !requestQueue.isEmpty()) {
                    isProcessing.set(true);
                    int type = requestQueue.poll();
                    // Params are built when the item is polled, not when it is submitted, so a
                    // stop reads the identifier that an earlier start's response stored.
                    Map<String, String> params = prepareRequestParams(type);
                    mainHandler.post(() -> executeRequest(type, params));
                }
            }
        });
    }

    /**
     * 准备请求参数
     */
    private static Map<String, String> prepareRequestParams(int callType) {
        Map<String, String> params = new HashMap<>();
        boolean isFirstOpen = SpManager.getInstance().get("FIRST_OPEN", true);
        // On first open the map is sent empty, with no callType or device fields.
        if (isFirstOpen) {//首次打开时返回空参数
            return params;
        }
        IUserData userData = IService.getService(IUserData.class);
        // uid is added only for logged-in users.
        if (userData.isLogined()) {
            params.put("uid", userData.getUserId());
        }
        params.put("deviceId", DeviceInfoHelper.getDeviceId());
        params.put("os", "Android");
        params.put("osVersion", DeviceInfoHelper.getOsVersion());
        params.put("brand", DeviceInfoHelper.getBrand());
        params.put("deviceModel", DeviceInfoHelper.getModel());
        params.put("carrier", DeviceInfoHelper.getCarrierName());
        params.put("access", DeviceInfoHelper.getNetworkType());
        params.put("callType", callType + "");  //callType  0:开始回调， 1：结束回调
        // A start sends an empty accessIdentifier; a stop sends the stored one, which is "" if no
        // start has succeeded.
        if (callType == 0) {
            params.put("accessIdentifier", "");
        } else {
            params.put("accessIdentifier", SpManager.getInstance().get("PUST_MSG_KEY", ""));  //开始回调时返回
        }

        return params;
    }

    /**
     * 执行网络请求
     */
    private static void executeRequest(int type, Map<String, String> params) {
        Log.d("pushAppMsg", "提交请求 type=" + type);
        // Both callbacks below end by clearing isProcessing on the executor; without that, the
        // queue would stop after one request.
        DefaultHttpManager.getInstance().callForStringData(
                2,
                OnAirConsts.pushAppMsg,
                params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("pushAppMsg", "返回数据 type=" + type + ", data=" + response);
                        try {
                            //记录返回accessIdentifier, 返回 code=0为成功，其他均为失败
                            JSONObject dataObj = JSON.parseObject(response);
                            // If "code" is absent, unboxing throws, the catch handles it, and
                            // finally still resumes the queue.
                            int code = dataObj.getInteger("code");
                            if (code == 0) {
                                if (type == 0) { //开启计算, 记录返回accessIdentifier
                                    Log.d("pushAppMsg", "--开始计算--");
                                    // Overwrites any identifier stored earlier.
                                    SpManager.getInstance().setCommit("PUST_MSG_KEY", dataObj.getString("accessIdentifier"));
                                } else {  //退出计算， 清除 accessIdentifier，
                                    SpManager.getInstance().setCommit("PUST_MSG_KEY", "");
                                    Log.d("pushAppMsg", "--退出计算--");
                                }
                            } else {
                                Log.d("pushAppMsg", "保存失败 type=" + type);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("pushAppMsg", "解析错误 type=" + type, e);
                        } finally { // 处理完成，继续下一个请求
                            // Runs whether parsing succeeded or threw, so a malformed response
                            // never stalls the queue.
                            executor.execute(() -> {
                                synchronized (requestQueue) {
                                    // Cleared under the queue lock before processNext, so the
                                    // check it schedules sees the slot free.
                                    isProcessing.set(false);
                                    processNext();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponseError(Throwable ex) {
                        // A failed report is not retried; the queue moves on and PUST_MSG_KEY
                        // stays as it was.
                        Logger.e("pushAppMsg", "请求错误 type=" + type, ex);
                        // 处理失败回调
                        executor.execute(() -> {
                            synchronized (requestQueue) {
                                isProcessing.set(false);
                                processNext();
                            }
                        });
                    }
                }
        );
    }
}
