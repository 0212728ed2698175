/*
 * Contract for recording user actions as log entries, each described by a StatisticsInfo except
 * the fans-id recommend entry; only like and page-view logging answer through a callback with a
 * boolean.
 */
package com.evterio.base.service.log;

public interface ILog{

    interface LikeCallBack{
        void onLikeBack(boolean isLike);
    }

    interface PvCallBack{
        void onPvBack(boolean pvFlag);
    }

    /**
     * 点赞
     * @param statisticsInfo
     * @param likeCallBack
     */
    void addActionLogByLike(StatisticsInfo statisticsInfo, LikeCallBack likeCallBack);

    /**
     * 关注
     */
    void addActionLogByAttention(StatisticsInfo statisticsInfo);

    /**
     * 评论
     * @param statisticsInfo
     */
    void addActionLogByComment(StatisticsInfo statisticsInfo);

    void addActionLogByPv(StatisticsInfo statisticsInfo, PvCallBack pvCallBack);

    void addActionLogByShare(StatisticsInfo statisticsInfo);

    void addActionLogByKeep(StatisticsInfo statisticsInfo);

    void addActionLogByPublicDoc(StatisticsInfo statisticsInfo);

    void addActionLogByLogin(StatisticsInfo statisticsInfo);

    /**
     * Takes a bare fans id instead of a StatisticsInfo, unlike every other method here.
     */
    void addActionLogByRecommend(String yourFansId);

}
