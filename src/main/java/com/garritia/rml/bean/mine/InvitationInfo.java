/*
 * Holds the three values of an invitation result, expire_seconds as a long, a ticket and a url,
 * with accessors that keep the snake_case name as written.
 */
package com.garritia.rml.bean.mine;

import java.io.Serializable;

public class InvitationInfo implements Serializable{
    private long expire_seconds;
    private String ticket;
    private String url;

    public long getExpire_seconds() {
        return this.expire_seconds;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getUrl() {
        return this.url;
    }

    public void setExpire_seconds(long expire_seconds) {
        this.expire_seconds = expire_seconds;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
