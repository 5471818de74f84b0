/*
 * Serializable latest-version record holding the version string, the installer download path and
 * the update notes. It has only getters.
 */
package com.garritia.rml.bean.main;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class AppInfo implements Serializable {
    private String version;
    private String filePath;//安装包下载地址
    private String description;//更新说明

    public String getDescription() {
        return description;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getVersion() {
        return version;
    }
}
