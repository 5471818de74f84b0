/*
 * Immutable start and end indices of a colored text segment, with end excluded. Start 2 and end 5
 * cover characters 2, 3 and 4.
 */
package com.garritia.rml.bean.config;

/**
 * 变色文字段的起止位置，end 不包含在内
 */
public class SegmentColorsInfo {
    private int start;
    private int end;

    public SegmentColorsInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
