package com.evterio.base.service.userdata;

/**
 * 发言状态查询结果(IUserData.querySpeakStatus)
 */
public interface CallBack {

    /**
     * @param isSuccess  true: 可以发言
     * @param isValidate true: 身份校验失败(token刷新失败), 不能发言
     */
    void status(boolean isSuccess, boolean isValidate);
}
