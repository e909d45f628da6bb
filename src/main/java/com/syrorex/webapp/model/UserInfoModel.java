package com.syrorex.webapp.model;

/**
 * The signed-in user, or the guest account, as SwingVariable.resetDataByUserData loads it.
 */
public class UserInfoModel {
    private String userId;
    private String userDbId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(String userDbId) {
        this.userDbId = userDbId;
    }
}
