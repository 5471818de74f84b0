/*
 * Holds two prompt strings for one store entry condition, set and read without change; either
 * stays null if never set.
 */
package com.garritia.rml.bean.mine.shop;

import java.io.Serializable;

public class StoreEntryConditionInfo implements Serializable {

    private String highlightPrompt;
    private String prompt;

    public String getHighlightPrompt() {
        return highlightPrompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setHighlightPrompt(String highlightPrompt) {
        this.highlightPrompt = highlightPrompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
