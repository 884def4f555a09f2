package com.app.dataobject;

/**
 * An invitee row of the investigation description: name, email, mobile, status text ("Existing
 * user" or "Invite Pending"), owner-selection flag (1 = selected) and the user id ("" for a
 * pending invite).
 */
public class UserInviteData {
    private String userName;
    private String email;
    private String mobile;
    private String status;
    private int selectedStatus;
    private String userId;

    public UserInviteData(String userName, String email, String mobile, String status, int selectedStatus, String userId) {
        this.userName = userName;
        this.email = email;
        this.mobile = mobile;
        this.status = status;
        this.selectedStatus = selectedStatus;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public String getUserId() {
        return userId;
    }
}
