package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

/**
 * 个人社会信息, linked to its PerAddrInfo row by per_addr_list_id. fastjson maps the server's
 * persocialinforModel through the per_x setters, after UIUtils has turned empty numbers into -1.
 */
public class PerSocialInfor extends LitePalSupport {
    /**
     * LitePal fills id as the generated primary key on save.
     */
    private int id;
    private int per_addr_list_id;
    private String per_birth_date;//出生日期
    private int per_marriage;//婚姻状况
    private int per_children;//子女
    private int per_zodiac;//生肖
    private int per_constellation;//星座
    private int per_read_time;//阅读时间
    private int per_tv_time;//看电视时间

    public int getId() {
        return id;
    }

    public int getPer_addr_list_id() {
        return per_addr_list_id;
    }

    public String getPer_birth_date() {
        return per_birth_date;
    }

    public int getPer_children() {
        return per_children;
    }

    public int getPer_constellation() {
        return per_constellation;
    }

    public int getPer_marriage() {
        return per_marriage;
    }

    public int getPer_read_time() {
        return per_read_time;
    }

    public int getPer_tv_time() {
        return per_tv_time;
    }

    public int getPer_zodiac() {
        return per_zodiac;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPer_addr_list_id(int per_addr_list_id) {
        this.per_addr_list_id = per_addr_list_id;
    }

    public void setPer_birth_date(String per_birth_date) {
        this.per_birth_date = per_birth_date;
    }

    public void setPer_children(int per_children) {
        this.per_children = per_children;
    }

    public void setPer_constellation(int per_constellation) {
        this.per_constellation = per_constellation;
    }

    public void setPer_marriage(int per_marriage) {
        this.per_marriage = per_marriage;
    }

    public void setPer_read_time(int per_read_time) {
        this.per_read_time = per_read_time;
    }

    public void setPer_tv_time(int per_tv_time) {
        this.per_tv_time = per_tv_time;
    }

    public void setPer_zodiac(int per_zodiac) {
        this.per_zodiac = per_zodiac;
    }
}
