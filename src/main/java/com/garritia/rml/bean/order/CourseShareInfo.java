/*
 * Describes one shared course with its ids, sell count, title and an integer sell amount, and
 * offers one display string derived from that amount.
 */
package com.garritia.rml.bean.order;

import com.garritia.rml.utils.AppHelper;

public class CourseShareInfo{
    private int courseId;
    private int authorId;
    private int sellAmount;
    private int sellCount;
    private String title;

    public int getAuthorId() {
        return authorId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getSellAmount() {
        return sellAmount;
    }

    /**
     * The 100.0 literal makes this a double division, so a sellAmount of 1250 becomes 12.5 rather
     * than the 12 that integer division would give. That value goes to
     * AppHelper.formatTrimmedDecimal, and its string is returned.
     */
    public String getSellCommissionAmount(){
        return AppHelper.formatTrimmedDecimal(sellAmount / 100.0);
    }
    public int getSellCount() {
        return sellCount;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setSellAmount(int sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
