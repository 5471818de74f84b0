/*
 * Mutable name/value pair of strings, set in the constructor and changeable through setters, with
 * no validation, so either may be null.
 */
package com.garritia.rml.bean.websocket;

public class MessageKeyInfo {
    String name;
    String Value;

    public MessageKeyInfo(String name, String value) {
        this.name = name;
        // Java is case-sensitive, so the parameter value and the field Value are different names,
        // and no this. is needed here.
        Value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return Value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        Value = value;
    }
}
