/*
 * Holds one body model record as a LitePal model, so instances map to table rows through
 * LitePalSupport. Every string field starts as an empty string, so a freshly built instance
 * returns "" rather than null from each getter until a setter writes something else. The accessors
 * copy values straight in and out with no checks, so a setter can still store null.
 */
package com.telrovan.witdress.model;

import org.litepal.crud.LitePalSupport;

/**
 * 人模模型类
 */
public class Perbody extends LitePalSupport {

    /**
     * LitePal uses id as the primary key and assigns it when a new record is saved; it is 0 until
     * then.
     */
    private int id;
    private String model_id = "";
    private  String user_guid= "";
    private  String portrait= "";
    private  String face_json= "";
    /**
     * face_json, body_json and pose_json are held as raw text; this class never parses them, so
     * malformed content only shows up in whatever code reads them.
     */
    private  String body_json= "";
    private  String nickname= "";//人模名称
    private  String pose_json= "";
    private  String model_face= "";
    private  String rel_tp= "";
    private  String shareer_ids= "";

    public String getBody_json() {
        return body_json;
    }

    public String getFace_json() {
        return face_json;
    }

    public int getId() {
        return id;
    }

    public String getModel_face() {
        return model_face;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPose_json() {
        return pose_json;
    }

    public String getRel_tp() {
        return rel_tp;
    }

    public String getShareer_ids() {
        return shareer_ids;
    }

    public String getUser_guid() {
        return user_guid;
    }

    public void setBody_json(String body_json) {
        this.body_json = body_json;
    }

    public void setFace_json(String face_json) {
        this.face_json = face_json;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel_face(String model_face) {
        this.model_face = model_face;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPose_json(String pose_json) {
        this.pose_json = pose_json;
    }

    public void setRel_tp(String rel_tp) {
        this.rel_tp = rel_tp;
    }

    public void setShareer_ids(String shareer_ids) {
        this.shareer_ids = shareer_ids;
    }

    public void setUser_guid(String user_guid) {
        this.user_guid = user_guid;
    }
}
