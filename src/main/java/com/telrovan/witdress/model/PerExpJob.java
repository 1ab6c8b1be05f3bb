/*
 * Holds one job-experience record for a person as a LitePal-mapped row: unit, department, class,
 * date range, position, honors, relation tag and creation time. Its fields and defaults are the
 * same as PerExpEducation, minus web_id. Each getter and setter copies a single field with no
 * validation, so any rule on the values is left to the callers.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerExpJob extends LitePalSupport {
    /**
     * id has no transient modifier, so serializers write it along with the other fields. It
     * defaults to 0 until set.
     */
    private int id;

    private String per_user_guid = "";

    private String industry_code = "";

    private String adm_div_code = "";

    /**
     * Defaults to null, while every other text field here starts as "". So getUnit_id on a new
     * object returns null, but getUnit_name returns "".
     */
    private String unit_id;

    private String unit_name = "";

    private String depart = "";

    private String dept = "";

    private String class_name = "";

    /**
     * Start and end dates are plain strings with no format or order check. An empty date_end is
     * simply "" and is not read as anything else by this class.
     */
    private String date_start = "";

    private String date_end = "";

    private String position_name = "";

    private String honors = "";

    private String relation_tag = "";

    /**
     * Defaults to "". A record whose creation time was never set therefore returns an empty
     * string, not null.
     */
    private String create_datetime = "";

    public String getAdm_div_code() {
        return adm_div_code;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getDate_end() {
        return date_end;
    }

    public String getDate_start() {
        return date_start;
    }

    public String getDepart() {
        return depart;
    }

    public String getDept() {
        return dept;
    }

    public String getHonors() {
        return honors;
    }

    public int getId() {
        return id;
    }

    public String getIndustry_code() {
        return industry_code;
    }

    public String getPer_user_guid() {
        return per_user_guid;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getRelation_tag() {
        return relation_tag;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setAdm_div_code(String adm_div_code) {
        this.adm_div_code = adm_div_code;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setHonors(String honors) {
        this.honors = honors;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustry_code(String industry_code) {
        this.industry_code = industry_code;
    }

    public void setPer_user_guid(String per_user_guid) {
        this.per_user_guid = per_user_guid;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setRelation_tag(String relation_tag) {
        this.relation_tag = relation_tag;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
