/*
 * Plain bean for one gift. Every field is a String with a getter and a setter and no validation.
 */
package com.solvolix.deep19196.bean;

/**
 * 游戏礼包；gift_key 为已领取的激活码，未领取为 ""。
 */
public class GameGift {
    private String gift_id;
    private String gift_name;
    private String gift_content;
    private String gift_etime;
    /**
     * GiftAdapter treats null and "" alike as unclaimed. After a successful claim it stores the
     * key with setGift_key and shows it on a disabled button.
     */
    private String gift_key;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public void setGift_etime(String gift_etime) {
        this.gift_etime = gift_etime;
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }
}
