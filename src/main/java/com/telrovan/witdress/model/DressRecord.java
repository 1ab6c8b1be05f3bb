/*
 * Row type stored through LitePal. Extending LitePalSupport gives each instance the library's
 * save, update and delete calls, and LitePal maps the fields to table columns. String fields start
 * as empty strings, so a record that is saved before its setters run holds "" rather than null.
 * The three int fields start at 0. Each field has a plain getter and setter that does no checking.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class DressRecord extends LitePalSupport {

    private int id;
    private String user_guid ="";
    private String model_id ="";
    private String suit_ids ="";
    private String dress_date ="";
    private String pose ="";
    private int sid;
    private int sex;
    private String cj ="";


    public String getCj() {
        return cj;
    }

    public String getDress_date() {
        return dress_date;
    }

    public int getId() {
        return id;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getPose() {
        return pose;
    }

    public int getSex() {
        return sex;
    }

    public int getSid() {
        return sid;
    }

    public String getSuit_ids() {
        return suit_ids;
    }

    public String getUser_guid() {
        return user_guid;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public void setDress_date(String dress_date) {
        this.dress_date = dress_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setPose(String pose) {
        this.pose = pose;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSuit_ids(String suit_ids) {
        this.suit_ids = suit_ids;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }
}
