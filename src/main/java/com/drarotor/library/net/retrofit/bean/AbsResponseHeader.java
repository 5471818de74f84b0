/*
 * Serializable holder for a reply header's code and description. It has only getters, and toString
 * prints both values for logging.
 */
package com.drarotor.library.net.retrofit.bean;

import java.io.Serializable;

/**
 * The reply's "header": {"code", "description"}.
 */
public class AbsResponseHeader implements Serializable {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AbsResponseHeader{code='" + code + "', description='" + description + "'}";
    }
}
