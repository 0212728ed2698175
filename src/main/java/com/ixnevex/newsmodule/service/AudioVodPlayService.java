package com.ixnevex.newsmodule.service;

/**
 * 点播音频播放服务（详情页音频、音频专辑）。"Action" 见 {@link BaseAudioPlayService}。
 */
public class AudioVodPlayService extends BaseAudioPlayService {
}
