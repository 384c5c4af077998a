/*
 * Serializable user profile returned at login, carrying identity, school, IM account, tokens and
 * health certificate data.
 */
package com.qts.mobile.platform.api.entity;

import java.io.Serializable;

/**
 * 登录接口返回的用户信息
 */
public class UserMode implements Serializable {
    public String mobile;
    public String name;
    public long schoolId;
    public String schoolName;
    public String sex;
    public long userId;
    /**
     * IM account and password, kept as plain string fields and included when the object is
     * serialized.
     */
    public String huanxinAccount;
    public String huanxinPassword;
    public String email;
    public String jwtToken;
    public String token;
    public String headImg;
    public boolean haveHealthCertificate;
    public String healthCertificate;
    //需要先设置密码
    public boolean needSetPassword;
    public String loginType;
    public String code;
}
