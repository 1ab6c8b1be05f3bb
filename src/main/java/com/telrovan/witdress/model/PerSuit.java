/*
 * Holds one suit record as a LitePal model: extending LitePalSupport lets instances be saved,
 * updated and queried as table rows, with each private field mapped to a column. The getters and
 * setters only read and write their field, with no checks or conversion, so any value, including
 * null strings and negative numbers, is stored as given.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerSuit extends LitePalSupport {

    /**
     * LitePal treats the field named id as the row's primary key and fills it in when a new record
     * is saved, so it reads 0 before that.
     */
    private int id;
    private String suit_id;
    private String suit_name ;
    private int suit_type;
    /**
     * buy_date and create_datetime are plain strings; nothing here parses or checks their format,
     * so sorting or comparing them works on text.
     */
    private String buy_date;
    private int number_b;
    private String suit_brand;
    private String supplier_id;
    /**
     * Prices are floats, so values are binary approximations: 0.1f is stored as roughly
     * 0.100000001.
     */
    private float pricew;
    private int use_time;
    private float price_b;
    private String fsuit;
    private String fpose;
    private int st;
    private String create_datetime;
    private String user_guid;
    /**
     * Int fields such as sex, st and number_b start at 0, and string fields start at null until
     * set or loaded, unlike Perbody, whose strings start empty.
     */
    private int sex;




    public String getBuy_date() {
        return buy_date;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getFpose() {
        return fpose;
    }

    public String getFsuit() {
        return fsuit;
    }

    public int getId() {
        return id;
    }

    public int getNumber_b() {
        return number_b;
    }

    public float getPrice_b() {
        return price_b;
    }

    public float getPricew() {
        return pricew;
    }

    public int getSex() {
        return sex;
    }

    public int getSt() {
        return st;
    }

    public String getSuit_brand() {
        return suit_brand;
    }

    public String getSuit_id() {
        return suit_id;
    }

    public String getSuit_name() {
        return suit_name;
    }

    public int getSuit_type() {
        return suit_type;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public int getUse_time() {
        return use_time;
    }

    public String getUser_guid() {
        return user_guid;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setFpose(String fpose) {
        this.fpose = fpose;
    }

    public void setFsuit(String fsuit) {
        this.fsuit = fsuit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber_b(int number_b) {
        this.number_b = number_b;
    }

    public void setPrice_b(float price_b) {
        this.price_b = price_b;
    }

    public void setPricew(float pricew) {
        this.pricew = pricew;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setSuit_brand(String suit_brand) {
        this.suit_brand = suit_brand;
    }

    public void setSuit_id(String suit_id) {
        this.suit_id = suit_id;
    }

    public void setSuit_name(String suit_name) {
        this.suit_name = suit_name;
    }

    public void setSuit_type(int suit_type) {
        this.suit_type = suit_type;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }
}
