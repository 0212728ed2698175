/*
 * Builds every service and H5 page address from a single host, which is read once from the system
 * property onair.host when the class loads. It also holds the fixed app identifiers and helpers
 * that build the query strings callers append to paths. Every host-derived constant shares that
 * base, so they all change together. The property must be set before the class is first used,
 * because later changes are not seen.
 */
package com.evterio.base.onair;

import android.text.TextUtils;

/**
 * 服务端地址与应用配置。
 *
 * 所有接口与 H5 地址都基于同一个主机地址，取自系统属性 "onair.host"
 * （默认 http://localhost:8080/ ，总是以 "/" 结尾），没有写死的服务器地址。
 * 其余的 id、key 都是不含机密的占位值。
 *
 * 查询串后缀（调用方直接拼在路径后面，之后可能再用 "&" 追加参数）：
 * appCode() / faBuAppCode() / addActionLogAppCode() / appCodeForCleanUser()
 *   = "?appCode=" + APP_CODE + "&companyId=" + COMPANY_ID + "&productId=" + PRODUCT_ID
 * faBuAppCode(pageNo, pageSize) = faBuAppCode() + "&pageNo=" + pageNo + "&pageSize=" + pageSize
 * createComment(pointId, type)  = "?appCode=" + APP_CODE + "&companyId=" + pointId + "&productId=" + type
 *   （pointId / type 为空时用本应用的 COMPANY_ID / PRODUCT_ID）
 */
public class OnAirConsts {

    /** 主机地址，以 "/" 结尾 */
    private static final String BASE = readBase();

