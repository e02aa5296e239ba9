/*
 * Holds the current user's profile and VIP fields. MinePresenter caches it with DB.setMineInfo,
 * and MyQrActivity reads its userId from there. The getters and setters are plain field access
 * with no checks. Any int field that is never set stays 0, and any String field that is never set
 * stays null.
 */
package com.elvazo.calflocation.home.mine.model;

public class MineInfoBean {
    /**
     * MyQrActivity puts this id after its fixed prefix to build the QR content.
     */
    private int userId;
    private String userName;
    private String userAvatar;

    /**
     * A raw int status; no values are defined or checked in this class.
     */
    private int vipState;
    private int vipType;

    /**
     * A separate int from vipState for the trial status; it defaults to 0 like the other ints.
     */
    private int vipTryoutState;

    /**
     * vip试用时长
     */
    private int vipTryoutDuration;

    /**
     * vip试用解释
     */
    private String vipExplain;

    /**
     * vip我的按钮显示
     */
    private String vipButtonText;

    /**
     * Stored with the profile; this class does nothing with it beyond get and set.
     */
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getVipState() {
        return vipState;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getVipTryoutState() {
        return vipTryoutState;
    }

    public void setVipTryoutState(int vipTryoutState) {
        this.vipTryoutState = vipTryoutState;
    }

    public int getVipTryoutDuration() {
        return vipTryoutDuration;
    }

    public void setVipTryoutDuration(int vipTryoutDuration) {
        this.vipTryoutDuration = vipTryoutDuration;
    }

    public String getVipExplain() {
        return vipExplain;
    }

    public void setVipExplain(String vipExplain) {
        this.vipExplain = vipExplain;
    }

    public String getVipButtonText() {
        return vipButtonText;
    }

    public void setVipButtonText(String vipButtonText) {
        this.vipButtonText = vipButtonText;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
