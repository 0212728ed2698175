// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player): no registry serves it.
// A player core the manager drives; PlayerFactory picks which one.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.os.Message;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();

    /**
     * 初始化播放内核
     *
     * @param message         msg.obj 是 GSYModel
     * @param optionModelList 配置
     */
    void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList);

    /**
     * 设置渲染显示，msg.obj 是 Surface（为空即取消）
     */
    void showDisplay(Message msg);

    void setNeedMute(boolean needMute);

    void releaseSurface();

    void release();
}
