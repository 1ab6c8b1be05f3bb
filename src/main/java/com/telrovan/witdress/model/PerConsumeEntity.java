/*
 * Holds one person's body measurements, clothing and shoe sizes, and consumption preferences as a
 * single LitePal-mapped row. Extending LitePalSupport gives the class save, update and delete, and
 * LitePal reads and writes its private fields by reflection. The class has no logic of its own:
 * each getter returns one field and each setter overwrites it, with no validation, range check or
 * null check. The only rules it keeps are the defaults in the field initializers, so a newly built
 * object already holds 0 for measurements, -1 for sizes and counts, and empty strings for
 * preference texts.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class PerConsumeEntity extends LitePalSupport {
    /**
     * id is the one field declared transient here, so Java serialization and any serializer that
     * honours the modifier leave it out while writing every other field.
     */
    private transient int id;

    /**
     * Stays null until setPer_user_guid runs, unlike the preference texts below, which start as
     * empty strings. The same field name is carried by every other model class in this package.
     */
    private String per_user_guid;

    private int per_addr_list_id;

    private int per_consume_id;

    /**
     * The six measurements default to 0.0f, so a 0 read back looks the same as a measurement that
     * was never set.
     */
    private float per_height;
    private float per_bust;
    private float per_beltline;
    private float per_buttocks;
    private float per_pants_height;
    private float per_shoulder_width;
    /**
     * Sizes start at -1 rather than Java's default 0. Callers can read -1 as "not chosen" only as
     * long as no setter stores -1 as a real size.
     */
    private int per_dress_size = -1;
    private int per_pants_size = -1;
    private int per_shoes_size = -1;
    /**
     * Preference texts default to "", so a new object's getters return "" rather than null. A
     * setter called with null stores null and replaces that default.
     */
    private String per_cigarette = "";
    /**
     * Each count is independent of the text before it: setting per_cigarette leaves
     * per_cigarette_num at -1 until its own setter runs, and the same holds for per_wine and
     * per_wine_num.
     */
    private int per_cigarette_num = -1;
    private String per_wine = "";
    private int per_wine_num = -1;
    private String per_tea = "";
    private String per_flavor = "";
    private String per_cuisines = "";
    private String per_food = "";
    private String per_snacks = "";
    private String per_toys = "";
    private String per_pet = "";

    public int getId() {
        return id;
    }

    public int getPer_addr_list_id() {
        return per_addr_list_id;
    }

    public float getPer_beltline() {
        return per_beltline;
    }

    public float getPer_bust() {
        return per_bust;
    }

    public float getPer_buttocks() {
        return per_buttocks;
    }

    public String getPer_cigarette() {
        return per_cigarette;
    }

    public int getPer_cigarette_num() {
        return per_cigarette_num;
    }

    public int getPer_consume_id() {
        return per_consume_id;
    }

    public String getPer_cuisines() {
        return per_cuisines;
    }

    public int getPer_dress_size() {
        return per_dress_size;
    }

    public String getPer_flavor() {
        return per_flavor;
    }

    public String getPer_food() {
        return per_food;
    }

    public float getPer_height() {
        return per_height;
    }

    public float getPer_pants_height() {
        return per_pants_height;
    }

    public int getPer_pants_size() {
        return per_pants_size;
    }

    public String getPer_pet() {
        return per_pet;
    }

    public int getPer_shoes_size() {
        return per_shoes_size;
    }

    public float getPer_shoulder_width() {
        return per_shoulder_width;
    }

    public String getPer_snacks() {
        return per_snacks;
    }

    public String getPer_tea() {
        return per_tea;
    }

    public String getPer_toys() {
        return per_toys;
    }

    public String getPer_user_guid() {
        return per_user_guid;
    }

    public String getPer_wine() {
        return per_wine;
    }

    public int getPer_wine_num() {
        return per_wine_num;
    }

    /**
     * In the code shown, this setter is the only place that changes id, and getId is the only
     * place that reads it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPer_addr_list_id(int per_addr_list_id) {
        this.per_addr_list_id = per_addr_list_id;
    }

    public void setPer_beltline(float per_beltline) {
        this.per_beltline = per_beltline;
    }

    public void setPer_bust(float per_bust) {
        this.per_bust = per_bust;
    }

    public void setPer_buttocks(float per_buttocks) {
        this.per_buttocks = per_buttocks;
    }

    public void setPer_cigarette(String per_cigarette) {
        this.per_cigarette = per_cigarette;
    }

    public void setPer_cigarette_num(int per_cigarette_num) {
        this.per_cigarette_num = per_cigarette_num;
    }

    public void setPer_consume_id(int per_consume_id) {
        this.per_consume_id = per_consume_id;
    }

    public void setPer_cuisines(String per_cuisines) {
        this.per_cuisines = per_cuisines;
    }

    public void setPer_dress_size(int per_dress_size) {
        this.per_dress_size = per_dress_size;
    }

    public void setPer_flavor(String per_flavor) {
        this.per_flavor = per_flavor;
    }

    public void setPer_food(String per_food) {
        this.per_food = per_food;
    }

    public void setPer_height(float per_height) {
        this.per_height = per_height;
    }

    public void setPer_pants_height(float per_pants_height) {
        this.per_pants_height = per_pants_height;
    }

    public void setPer_pants_size(int per_pants_size) {
        this.per_pants_size = per_pants_size;
    }

    public void setPer_pet(String per_pet) {
        this.per_pet = per_pet;
    }

    public void setPer_shoes_size(int per_shoes_size) {
        this.per_shoes_size = per_shoes_size;
    }

    public void setPer_shoulder_width(float per_shoulder_width) {
        this.per_shoulder_width = per_shoulder_width;
    }

    public void setPer_snacks(String per_snacks) {
        this.per_snacks = per_snacks;
    }

    public void setPer_tea(String per_tea) {
        this.per_tea = per_tea;
    }

    public void setPer_toys(String per_toys) {
        this.per_toys = per_toys;
    }

    public void setPer_user_guid(String per_user_guid) {
        this.per_user_guid = per_user_guid;
    }

    public void setPer_wine(String per_wine) {
        this.per_wine = per_wine;
    }

    public void setPer_wine_num(int per_wine_num) {
        this.per_wine_num = per_wine_num;
    }
}
