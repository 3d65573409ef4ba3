/*
 * Carries a version code and a URL as two plain String fields with getters and setters. The code
 * is text, so any version comparison must parse it first.
 */
package com.live.taoyuan.bean;

/**
 * The system version information.
 */
public class VersionBean {
    private String version_code;
    private String version_url;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }
}
