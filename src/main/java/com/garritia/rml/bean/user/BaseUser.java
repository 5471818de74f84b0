/*
 * Wraps a single User in the author field, alongside whatever CheckEarnestInfo carries.
 */
package com.garritia.rml.bean.user;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

public class BaseUser extends CheckEarnestInfo {
    /**
     * Package-private, so code in the same package can also assign it directly.
     */
    User author;

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
