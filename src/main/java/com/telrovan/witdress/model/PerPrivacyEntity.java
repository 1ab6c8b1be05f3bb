/*
 * Holds a person's identity, origin, nation, faith, party, education, job, speciality and
 * payment-account details as one LitePal-mapped row. Extending LitePalSupport lets it be saved and
 * queried. Each field other than id is a String or an int, paired with a getter and a setter that
 * copy the value without any checks. The defaults in the initializers fix what a new object
 * reports: null for the user guid, 0 for the two int keys and "" for every descriptive text.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerPrivacyEntity extends LitePalSupport {
    /**
     * The only transient field in this class, so Java serialization and serializers that honour
     * the modifier skip it. It is read and written only through getId and setId.
     */
    private transient int id;
    /**
     * Null until set, unlike the texts below. The same field name is on every other model class
     * shown, which lets rows of different classes be matched to one person.
     */
    private String per_user_guid;
    /**
     * Defaults to 0, like per_privacy_id. PerConsumeEntity carries a field with the same name and
     * type.
     */
    private int per_addr_list_id;
    private int per_privacy_id;

    /**
     * Every descriptive text starts as "", so getters return an empty string for an unfilled
     * value. Passing null to a setter replaces that default with null.
     */
    private String per_ident = "";
    private String per_country = "";
    private String per_ancestral = "";
    private String per_census_addr = "";
    private String per_nation = "";
    private String per_faith = "";
    private String per_party = "";
    private String per_party_position = "";
    private String per_education = "";
    private String per_job_title = "";
    private String per_occupation = "";
    private String per_speciality = "";
    /**
     * The bank name, bank count and alipay values are kept as plain strings exactly as the caller
     * passes them. No formatting or validation is applied here.
     */
    private String per_bank_name = "";
    private String per_bank_count = "";
    private String per_alipay = "";

    public int getId() {
        return id;
    }

    public int getPer_addr_list_id() {
        return per_addr_list_id;
    }

    public String getPer_alipay() {
        return per_alipay;
    }

    public String getPer_ancestral() {
        return per_ancestral;
    }

    public String getPer_bank_count() {
        return per_bank_count;
    }

    public String getPer_bank_name() {
        return per_bank_name;
    }

    public String getPer_census_addr() {
        return per_census_addr;
    }

    public String getPer_country() {
        return per_country;
    }

    public String getPer_education() {
        return per_education;
    }

    public String getPer_faith() {
        return per_faith;
    }

    public String getPer_ident() {
        return per_ident;
    }

    public String getPer_job_title() {
        return per_job_title;
    }

    public String getPer_nation() {
        return per_nation;
    }

    public String getPer_occupation() {
        return per_occupation;
    }

    public String getPer_party() {
        return per_party;
    }

    public String getPer_party_position() {
        return per_party_position;
    }

    public int getPer_privacy_id() {
        return per_privacy_id;
    }

    public String getPer_speciality() {
        return per_speciality;
    }

    public String getPer_user_guid() {
        return per_user_guid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPer_addr_list_id(int per_addr_list_id) {
        this.per_addr_list_id = per_addr_list_id;
    }

    public void setPer_alipay(String per_alipay) {
        this.per_alipay = per_alipay;
    }

    public void setPer_ancestral(String per_ancestral) {
        this.per_ancestral = per_ancestral;
    }

    public void setPer_bank_count(String per_bank_count) {
        this.per_bank_count = per_bank_count;
    }

    public void setPer_bank_name(String per_bank_name) {
        this.per_bank_name = per_bank_name;
    }

    public void setPer_census_addr(String per_census_addr) {
        this.per_census_addr = per_census_addr;
    }

    public void setPer_country(String per_country) {
        this.per_country = per_country;
    }

    public void setPer_education(String per_education) {
        this.per_education = per_education;
    }

    public void setPer_faith(String per_faith) {
        this.per_faith = per_faith;
    }

    public void setPer_ident(String per_ident) {
        this.per_ident = per_ident;
    }

    public void setPer_job_title(String per_job_title) {
        this.per_job_title = per_job_title;
    }

    public void setPer_nation(String per_nation) {
        this.per_nation = per_nation;
    }

    public void setPer_occupation(String per_occupation) {
        this.per_occupation = per_occupation;
    }

    public void setPer_party(String per_party) {
        this.per_party = per_party;
    }

    public void setPer_party_position(String per_party_position) {
        this.per_party_position = per_party_position;
    }

    public void setPer_privacy_id(int per_privacy_id) {
        this.per_privacy_id = per_privacy_id;
    }

    public void setPer_speciality(String per_speciality) {
        this.per_speciality = per_speciality;
    }

    public void setPer_user_guid(String per_user_guid) {
        this.per_user_guid = per_user_guid;
    }
}
