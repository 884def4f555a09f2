package com.app.dataobject;

/**
 * A user picked in a search: display name, email and mobile. The no-argument form leaves all
 * three "".
 */
public class UserSearch {
    private String userName = "";
    private String email = "";
    private String mobile = "";

    public UserSearch() {
    }

    public UserSearch(String userName, String email, String mobile) {
        this.userName = userName;
        this.email = email;
        this.mobile = mobile;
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
}
