/*
 * Holds a user's id, tenant, display name and avatar URL with plain getters and setters. The
 * no-argument constructor sets every field to an empty string. The constructors that take
 * arguments chain into one another and leave any field they don't take as null.
 */
package com.alibaba.bizworks.infra.dto;

public class User {


    private String userId;

    private String tenantId;

    private String userName;

    private String avatarURL;

    public User() {
        this.userId = "";
        this.tenantId = "";
        this.userName = "";
        this.avatarURL = "";
    }

    /**
     * Leaves userName and avatarURL null, unlike the no-argument constructor.
     */
    public User(String userId, String tenantId) {
        this.userId = userId;
        this.tenantId = tenantId;
    }

    /**
     * Delegates to the two-argument form, so avatarURL stays null here.
     */
    public User(String userId, String tenantId, String userName) {
        this(userId, tenantId);
        this.userName = userName;
    }

    public User(String userId, String tenantId, String userName, String avatarURL) {
        this(userId, tenantId, userName);
        this.avatarURL = avatarURL;
    }

    public String getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }
}
