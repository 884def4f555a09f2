/*
 * Holds a single public email string, null until assigned.
 */
package com.app.dataobject;

public class ForgotPassword {
    public String email;

}
