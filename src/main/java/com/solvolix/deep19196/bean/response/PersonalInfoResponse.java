/*
 * Reply wrapping one PersonalInfo in data. data is null when the reply carried none.
 */
package com.solvolix.deep19196.bean.response;

import com.solvolix.deep19196.bean.PersonalInfo;

/**
 * 个人中心资料应答。
 */
public class PersonalInfoResponse extends ResultWrapper {
    private PersonalInfo data;

    public PersonalInfo getData() {
        return data;
    }
}
