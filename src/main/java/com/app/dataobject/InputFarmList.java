/*
 * Holds a single user id string, null until assigned.
 */
package com.app.dataobject;

public class InputFarmList {

    public String user_id;
}
