/*
 * Holds one page of gift-centre results from a server reply. Extending ResultWrapper puts state
 * and errcMsg beside the page fields, and there are no setters.
 */
package com.solvolix.deep19196.bean;

import com.solvolix.deep19196.bean.response.ResultWrapper;

import java.util.ArrayList;

/**
 * 礼包中心的一页：礼包总数，游戏图标，页数，本页礼包。
 */
public class GameGiftList extends ResultWrapper {
    private String total;
    private String game_log;
    private int max_page;
    private ArrayList<GameGift> data;

    public String getTotal() {
        return total;
    }

    public String getGame_log() {
        return game_log;
    }

    public int getMax_page() {
        return max_page;
    }

    public ArrayList<GameGift> getData() {
        return data;
    }
}
