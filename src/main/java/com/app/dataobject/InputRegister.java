/*
 * Holds eight public strings for a new account, from email and password through role, company,
 * names and mobile.
 */
package com.app.dataobject;

public class InputRegister {

    public String email;
    public String password;
    public String i_am;
    public String company;
    public String position;
    public String first_name;
    public String last_name;
    public String mobile;


}
