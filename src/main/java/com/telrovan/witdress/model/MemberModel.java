/*
 * Member profile stored through LitePal. LitePal maps each field to a column, and every field has
 * a getter and a setter that read or write it as is. Unlike DressRecord, the String fields here
 * carry no initializer, so they stay null until they are set or loaded. The numeric fields start
 * at 0: date, acode and checkdate explicitly, and the rest by default. No method checks its
 * argument, and no method keeps two fields in step, so keeping the profile consistent is up to the
 * caller.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

public class MemberModel extends LitePalSupport {
    /**
     * sid is a long here but an int in DressRecord, so copying a value above Integer.MAX_VALUE
     * into a DressRecord needs a narrowing cast that changes the number.
     */
    private long sid;
    private int ret;
    private int id;
    private String cid;
    private String userguid;
    private String name;
    /**
     * sex is an int, the same type as DressRecord.sex, so the value can be copied across without
     * conversion.
     */
    private int sex;
    private String birthday;
    private String phone;
    private String mail;
    private String qq;
    private String wx;
    private String addr;
    private String industry;
    private String comp;
    private String dept;
    private String role;
    private String honor;
    /**
     * The explicit 0 equals the default a long already has.
     */
    private long date = 0;
    private int zcode;
    private String education;
    private long acode = 0;
    private long checkdate = 0;
    private int checkrank;
    private String checkmember;
    private int site;
    private int privacy;
    private String job;
    private String career;
    private String graduation;
    private String givingfield;

    /**
     * The accessors below are ordered alphabetically by field, not in declaration order.
     */
    public long getAcode() {
        return acode;
    }

    public String getAddr() {
        return addr;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCareer() {
        return career;
    }

    public long getCheckdate() {
        return checkdate;
    }

    public String getCheckmember() {
        return checkmember;
    }

    public int getCheckrank() {
        return checkrank;
    }

    public String getCid() {
        return cid;
    }

    public String getComp() {
        return comp;
    }

    public long getDate() {
        return date;
    }

    public String getDept() {
        return dept;
    }

    public String getEducation() {
        return education;
    }

    public String getGivingfield() {
        return givingfield;
    }

    public String getGraduation() {
        return graduation;
    }

    public String getHonor() {
        return honor;
    }

    public int getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public String getJob() {
        return job;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public int getRet() {
        return ret;
    }

    public String getRole() {
        return role;
    }

    public int getSex() {
        return sex;
    }

    public long getSid() {
        return sid;
    }

    public int getSite() {
        return site;
    }

    public String getUserguid() {
        return userguid;
    }

    public String getWx() {
        return wx;
    }

    public int getZcode() {
        return zcode;
    }

    /**
     * Setters store whatever they are given, including null strings and negative numbers.
     */
    public void setAcode(long acode) {
        this.acode = acode;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCheckdate(long checkdate) {
        this.checkdate = checkdate;
    }

    public void setCheckmember(String checkmember) {
        this.checkmember = checkmember;
    }

    public void setCheckrank(int checkrank) {
        this.checkrank = checkrank;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    /**
     * date takes a long, so a value computed as an int is widened without loss.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGivingfield(String givingfield) {
        this.givingfield = givingfield;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setZcode(int zcode) {
        this.zcode = zcode;
    }
}
