/*
 * Login reply with seven read-only fields that match fields of UserInfo with the same names.
 * UserInfo adds account, password and lastLoginTime, which this reply does not carry. Values are
 * only read after the reply is built.
 */
package com.solvolix.deep19196.bean.response;

/**
 * 登录（注册）应答：服务器上的用户信息。
 */
public class LoginResponse extends ResultWrapper {
    private String userName;
    private String userId;
    private String img;
    private String tele;
    private String token;
    private String gameToken;
    private String gameName;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getImg() {
        return img;
    }

    public String getTele() {
        return tele;
    }

    public String getToken() {
        return token;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGameName() {
        return gameName;
    }
}
