/*
 * Serializable record of a cover, title, content, tag and a study count, filled either by the full
 * constructor or by setters after the no-argument one.
 */
package com.garritia.rml.bean;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class ExampleInfo implements Serializable {
    private String cover;
    private double studyNum;
    private String title;
    private String content;
    private String tag;

    public ExampleInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The count is stored as a double but returned as text. For example, String.valueOf turns
     * 1234.0 into "1234.0", which is passed with 0 to AppHelper.formatCount, so the setter and
     * getter types differ.
     */
    public String getStudyNum() {
        return AppHelper.formatCount(String.valueOf(studyNum), 0);
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setStudyNum(double studyNum) {
        this.studyNum = studyNum;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ExampleInfo(String cover, double studyNum, String title, String content, String tag) {

        this.cover = cover;
        this.studyNum = studyNum;
        this.title = title;
        this.content = content;
        this.tag = tag;
    }
}
