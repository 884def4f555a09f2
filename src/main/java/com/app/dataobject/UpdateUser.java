package com.app.dataobject;

/**
 * Profile update fields sent to User/updateUserData, all Strings and null until set.
 */
public class UpdateUser {
    public String home_contact;
    public String first_name;
    public String last_name;
    public String mobile;
    public String user_id;
    public String email;
    public String password;
    public String position;
    public String company;
}
