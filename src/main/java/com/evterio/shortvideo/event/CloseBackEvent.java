package com.evterio.shortvideo.event;

/**
 * 小视频详情页按了返回: 评论面板展开时先收起, 否则关闭页面
 */
public class CloseBackEvent {
}
