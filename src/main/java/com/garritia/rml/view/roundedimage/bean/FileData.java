/*
 * Carries an uploaded file's uri, which is read through getUri only.
 */
package com.garritia.rml.view.roundedimage.bean;

/**
 * 上传文件的返回信息
 */
public class FileData {
    private String uri;

    public String getUri() {
        return uri;
    }
}
