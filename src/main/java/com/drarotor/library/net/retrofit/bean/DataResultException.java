/*
 * IOException that carries a message and the header's code, so it can be thrown wherever
 * IOException is already declared. getMsg returns the same text as getMessage.
 */
package com.drarotor.library.net.retrofit.bean;

import java.io.IOException;

/**
 * A reply whose "data" is not an object or list: its text and the header's code.
 */
public class DataResultException extends IOException {
    private final String msg;
    private final String code;

    public DataResultException(String msg, String code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
