/*
 * Builds URL strings for web detail pages and for comment, like, follow, statistics and config
 * endpoints. H5 page URLs join OnAirConsts.H5_HOST with a page path and the company and product
 * ids, and end with an id parameter name and "=" so the caller appends the document or record id.
 * Endpoint URLs join publicUrl() or COMMENT_HOST with an API path and usually the faBuAppCode()
 * suffix. Nothing is cached: each call rebuilds its string from the OnAirConsts values of that
 * moment.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.onair.OnAirConsts;

public class CommonApi {


    /**
     * The private page bases end in "?", so the public builders append "companyId=" with no
     * leading "&".
     */
    private static String contentNewPictureDetail(){
        return OnAirConsts.H5_HOST + "pages/atlasShareDetails/details.html?";
    }

    private static String contentDetail() {
        return OnAirConsts.H5_HOST + "pages/details/details.html?";
    }

    private static String picDetail() {
        return OnAirConsts.H5_HOST + "pages/atlasShareDetails/details.html?";
    }

    private static String mnContentDetail() {
        return OnAirConsts.H5_HOST + "pages/officialDetails/details.html?";
    }

    /**
     * Picks the page and the source code together: true gives "pages/special/special.html?src=3",
     * false gives "pages/columnTemplate/special.html?src=4". The result already carries a query,
     * so later parameters must start with "&".
     */
    public static String topicDetail(boolean isSpecial) {
        String src = "3";
        String url;
        if(isSpecial){
            url = OnAirConsts.H5_HOST + "pages/special/special.html?src=";
        } else{
            url = OnAirConsts.H5_HOST + "pages/columnTemplate/special.html?src=";
        }
        if(isSpecial){
            src = "3";
        }else {
            src="4";
        }
        url = url + src;
        return url;
    }

    /**
     * Same src rule as topicDetail, 3 for true and 4 for false, on the personTopics page.
     */
    public static String personTopicDetail(boolean flag) {
        String src = "3";
        String url;
        url = OnAirConsts.H5_HOST + "pages/personTopics/person.html?src=";
        if (flag) {
            src = "3";
        } else {
            src="4";
        }
        url = url + src;
        return url;
    }

    public static String getH5TopicUrl(boolean isSpecial) {
        String url = topicDetail(isSpecial);
        // Appends the standard ids after the src parameter and leaves "_id=" at the end for the
        // topic id.
        return url + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    /**
     * The fallback is all or nothing: if either id is empty, both defaults are used, so companyId
     * "a" with productId "" yields the OnAirConsts ids, never a mix.
     */
    public static String getH5PersonTopicUrl(boolean flag, String companyId, String productId) {
        String url = personTopicDetail(flag);
        if(TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)){
            return url + "&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
        } else {
            return url + "&companyId=" + companyId + "&productId=" + productId + "&_id=";
        }
    }


    /**
     * Unlike the other H5 builders, the id sits in the middle and the URL is complete; a null
     * docId is concatenated as the text "null".
     */
    public static String getH5UgcUrl(String docId){
        String url = OnAirConsts.H5_HOST + "pages/ugcDetails/details.html?downloadTips=true&productId=" + OnAirConsts.PRODUCT_ID +
                "&docid=" + docId+"&companyId="+OnAirConsts.COMPANY_ID;
        return url;
    }

    //评论列表
    public static String queryTreeComments(){
        // Reading comments uses COMMENT_HOST, while posting them through addComment,
        // addLiveComment or createComment goes to publicUrl().
        String url = OnAirConsts.COMMENT_HOST + "dazzle/api/comment/v1/queryCommentByDocId";
        return url + OnAirConsts.faBuAppCode();
    }

    //子评论列表
    public static String queryChildComments(){
        String url = OnAirConsts.COMMENT_HOST + "dazzle/api/comment/v1/querySubCommentByCommentId";
        return url + OnAirConsts.faBuAppCode();
    }

    /**
     * Appends whatever OnAirConsts.createComment builds from pointId and type in place of
     * faBuAppCode(), on the same path that createComment() uses.
     */
    public static String addComment( String pointId, String type) {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment"+
                OnAirConsts.createComment(pointId, type);
        return url;
    }

    /**
     * Live-room comments post to their own path but take the standard faBuAppCode() suffix, unlike
     * addComment.
     */
    public static String addLiveComment() {
        String url = OnAirConsts.publicUrl() + "api/comment/liveRoom/v1/createComment";
        url = url + OnAirConsts.faBuAppCode();
        return url;
    }

    public static String createComment() {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment";
        url = url + OnAirConsts.faBuAppCode();
        return url;
    }

    /**
     * Returns the same string as getNewsDetailsH5Url(false).
     */
    public static String getH5Url() {
        String url = contentDetail();
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getNewPicureH5Url() {
        String url = contentNewPictureDetail();
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * Same both-or-neither fallback as getH5PersonTopicUrl, on the live detail page, ending in
     * "_id=" for the caller's live id.
     */
    public static String getH5LiveUrl(String companyId, String productId) {
        if(TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)){
            return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
        }
        return OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId=" + companyId + "&productId=" + productId + "&_id=";
    }

    /**
     * true selects the officialDetails page and false the general details page; both share the
     * same query and end in "docid=".
     */
    public static String getNewsDetailsH5Url(boolean isOfficial){
        String url;
        if(isOfficial){
            url = mnContentDetail();
        } else {
            url = contentDetail();
        }
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * Ends in "ofid=", so the caller appends a profile id rather than a document id.
     */
    public static String getUserDetailsH5Url(){
        String url = OnAirConsts.H5_HOST + "/pages/officialProfile/details.html?";
        url = url + "downloadTips=true&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&ofid=";

        return url;
    }

    /**
     * The official flag chooses only the page path; the shared query adds isNew=yes and
     * downloadTips=true before the trailing "docid=".
     */
    public static String getVideoDetailH5Url(boolean isOfficial) {
        String url;
        if(isOfficial){
            url = OnAirConsts.H5_HOST + "pages/officialVideoDetails/details.html?";
        } else{
            url = OnAirConsts.H5_HOST + "pages/videoDetails/details.html?";
        }
        url = url + "isNew=yes&downloadTips=true&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";

        return url;
    }

    /**
     * Same flag and query pattern as getVideoDetailH5Url, on the short-video pages.
     */
    public static String getShortVideoDetailsH5Url(boolean isOfficial){
        String url ;
        if(isOfficial){
            url = OnAirConsts.H5_HOST + "pages/officialSamllVideoDetails/details.html?";
        } else{
            url = OnAirConsts.H5_HOST + "pages/samllVideoDetail/details.html?";
        }
        url = url + "isNew=yes&downloadTips=true&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
        return url;
    }

    /**
     * Uses the atlas share page, the same base as getNewPicureH5Url, with downloadTips and isNew
     * added before "docid=".
     */
    public static String getPicDetailsH5Url(boolean isOfficial) {
        String url = picDetail();

        return url + "downloadTips=true&isNew=yes&companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    /**
     * Ends in "_id=" like the topic and live pages, while the single, dynamic and news detail
     * pages end in "docid=".
     */
    public static String getWorkMarkH5Url(){
        String url = OnAirConsts.H5_HOST + "pages/workmark/workmark.html?";
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    public static String getSingleDetailH5Url(){
        String url = OnAirConsts.H5_HOST + "pages/singleDetails/details.html?";
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getSingleMNDetailH5Url(){
        String url = OnAirConsts.H5_HOST + "pages/singleOfficialDetails/details.html?";
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }

    public static String getDynamicDetailH5Url(){
        String url = OnAirConsts.H5_HOST + "pages/dynamicDetails/details.html?";
        return url + "companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&docid=";
    }


    /**
     * From here on, each getter returns a host, an API path and, in most cases, the faBuAppCode()
     * suffix; publicUrl() serves content and fan actions, and COMMENT_HOST serves statistics and
     * reports.
     */
    public static String queryInteractiveData(){
        String url = OnAirConsts.publicUrl() + "dazzle/api/interactive/v1/queryInteractiveData";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String cancelFocus(){
        String url = OnAirConsts.publicUrl() + "dazzle/api/keep/v1/cancelKeepDoc";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String addFocus(){
        String url = OnAirConsts.publicUrl() + "dazzle/api/keep/v1/keepDoc";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String queryMediaNumber(){
        String url = OnAirConsts.publicUrl() + "dazzle/api/fans/v1/queryMediaNumber";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String attention() {
        String url = OnAirConsts.publicUrl() + "api/xy/fans/v2/attention";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String unsubscribe() {
        String url = OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String addBrowse() {
        final String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/createContentView";
        return url + OnAirConsts.faBuAppCode();
    }

    /**
     * Differs from its neighbours: the path is built from COMMENT_HOST plus pathCommonParam() and
     * gets no faBuAppCode() suffix.
     */
    public static String checkLike() {
        final String url = OnAirConsts.COMMENT_HOST + OnAirConsts.pathCommonParam() + "/v2/pushUp/checkPushUp";
        return url;
    }

    /**
     * The like and unlike pair use different API groups: toc v1 for creating a like and app v2 for
     * cancelling it.
     */
    public static String addLikeNew() {
        final String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/createLikeByApp";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String cancelLikeNew() {
        final String url = OnAirConsts.publicUrl() + "api/xy/app/v2/cancelLikeByApp";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String addCount() {
        final String url = OnAirConsts.COMMENT_HOST + "/api/statistic/v1/addCount";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String createReport() {
        String url = OnAirConsts.COMMENT_HOST + "/api/xy/content/v1/createReport";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String querySupportNum() {
        final String url = OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNum";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUvNumBatch() {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String queryFansById() {
        String url = OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String queryAppConfig() {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig";
        return url + OnAirConsts.faBuAppCode();
    }

    /**
     * Uses the dazzle product API instead of the toc config path that queryAppConfig and
     * queryNewTimesConfig share.
     */
    public static String queryAppConfigNew() {
        String url = OnAirConsts.publicUrl() + "dazzle/api/product/v1/queryProductHome";
        return url + OnAirConsts.faBuAppCode();
    }

    public static String queryNewTimesConfig() {
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig";
        return url + OnAirConsts.faBuAppCode();
    }
}
