/*
 * Bean for the user-account response envelope: code and message describe the result, and data
 * holds a DataBean with the profile, the session token and the review state. DataBean keeps the
 * live profile fields side by side with their pending-review copies checkThumbnail, checkName and
 * checkUserDesc. It has no logic, and every field is null or 0 until set.
 */
package com.evterio.base.model;

/**
 * 登录/注册/查询用户接口的返回 {code, message, data}
 */
public class UserInfo {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 用户资料
     */
    public static class DataBean {
        private String id;
        private String name;
        private String phone;
        /**
         * 头像
         */
        private String thumbnail;
        /**
         * The birthday is kept as text exactly as the response gives it; no date parsing happens
         * here.
         */
        private String birthday;
        private String email;
        private String sex;
        private int identity;
        /**
         * 个人简介
         */
        private String userDesc;
        private String token;
        /**
         * 第三方登录: 0 表示该第三方账号未绑定手机号
         */
        private int errorStatus;
        /**
         * 是否新建的用户, 不是"no"时登录后去填邀请码
         */
        private String isCreate;
        /**
         * 资料审核状态: 0 待审核, -1 特殊号
         */
        private int checkState;
        /**
         * 待审核的头像/昵称/简介
         */
        private String checkThumbnail;
        private String checkName;
        private String checkUserDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * An int defaults to 0, so a response that leaves out errorStatus reads the same as a
         * third-party account with no bound phone number.
         */
        public int getErrorStatus() {
            return errorStatus;
        }

        public void setErrorStatus(int errorStatus) {
            this.errorStatus = errorStatus;
        }

        /**
         * Under the rule at the field, anything other than "no", including null when the key is
         * absent, counts as a newly created user.
         */
        public String getIsCreate() {
            return isCreate;
        }

        public void setIsCreate(String isCreate) {
            this.isCreate = isCreate;
        }

        /**
         * Because an int defaults to 0, a response without checkState reads as pending review, the
         * same as an explicit 0.
         */
        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }

        public String getCheckThumbnail() {
            return checkThumbnail;
        }

        public void setCheckThumbnail(String checkThumbnail) {
            this.checkThumbnail = checkThumbnail;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckUserDesc() {
            return checkUserDesc;
        }

        public void setCheckUserDesc(String checkUserDesc) {
            this.checkUserDesc = checkUserDesc;
        }
    }
}
