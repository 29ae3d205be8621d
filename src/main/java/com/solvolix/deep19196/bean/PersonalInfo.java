/*
 * Holds the personal-centre profile as one mutable object. Each value is a string except
 * voucherList. It is Serializable, and since PayVoucher is Serializable too, the whole object,
 * vouchers included, can be serialized. It also implements Cloneable, and clone makes a shallow
 * copy, so the copy and the original share one voucher list. Most fields have a getter and a
 * setter, but username and rankImage have only getters.
 */
package com.solvolix.deep19196.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人中心资料。experience、nextLevlePoints 为数字字符串。
 */
public class PersonalInfo implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after edits that leave the field
     * set unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No setter exists for username, so it keeps whatever value the object was built or cloned
     * with.
     */
    private String username;
    private String userIName;
    private String imageUrl;
    private String password;
    private String bindPhone;
    private String email;
    private String lbBalance;
    private String integral;
    private String gametoken;
    private String rankImage;
    private String vipLevle;
    private String experience;
    private String nextLevlePoints;
    private String birthday;
    private String address;
    private String phone;
    private String realName;
    private String province;
    private String city;
    private String zone;
    private String tvAddress;
    private String cityiId;
    /**
     * This is the only mutable field here. setVoucherList replaces the reference, but changing the
     * list in place through getVoucherList affects every object that shares it.
     */
    private ArrayList<PayVoucher> voucherList;

    /**
     * Object.clone copies field references and nothing deeper. Strings are immutable, so they act
     * as if copied. If clone.getVoucherList().add(v) is called, v also appears in the original,
     * while clone.setVoucherList(list) changes only the clone. Because the class implements
     * Cloneable, CloneNotSupportedException is never thrown here, but callers must still handle it
     * because of the signature.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getUsername() {
        return username;
    }

    public String getUserIName() {
        return userIName;
    }

    public void setUserIName(String userIName) {
        this.userIName = userIName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLbBalance() {
        return lbBalance;
    }

    public void setLbBalance(String lbBalance) {
        this.lbBalance = lbBalance;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getRankImage() {
        return rankImage;
    }

    public String getVipLevle() {
        return vipLevle;
    }

    public void setVipLevle(String vipLevle) {
        this.vipLevle = vipLevle;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getNextLevlePoints() {
        return nextLevlePoints;
    }

    public void setNextLevlePoints(String nextLevlePoints) {
        this.nextLevlePoints = nextLevlePoints;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getTvAddress() {
        return tvAddress;
    }

    public void setTvAddress(String tvAddress) {
        this.tvAddress = tvAddress;
    }

    public String getCityiId() {
        return cityiId;
    }

    public void setCityiId(String cityiId) {
        this.cityiId = cityiId;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }
}
