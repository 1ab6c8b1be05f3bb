/*
 * Holds one experience record for a person as a LitePal-mapped row: unit, department, class, start
 * and end dates, position, honors, a relation tag and a creation time. Extending LitePalSupport
 * lets the record be saved and queried. The getters and setters only read or overwrite a single
 * field each. Dates and the creation time are kept as plain strings, so their format is whatever
 * the caller stores. Its fields match those of PerExpJob and PerExpOther, plus one extra web_id.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerExpEducation extends LitePalSupport {
    /**
     * Unlike in PerConsumeEntity and PerPrivacyEntity, id here is not transient, so serializers
     * that skip transient fields still include it.
     */
    private int id;

    private String per_user_guid = "";

    private String industry_code = "";

    private String adm_div_code = "";

    /**
     * unit_id is the only text field left null by default. All the other texts start as "", so
     * code that reads unit_id must be ready for null.
     */
    private String unit_id;

    private String unit_name = "";

    private String depart = "";

    private String dept = "";

    private String class_name = "";

    /**
     * Nothing here parses these strings or checks that date_start comes before date_end. Whatever
     * pair a caller sets is kept as given.
     */
    private String date_start = "";

    private String date_end = "";

    private String position_name = "";

    private String honors = "";

    private String relation_tag = "";

    private String create_datetime = "";

    /**
     * Defaults to 0. It is the only field this class has beyond those shared with PerExpJob and
     * PerExpOther.
     */
    private int web_id;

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

    public int getWeb_id() {
        return web_id;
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

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }
}
