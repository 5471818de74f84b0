/*
 * Represents one reward record: its ids, creation time, message, project text, status and amount,
 * all stored and returned unchanged through getters and setters.
 */
package com.garritia.rml.bean.reward;

/**
 * Serializable, like most of the other beans in these packages.
 */
public class RewardInfo implements java.io.Serializable {

    /**
     * The amount is a String here, not a number as in OrderInfo or TransferRecordInfo. No scaling
     * or formatting is applied, so callers get back exactly the text that was set.
     */
    private String amount;

    private int authorId;
    private long created;
    private int id;
    /**
     * A second author id alongside authorId; the two are independent fields and nothing in this
     * class links or compares them.
     */
    private int lastAuthorId;
    private String msg;
    private String project;
    private int status;

    public String getAmount() {
        return amount;
    }

    public int getAuthorId() {
        return authorId;
    }

    public long getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public int getLastAuthorId() {
        return lastAuthorId;
    }

    public String getMsg() {
        return msg;
    }

    public String getProject() {
        return project;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastAuthorId(int lastAuthorId) {
        this.lastAuthorId = lastAuthorId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
