/*
 * Reply carrying a list of Carousel entries on top of the shared state and errcMsg.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.Carousel;

import java.util.ArrayList;

/**
 * 广告列表应答。
 */
public class AdvertListResponse extends ResultWrapper {
    private ArrayList<Carousel> data;

    public ArrayList<Carousel> getData() {
        return data;
    }
}
