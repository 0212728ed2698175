/*
 * Builds the server endpoint URLs used by the user-center screens. Most methods join
 * OnAirConsts.publicUrl(), a fixed path and one of three suffixes: appCode(), faBuAppCode() or
 * appCodeForCleanUser(). No separator is added between the parts here. The statement and share
 * pages start from OnAirConsts.H5_HOST instead. Each call concatenates the string afresh, and no
 * URL is stored in this class.
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    // 登录
    public static String login() {
        // Password login uses the v4 fanLoginByApp path with the appCode() suffix.
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/fanLoginByApp" + OnAirConsts.appCode();
    }

    //验证码登录
    public static String loginBySms() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/loginByCode" + OnAirConsts.appCode();
    }

    //关于我们
    public static String getAboutInfoUrl() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAboutUs" + OnAirConsts.appCode();
    }

    /**
     * 更换手机号
     */
    public static String changePhoneBySms() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/changePhone" + OnAirConsts.appCode();
    }
    /**
     * 私隐政策
     */
    public static String getPrivateReadUrl() {
        // Several endpoints, such as the protocol, comment, keep and fans-label ones, sit under
        // the dazzle/api prefix rather than api/xy, on the same public URL.
        return OnAirConsts.publicUrl() + "dazzle/api/product/v1/getProtocol" + OnAirConsts.appCode();
    }

    public static String getStatementUrl() {
        // The statement page is read from OnAirConsts.H5_HOST with no app code suffix at all, the
        // only URL in this class built that way.
        return OnAirConsts.H5_HOST+"demoapp/statement.html";
    }
    public static String getMyCommentList(){
        return OnAirConsts.publicUrl() + "dazzle/api/comment/v1/queryMyComment" + OnAirConsts.appCode();
    }

    //获取验证码
    public static String getYzm() {
        // Sending the phone code, logging off and checking a code take faBuAppCode() rather than
        // appCode(); the suffix is fixed per method, not shared across the class.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode();
    }
    //注销登陆
    public static String getLogOff() {
        // Builds exactly the same string as logOff below, and editing one leaves the other
        // unchanged.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/logOff"+ OnAirConsts.faBuAppCode();
    }
    //校验验证码
    public static String checkSmsCodeOnly() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/validateCode"+ OnAirConsts.faBuAppCode();
    }
    //注册
    public static String regist() {
        // Registration reuses the v1 loginByCode path and appCode() suffix, so it yields the same
        // URL as loginBySms.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/loginByCode"+ OnAirConsts.appCode();
    }

    /**
     * 验证码修改密码
     */
    public static String modifyPassword() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    /**
     * 绑定第三方
     */
    public static String bindThirdPlatform() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    /**
     * 解绑第三方
     */
    public static String unbindThirdPlatform() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/unbindFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }

    /**
     * 注销账户
     */
    public static String logOff() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/logOff" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询我的收藏列表
     */
    public static String queryCollectionList() {
        return OnAirConsts.publicUrl() + "dazzle/api/keep/v1/queryMyKeep" + OnAirConsts.faBuAppCode();
    }

    //浏览记录
    public static String getbrowswlist() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentView4Page" + OnAirConsts.faBuAppCode();
    }

    //获取账号标签
    public static String queryFansLabel() {
        return OnAirConsts.publicUrl() + "dazzle/api/fans/v1/queryFansLabel" + OnAirConsts.faBuAppCode();
    }

    //根据标签，查询账号
    public static String queryFansByLabelId() {
        return OnAirConsts.publicUrl() +  "/dazzle/api/fans/v1/queryFansByLabelId" + OnAirConsts.faBuAppCode();
    }

    //查询账号关注列表
    public static String queryAttentionBloggerList() {
        return OnAirConsts.publicUrl() + "dazzle/api/fans/v1/queryAttentionFans" + OnAirConsts.faBuAppCode();
    }

    //根据账号名称查询账号
    public static String queryFansByName() {
        return OnAirConsts.publicUrl() +  "/dazzle/api/fans/v1/queryFansByName" + OnAirConsts.faBuAppCode();
    }

    //关注账号
    public static String attention() {
        return OnAirConsts.publicUrl() +  "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }

    //取消关注
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    //生成用户邀请码
    public static String createInvitationCode() {
        // Invitation endpoints mix prefixes: creating and validating a code go under api/xy/toc,
        // while the invite records come from api/xy/fans, all with appCode().
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createInvitationCode" + OnAirConsts.appCode();
    }


    //查询用户邀请记录
    public static String getMyInviteRecords() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/getMyInviteRecords" + OnAirConsts.appCode();
    }

    //查询个人信息
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.appCode();
    }

    //验证邀请码
    public static String validateInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/validateInvitationCode" + OnAirConsts.appCode();
    }

    public static String bindMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }

    public static String deleteContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/deleteContent" + OnAirConsts.faBuAppCode();
    }

    public static String deleteComment() {
        return OnAirConsts.publicUrl() + "dazzle/api/comment/v1/deleteComment" + OnAirConsts.faBuAppCode();
    }

    //查询该用户关注的圈子id
    public static String queryFollowByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowByFansId" + OnAirConsts.faBuAppCode();
    }

    //更新账号信息
    public static String updateFansById() {
        // There are two separate update URLs: updateFansById on v4 with faBuAppCode(), and
        // updateInfo on v1 with appCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode();
    }

    //更新用户信息
    public static String updateInfo() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateInfo" + OnAirConsts.appCode();
    }


    //查询每日任务
    public static String queryDailyTask() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryDailyTask" + OnAirConsts.appCode();
    }


    //查询积分明细
    public static String queryIntegralDetail() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryIntegralDetail" + OnAirConsts.appCode();
    }

    //查询积分排行榜
    public static String queryTopIntegralFans() {
        // Used by RankingListPresenter, which sends its userName map to this address.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/queryTopIntegralFans" + OnAirConsts.appCode();
    }

    //生成邀请app分享H5
    public static String getShareAppUrl() {
        // Appends appCode() straight after the .html file name on the H5 host.
        return OnAirConsts.H5_HOST + "pages/invitationCode/details.html" + OnAirConsts.appCode();
    }

    //积分文案配置
    public static String queryInteralCaption() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryInteralCaption" + OnAirConsts.appCode();
    }

    //查询签到状态
    public static String querySignInStatus() {
        // The path requested is queryCompleteIntegral, whatever the method name suggests.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryCompleteIntegral" + OnAirConsts.appCode();
    }

    //签到
    public static String signIn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogBySignIn" + OnAirConsts.appCode();
    }

    //清除token
    public static String cleanToken() {
        // Only cleanToken uses appCodeForCleanUser() as its suffix.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/cleanToken" + OnAirConsts.appCodeForCleanUser();
    }
}
