/*
 * One mutable path, which getImgBean sets to the compressed copy or the original.
 */
package com.garritia.rml.view.roundedimage.bean;

/**
 * 待上传的本地图片
 */
public class ImgBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
