// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player): no registry serves it.
// The default core: an IjkMediaPlayer (whose stand-in hands on to android.media.MediaPlayer),
// given the url, headers, looping, mute and the option list.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager implements IPlayerManager {

    private IjkMediaPlayer mediaPlayer;

    private Surface surface;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList) {
        mediaPlayer = new IjkMediaPlayer();
        if (optionModelList != null) {
            for (VideoOptionModel option : optionModelList) {
                if (option.getValueType() == VideoOptionModel.VALUE_TYPE_INT) {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueInt());
                } else {
                    mediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueString());
                }
            }
        }
        // This stub never applies the model's speed to the player, unlike the library's core,
        // which sets any speed other than 1.
        GSYModel gsyModel = (GSYModel) msg.obj;
        String url = gsyModel.getUrl();
        try {
            Map<String, String> header = gsyModel.getMapHeadData();
            if (!TextUtils.isEmpty(url) && header != null && !header.isEmpty()) {
                mediaPlayer.setDataSource(context, Uri.parse(url), header);
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setLooping(gsyModel.isLooping());
        } catch (Exception e) {
            // 数据源设置失败时不抛出：随后的 prepareAsync 会失败，由管理器报错
            e.printStackTrace();
        }
    }

    @Override
    public void showDisplay(Message msg) {
        if (mediaPlayer == null) {
            return;
        }
        if (msg.obj == null) {
            mediaPlayer.setSurface(null);
        } else {
            // This stub has no Surface.isValid() check, while the library hands only a valid
            // surface to the player.
            Surface holder = (Surface) msg.obj;
            surface = holder;
            mediaPlayer.setSurface(holder);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            if (needMute) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            surface = null;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
