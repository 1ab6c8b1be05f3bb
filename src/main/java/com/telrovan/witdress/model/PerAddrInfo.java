package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

/**
 * 个人通讯录名片 (address card). fastjson maps the server's peraddrlistModel through the
 * per_x setters, and LitePal maps each field to a column of the same name.
 */
public class PerAddrInfo extends LitePalSupport {
    /**
     * LitePal fills id as the generated primary key on save.
     */
    private int id;
    private String per_full_name;//姓名
    private String per_pinyin;//姓名拼音首字母
    private int per_sex;//性别
    private String per_phone0;//手机号
    private String per_phone1;//手机号2
    private String per_phone2;//手机号3
    private String per_unit_name;//单位名称
    private String per_unit_py_short;//单位拼音首字母
    private String per_portrait;//头像文件名
    private String per_portrait_social;//社交头像文件名
    private int per_private;//是否私密
    private int per_range;//公开范围
    private String user_phone;//所属用户手机号

    public int getId() {
        return id;
    }

    public String getPer_full_name() {
        return per_full_name;
    }

    public String getPer_phone0() {
        return per_phone0;
    }

    public String getPer_phone1() {
        return per_phone1;
    }

    public String getPer_phone2() {
        return per_phone2;
    }

    public String getPer_pinyin() {
        return per_pinyin;
    }

    public String getPer_portrait() {
        return per_portrait;
    }

    public String getPer_portrait_social() {
        return per_portrait_social;
    }

    public int getPer_private() {
        return per_private;
    }

    public int getPer_range() {
        return per_range;
    }

    public int getPer_sex() {
        return per_sex;
    }

    public String getPer_unit_name() {
        return per_unit_name;
    }

    public String getPer_unit_py_short() {
        return per_unit_py_short;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPer_full_name(String per_full_name) {
        this.per_full_name = per_full_name;
    }

    public void setPer_phone0(String per_phone0) {
        this.per_phone0 = per_phone0;
    }

    public void setPer_phone1(String per_phone1) {
        this.per_phone1 = per_phone1;
    }

    public void setPer_phone2(String per_phone2) {
        this.per_phone2 = per_phone2;
    }

    public void setPer_pinyin(String per_pinyin) {
        this.per_pinyin = per_pinyin;
    }

    public void setPer_portrait(String per_portrait) {
        this.per_portrait = per_portrait;
    }

    public void setPer_portrait_social(String per_portrait_social) {
        this.per_portrait_social = per_portrait_social;
    }

    public void setPer_private(int per_private) {
        this.per_private = per_private;
    }

    public void setPer_range(int per_range) {
        this.per_range = per_range;
    }

    public void setPer_sex(int per_sex) {
        this.per_sex = per_sex;
    }

    public void setPer_unit_name(String per_unit_name) {
        this.per_unit_name = per_unit_name;
    }

    public void setPer_unit_py_short(String per_unit_py_short) {
        this.per_unit_py_short = per_unit_py_short;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
