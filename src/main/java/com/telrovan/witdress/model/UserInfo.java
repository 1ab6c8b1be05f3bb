/*
 * Keeps a user's token, id, phone number, login type and password as one LitePal model row, with
 * plain getters and setters that apply no checks.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

/**
 * 个人用户信息模型类
 */
public class UserInfo extends LitePalSupport {
    /**
     * LitePal assigns id as the primary key on first save; it is 0 before then.
     */
    private int id;
    private String userToken;//user_token用户令牌
    /**
     * userGuid and userPhone are Strings here, whereas SystemInfo holds user_guid and user_phone
     * as Long.
     */
    private String  userGuid;//user_guid用户id
    private String  userPhone;//user_phone用户手机号码
    private int userLoginType = 2;//用户登录方式 默认是2
    private String  userPassword;//user_password

    public int getId() {
        return id;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public int getUserLoginType() {
        return userLoginType;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }


}
