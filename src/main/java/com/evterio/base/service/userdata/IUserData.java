package com.evterio.base.service.userdata;

/**
 * 当前用户信息服务, 通过IService.getService(IUserData.class)获取
 */
public interface IUserData {

    boolean isAdmin();

    /**
     * 是否已登录
     */
    boolean isLogined();

    /**
     * 已登录时为用户id, 未登录时为设备生成的游客id
     */
    String getUserId();

    /**
     * 重新拉取用户信息
     */
    void updateUserInfo();

    /**
     * 头像地址
     */
    String getUserHead();

    /**
     * 昵称; 未登录时为"游客-xxxxx"
     */
    String getNickName();

    String getEmail();

    String getSexy();

    String getBirthday();

    String getPhoneNum();

    /**
     * 第三方账号绑定信息
     */
    String getSinaLoginInfo();

    String getWXLoginInfo();

    String getQQLoginInfo();

    /**
     * 个人简介
     */
    String getUserDesc();

    String getToken();

    /**
     * 身份
     */
    int getIdentity();

    /**
     * 查询当前用户能否发言(评论)
     */
    void querySpeakStatus(CallBack callBack);

    /**
     * 退出登录
     */
    void loginOut();

    String getClueLevel();

    String getLevel();
}
