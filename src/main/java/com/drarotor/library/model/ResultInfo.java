/*
 * Pairs an integer with an optional string; the single-argument constructor leaves the string
 * null.
 */
package com.drarotor.library.model;

public class ResultInfo {
    private String code;
    private int data;

    public String getData() {
        return code;
    }

    public int getCode() {
        return data;
    }

    public ResultInfo(int data, String code) {
        this.data = data;
        this.code = code;
    }

    public ResultInfo(int data) {
        this.data = data;
    }
}
