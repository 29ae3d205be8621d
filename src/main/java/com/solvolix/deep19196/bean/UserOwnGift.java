/*
 * Read-only record of one gift the user has claimed, listed by UserGiftListResponse. All four
 * values are server text and have no setters.
 */
package com.solvolix.deep19196.bean;

/**
 * 用户已领取的礼包。
 */
public class UserOwnGift {
    private String game_log;
    private String gift_name;
    private String gift_key;
    private String gift_etime;

    public String getGame_log() {
        return game_log;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_key() {
        return gift_key;
    }

    public String getGift_etime() {
        return gift_etime;
    }
}
