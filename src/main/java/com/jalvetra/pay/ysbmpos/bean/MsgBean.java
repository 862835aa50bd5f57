/*
 * One system message as the app keeps it: two ids, a status, a title and a time, all plain strings
 * with getters and setters.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 系统消息
 */
public class MsgBean {
    private String id; //消息id (INFORMATIONID)
    private String id_msg; //推送消息id，标记已读用
    /**
     * status is stored as given, and this class attaches no meaning to its values.
     */
    private String status;
    /**
     * This title is the text SystemDialogAdapter shows for the message's row.
     */
    private String title;
    /**
     * The time is kept as text, and no format is enforced.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_msg() {
        return id_msg;
    }

    public void setId_msg(String id_msg) {
        this.id_msg = id_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
