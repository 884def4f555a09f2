package com.app.dataobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An invitee a report is shared with. Written by Gson into the routines' share_pdf_invite_users
 * lists. is_exist is "1" for an existing user picked from the farm, "0" for a typed address
 * (then the names, id and mobile are "").
 */
public class UserShare {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("is_exist")
    @Expose
    private String isExist;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public UserShare(String email, String isExist, String firstName, String lastName, String id, String mobile) {
        this.email = email;
        this.isExist = isExist;
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }
}
