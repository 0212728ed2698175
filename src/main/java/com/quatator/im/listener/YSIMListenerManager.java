/*
 * Keeps one process-wide registry of event listeners keyed by string, and passes each incoming
 * message or join-room result to every registered listener. Registering keeps the first listener
 * for a key. Removing a key and destroy take entries out of the same static map that the notify
 * methods walk.
 */
package com.quatator.im.listener;

import com.quatator.im.model.Msg;
import com.quatator.im.utils.YSLoggerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息接收监听管理
 */
public class YSIMListenerManager {

    private YSIMListenerManager() {
    }

    /**
     * This map is shared and static; the notify methods walk its values in HashMap order, so
     * listeners are called in no fixed order.
     */
    public static Map<String, YSIMEventListener> listenerMap = new HashMap<>();

    /**
     * 注册监听器
     *
     * @param key
     * @param listener
     */
    public static void registerMessageListener(String key, YSIMEventListener listener) {
        // A second registration under a key that is already present is ignored, so the first
        // listener stays.
        if (!listenerMap.containsKey(key)) {
            listenerMap.put(key, listener);
        }
    }

    /**
     * 是否注册了消息回调接收监听
     *
     * @param key
     * @return
     */
    public static boolean isRegisterMessageListener(String key) {
        if (listenerMap.containsKey(key)) {
            return true;
        }

        return false;
    }

    /**
     * 移除监听
     *
     * @param key
     */
    public static void removeMessageListener(String key) {
        if (listenerMap.containsKey(key)) {
            listenerMap.remove(key);
            YSLoggerUtil.e("onMessageReceived", "移除的key--->>>" + key);
        }
    }

    /**
     * 通知收到消息
     *
     * @param msg
     */
    public static void notifyOnMessageReceived(Msg msg) {
        // When no listener is registered the loop does nothing and the message reaches no one.
        for (YSIMEventListener listener : listenerMap.values()) {
            listener.onMessageReceived(msg);
        }
    }

    /**
     * 加入直播房间回调
     *
     * @param code
     * @param description
     */
    public static void notifyOnJoinLiveRoom(int code, String description) {
        for (YSIMEventListener listener : listenerMap.values()) {
            listener.onJoinLiveRoom(code, description);
        }
    }

    public static void destroy() {
        listenerMap.clear();
    }
}
