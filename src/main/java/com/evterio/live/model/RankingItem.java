package com.evterio.live.model;

/**
 * 排名列表获取返回参数
 */
public class RankingItem {
}
