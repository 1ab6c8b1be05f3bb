/*
 * Stores one history record as a LitePal model, with a primary key id, an int sex, the strings
 * dr_suit and dr_suits and the owning user_guid, each read and written by a plain getter and
 * setter.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerSuitHis extends LitePalSupport {
    private  int id;
    private  int sex;
    /**
     * dr_suit and dr_suits are separate columns; nothing here keeps them in step or parses either
     * string.
     */
    private  String dr_suit;
    private  String dr_suits;
    private  String user_guid;
    private transient boolean saved;

    public String getDr_suit() {
        return dr_suit;
    }

    public String getDr_suits() {
        return dr_suits;
    }

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public String getUser_guid() {
        return user_guid;
    }

    public void setDr_suit(String dr_suit) {
        this.dr_suit = dr_suit;
    }

    public void setDr_suits(String dr_suits) {
        this.dr_suits = dr_suits;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }
}
