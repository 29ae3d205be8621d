/*
 * Reply listing claimed gifts. GetGiftListControl hands only its data list to the callback on
 * success.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.UserOwnGift;

import java.util.ArrayList;

/**
 * 用户已领取礼包的应答。
 */
public class UserGiftListResponse extends ResultWrapper {
    private ArrayList<UserOwnGift> data;

    public ArrayList<UserOwnGift> getData() {
        return data;
    }
}
