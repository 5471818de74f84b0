/*
 * Carries a single int like count, totalLike, which stays 0 until it is set.
 */
package com.garritia.rml.bean.video;

import java.io.Serializable;

public class LikeInfo implements Serializable {
    private int totalLike;

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }
}
