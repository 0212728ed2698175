/*
 * Plain holder for one user's speaking status and deletion flag, filled through its setters and
 * read back through its getters.
 */
package com.veldetro.wangjie.jntv.model;

/**
 * 按id查询用户(queryFansById)返回的用户状态
 */
public class UserInfoModel {

    /**
     * 发言状态, 1: 可以发言
     */
    private int status;
    /**
     * "1": 账号已注销/删除
     */
    private String isDel;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }
}
