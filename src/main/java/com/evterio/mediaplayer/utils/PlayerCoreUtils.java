/*
 * Switches the GSY player factory's global play manager to KSYVideoPlayerManager with one static
 * call.
 */
package com.evterio.mediaplayer.utils;

import com.evterio.mediaplayer.ksyplayer.KSYVideoPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * 播放核心工厂类
 */

public class PlayerCoreUtils {

    public static void userKsyPlayser(){
        PlayerFactory.setPlayManager(KSYVideoPlayerManager.class);
    }
}
