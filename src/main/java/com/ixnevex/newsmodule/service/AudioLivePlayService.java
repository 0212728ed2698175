package com.ixnevex.newsmodule.service;

/**
 * 直播音频（广播）播放服务。"Action" 见 {@link BaseAudioPlayService}；
 * 打开其它媒体前，详情页以 Action 4 停止它。
 */
public class AudioLivePlayService extends BaseAudioPlayService {
}
