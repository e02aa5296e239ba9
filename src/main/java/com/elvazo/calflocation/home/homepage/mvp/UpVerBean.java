/*
 * Upgrade check result holding the new package's download address, whether the update is forced,
 * and the change notes, each exposed through a getter.
 */
package com.elvazo.calflocation.home.homepage.mvp;

/**
 * 版本升级
 */
public class UpVerBean {

    /**
     * 新版本apk下载地址，为空时不提示升级
     */
    private String address;
    /**
     * 1 强制升级
     */
    private int isForce;
    /**
     * 更新内容
     */
    private String content;

    public String getAddress() {
        return address;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getContent() {
        return content;
    }
}
