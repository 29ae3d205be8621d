/*
 * Carries the logged-in user's name and token to the game; DeepLogin builds a new one from the
 * channel's own user object for each login it reports.
 */
package com.pelrovia.supersdk.model.params;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登录成功后交给游戏的用户信息
 */
public class UserInfo {

    private String userName;
    private String token;

    public UserInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