    /**
     * Always returns a value ending in exactly the slash it adds or already had: surrounding
     * spaces are trimmed, and a missing trailing slash is appended, e.g. " abc " becomes "abc/".
     */
    private static String readBase() {
        String host = System.getProperty("onair.host", "http://localhost:8080/");
        // Covers a property that is set but empty or all spaces, which getProperty returns as is
        // instead of the default.
        if (host == null || host.trim().length() == 0) {
            host = "http://localhost:8080/";
        }
        host = host.trim();
        // The trailing slash lets constants append relative paths such as h5/ and tv/ directly.
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    /** 是否正式发布包 */
    public static final boolean COMPANY_RELEASE = true;

    /** 音视频默认是否自动播放 */
    public static final boolean AAV_DEFAULT_ISAUTO = false;

    //------------------------------ 服务地址 ------------------------------
    /** 主接口地址 */
    public static final String PUBLIC = BASE;
    /** 报料接口地址 */
    public static final String PUBLIC3 = BASE;
    /** 评论、统计接口地址 */
    public static final String COMMENT_HOST = BASE;
    /** H5 页面地址 */
    public static final String H5_HOST = BASE + "h5/";
    /** 电视接口地址 */
    private static final String TV_HOST = BASE + "tv/";
    /** 电视接口地址的标识：包含它的地址需要加 X-DFSX 签名头 */
    public static final String DOMAIN_NAME_TV = TV_HOST;
    /** 即时通讯节点查询地址，返回 {"nodeList":["host:port"]} */
    public static final String MESSAGE = BASE + "im/nodeList";
    /** 应用前后台状态上报地址（DefaultHttpManager 按此地址加 nonce/timestamp/appId/sign 头） */
    public static final String pushAppMsg = BASE + "api/push/v1/pushAppMsg";
    /** 是否开启智能助手，返回文本 true / false */
    public static final String isAiUrl = BASE + "api/xy/app/v1/isAi";
    /** 智能助手页面 */
    public static final String AiUrl = H5_HOST + "ai/index.html";
    /** 问政首页 */
    public static final String WenZhengMainUrl = H5_HOST + "wenzheng/index.html";
    /** 我的问政 */
    public static final String WenZhengMineUrl = H5_HOST + "wenzheng/mine.html";
    /** 问政主体主页，调用方直接拼接主体 id */
    public static final String WenZhengUserHomeUrl = H5_HOST + "wenzheng/userHome.html?fansId=";
    /** 默认头像 */
    public static final String defaultHeadUrl = H5_HOST + "img/default_head.png";

    //------------------------------ 应用标识 ------------------------------
    public static final String COMPANY_ID = "demo_company";
    /**
     * Used with COMPANY_ID in commonQuery and pathCommonParam, and as createComment's fallback
     * product.
     */
    public static final String PRODUCT_ID = "demo_product";
    public static final String DEPARTMENT_ID = "demo_department";
    public static final String UGC_USER_ID = "demo_ugc_user";
    public static final String APP_CODE = "onair_demo";
    /** 签名用的应用密钥（占位值） */
    public static final String APP_SECRECT = "onair-demo-app-secret";
    public static final String ACCESS_TOKEN = "onair-demo-access-token";
    public static final String REGISTER_SOURCE = "android";
    public static final String APP_NAME = "示例客户端";
    public static final String APP_USER_NAME = "onair_demo_app";
    public static final String COMPANY_NAME = "示例单位";

    //------------------------------ 第三方（占位） ------------------------------
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECREAT = "YOUR_WECHAT_APP_SECRET";
    public static final String SINA_APP_ID = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECREAT = "YOUR_SINA_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECREAT = "YOUR_QQ_APP_KEY";
    /** 语音合成 appid */
    public static final String VOLICE_ID = "YOUR_IFLYTEK_APP_ID";

    //------------------------------ 电视接口签名 ------------------------------
    /** X-DFSX-mainUsername */
    public static final String TV_NAME_KEY = "onair_tv_user";
    /** 电视接口签名密钥（占位值） */
    public static final String TV_NAME_SER = "onair-demo-tv-secret";

    /** 主接口地址 */
    public static String publicUrl() {
        // Same string as PUBLIC: the host chosen at class load.
        return BASE;
    }

    /** 电视接口地址 */
    public static String publicUrlForTv() {
        // Host plus tv/, the same value as DOMAIN_NAME_TV.
        return TV_HOST;
    }

    /**
     * Starts with "?" so callers add further parameters with "&"; with the shown ids it gives
     * ?appCode=onair_demo&companyId=demo_company&productId=demo_product, with no URL-encoding.
     */
    private static String commonQuery() {
        return "?appCode=" + APP_CODE + "&companyId=" + COMPANY_ID + "&productId=" + PRODUCT_ID;
    }

    /**
     * Returns exactly the same string as commonQuery, as do faBuAppCode, addActionLogAppCode and
     * appCodeForCleanUser.
     */
    public static String appCode() {
        return commonQuery();
    }

    /** 发布类接口的查询串 */
    public static String faBuAppCode() {
        return commonQuery();
    }

    /** 带分页的查询串 */
    public static String faBuAppCode(String pageNo, String pageSize) {
        // Arguments are appended unchecked: "2" and "20" add &pageNo=2&pageSize=20 to the common
        // suffix, and a null argument is appended as the text null.
        return faBuAppCode() + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
    }

    /** 行为日志接口的查询串 */
    public static String addActionLogAppCode() {
        return commonQuery();
    }

    /** 清除 token 接口的查询串 */
    public static String appCodeForCleanUser() {
        return commonQuery();
    }

    /** 路径中的公共参数段，不以 "/" 开头或结尾 */
    public static String pathCommonParam() {
        // With the shown ids this yields api/demo_company/demo_product; callers add the slashes
        // around it.
        return "api/" + COMPANY_ID + "/" + PRODUCT_ID;
    }

    /**
     * 发表评论的查询串：pointId 为内容所属机构 id，type 为产品 id，为空时用本应用的值
     */
    public static String createComment(String pointId, String type) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back; a string of spaces is
        // kept as given. For example, createComment(null, "p2") gives
        // ?appCode=onair_demo&companyId=demo_company&productId=p2.
        String companyId = TextUtils.isEmpty(pointId) ? COMPANY_ID : pointId;
        String productId = TextUtils.isEmpty(type) ? PRODUCT_ID : type;
        return "?appCode=" + APP_CODE + "&companyId=" + companyId + "&productId=" + productId;
    }
}
