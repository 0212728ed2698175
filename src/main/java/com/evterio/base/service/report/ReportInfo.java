/*
 * Plain data holder for a report request; callers fill the public fields directly, and
 * REPORT_ACTIONS supplies the contentType value used for article and video content.
 */
package com.evterio.base.service.report;

/**
 * 举报信息(IReport.startReport)
 */
public class ReportInfo {

    /**
     * 举报文章/视频等稿件内容时用的contentType
     */
    public static final String REPORT_ACTIONS = "article";

    /**
     * 举报理由类型, 如 low/ad/lifeAttack/others
     */
    public String type;
    /**
     * 被举报内容id
     */
    public String contentId;
    /**
     * 内容类型, 如 article/ugc
     */
    public String contentType;
    /**
     * 举报描述
     */
    public String desc;
    public String companyId;
    /**
     * 圈子id
     */
    public String circleId;
}
