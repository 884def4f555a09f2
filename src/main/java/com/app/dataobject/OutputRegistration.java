package com.app.dataobject;

/**
 * Reply of User/register, User/updateUserData and Farm/createUpdateFarm. Only status is read.
 */
public class OutputRegistration {
    public int status;
    public String msg;
}
