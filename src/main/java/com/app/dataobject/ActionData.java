/*
 * Holds one action entry (id, name, creator, date, status, a first and last name, a
 * status-visibility flag and a key), filled by a single constructor and then read or replaced
 * through accessors. Two public fields, farmName and address, sit outside the constructor and are
 * only ever set directly.
 */
package com.app.dataobject;

public class ActionData {
    /**
     * farmName and address are not constructor parameters, so they keep the empty string unless a
     * caller assigns the public field.
     */
    public String farmName = "";
    public String actionName = "";
    public String address = "";
    public String createdby = "";
    public String date = "";
    public String status = "";
    public String actionId = "";
    private String firstName = "";
    private String lastName = "";
    private String key = "";
    private boolean showStatus;

    /**
     * Parameter order differs from field order (actionId first, key last), and eight of the nine
     * are Strings, so swapped arguments still compile.
     */
    public ActionData(String actionId, String actionName, String createdby, String date, String status,String firstName,String lastName,boolean showStatus,String key) {
        this.actionId = actionId;
        this.actionName = actionName;
        this.createdby = createdby;
        this.date = date;
        this.status = status;
        this.firstName = firstName;
        this.lastName = lastName;
        this.showStatus = showStatus;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns createdby; there is no matching setter, so it changes only through the public field.
     */
    public String getCreate() {
        return createdby;
    }
    /**
     * Returns farmName, which stays "" on any constructed instance unless the public field was
     * set.
     */
    public String getFarmname() {
        return farmName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }
}
