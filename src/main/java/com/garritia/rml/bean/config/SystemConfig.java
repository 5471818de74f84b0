/*
 * Serializable entry pairing a program key with its string value, plus a description, a long
 * created value and an int rId.
 */
package com.garritia.rml.bean.config;

import java.io.Serializable;

public class SystemConfig implements Serializable {
    private long created;
    private String description;
    private String program;
    /**
     * programValue is kept as raw text, so callers needing a number or a flag must parse it
     * themselves and handle null.
     */
    private String programValue;
    private int rId;

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getProgram() {
        return program;
    }

    public String getProgramValue() {
        return programValue;
    }

    public int getRId() {
        return rId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setProgramValue(String programValue) {
        this.programValue = programValue;
    }

    public void setRId(int rId) {
        this.rId = rId;
    }
}
