/*
 * Holds the logged-in user's account details as mutable strings. Its seven fields with the same
 * names as those in LoginResponse can be filled from a login reply. account, password and
 * lastLoginTime are not part of that reply. There are two ways to copy it: the two-argument
 * constructor can drop the password, while clone always keeps it.
 */
package com.solvolix.deep19196.bean;

/**
 * 登录用户：账号、密码、服务器分配的用户名/用户id/token 等。
 */
public class UserInfo implements Cloneable {
    private String account;
    private String password;
    private String userName;
    private String userId;
    private String img;
    private String tele;
    private String token;
    private String gameToken;
    private String gameName;
    /**
     * LoginResponse has no such field, so this value never comes from the login reply itself.
     */
    private String lastLoginTime;

    public UserInfo() {
    }

    /**
     * 复制用户信息；withPassword 为 false 时不复制密码（交给游戏或只需身份的请求）。
     */
    public UserInfo(UserInfo src, boolean withPassword) {
        // A null src throws NullPointerException here, before any field is set.
        account = src.account;
        // With withPassword false, the copy holds null, so getPassword() on it returns null and
        // never the source's value.
        password = withPassword ? src.password : null;
        userName = src.userName;
        userId = src.userId;
        img = src.img;
        tele = src.tele;
        token = src.token;
        gameToken = src.gameToken;
        gameName = src.gameName;
        lastLoginTime = src.lastLoginTime;
    }

    /**
     * Shallow copy via Object.clone. Every field is an immutable String, so the clone is fully
     * independent, but unlike the copy constructor it keeps the password.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
