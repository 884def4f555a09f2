/*
 * Holds a password and email pair as public strings, null until set.
 */
package com.app.dataobject;

public class InputLogin {
    public String password;
    public String email;

}
