/*
 * Module titles and numeric codes for detail-page and article types.
 */
package com.evterio.base.business;

public class BusinessConst {

    public static final String MODULE_DANGJIAN = "党建专区";
    public static final String MODULE_ZHENGFENG = "政风行风";
    public static final int TYPE_MASTER_DETAIL = 1;  //跳转详情页时传递的类型 主播详情 分公司详情 政府详情
    public static final int TYPE_BRANCH = 2;
    public static final int TYPE_GOVERMENT = 3;

    public static final String MODULE_SEEDING_MASTER = "主播圈";

    /**
     * These article type codes run from 0 to 3 and overlap with the detail-page types and
     * JUMP_NEWS_DETAIL_TYPE, so compare a value only against constants of its own group.
     */
    public static final int ARTICLE_TYPE_DYNAMIC = 0;  //主播圈动态
    public static final int ARTICLE_TYPE_ARTICLE = 1;  //主播圈文章
    public static final int ARTICLE_TYPE_PICCOLL = 2;  //主播圈图集

    public static final String MODULE_BIANMIN_SERVICES = "便民服务";

    public static final int ARTICLE_TYPE_SHORTVIDEO = 3;  //短视频

    public static final int JUMP_NEWS_DETAIL_TYPE = 1;
}
