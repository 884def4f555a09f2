package com.app.dataobject;

/**
 * Reply of User/register, User/updateUserData and Farm/createUpdateFarm. status 1 is success; msg is shown on a refusal.
 */
public class OutputRegistration {
    public int status;
    public String msg;
}
