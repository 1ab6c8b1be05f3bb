/*
 * Carries fourteen fields as a plain object, with one getter and one setter each. Unlike the other
 * models it does not extend LitePalSupport, so LitePal does not persist it. Every field is a boxed
 * type or a String, so each starts as null, and a getter returns null until its setter runs.
 */
package com.telrovan.witdress.model;

public class SystemInfo {
    /**
     * Integer and Long, rather than int and long, let the values be null; unboxing a null from
     * getId, getUser_phone or getUser_guid into a primitive throws NullPointerException.
     */
    private Integer id;
    /**
     * The phone number is a Long, so any leading zero or plus sign is lost: 0123 is stored as 123.
     */
    private Long    user_phone;
    private String  create_datetime;
    private String  ipaddress;
    /**
     * user_guid is a Long here but a String in UserInfo, Perbody and the suit models, so moving a
     * value between them needs a conversion.
     */
    private Long    user_guid;
    private String  doname;
    private String  cityname;
    private String  phonecompany;
    private String  systemimei;
    private String  systemversion;
    private String  user_name;
    private String  systemname;
    private String  filepath;
    private String  filename;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(Long user_phone) {
        this.user_phone = user_phone;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public Long getUser_guid() {
        return user_guid;
    }

    public void setUser_guid(Long user_guid) {
        this.user_guid = user_guid;
    }

    public String getDoname() {
        return doname;
    }

    public void setDoname(String doname) {
        this.doname = doname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getPhonecompany() {
        return phonecompany;
    }

    public void setPhonecompany(String phonecompany) {
        this.phonecompany = phonecompany;
    }

    public String getSystemimei() {
        return systemimei;
    }

    public void setSystemimei(String systemimei) {
        this.systemimei = systemimei;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSystemname() {
        return systemname;
    }

    public void setSystemname(String systemname) {
        this.systemname = systemname;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
